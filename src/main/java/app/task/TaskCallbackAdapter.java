/*
 * Lets subclasses override only the callbacks they need; the default doWork returns null, which
 * BackgroundTask treats as failure.
 */
package app.task;

import com.raldarex.common.task.TaskState;

/**
 *  空实现的回调抽象类
 */
public abstract class TaskCallbackAdapter implements TaskCallback {
    @Override
    public Object doWork(int taskId, ProgressListener mListener) {
        return null;
    }
    @Override
    public void onTaskProgress(int taskId, Object... values) {

    }
    @Override
    public void onTaskComplete(int taskId, TaskState state, Object result) {

    }
}

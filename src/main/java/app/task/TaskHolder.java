/*
 * Per-task record passed between the background and main threads. The id and callback are fixed at
 * construction. BackgroundTask writes the state and result after doWork and reads them back when
 * completing.
 */
package app.task;

import com.raldarex.common.task.TaskState;

/**
 * @Description: 任务的持有类
 *              保存任务的ID、完成的结果、任务的回调。
 */
public class TaskHolder {
    // 任务ID
    public int taskId;

    // 当前任务的状态
    public TaskState state;

    // 任务时的结果，可以直接获取相关的参数，对UI或者其他进行操作
    public Object result;

    // 用于回调给相关组件，用来处理
    public TaskCallback callback;

    public ProgressListener progressListener = null;

    /**
     * State and result stay null until the task's work finishes.
     */
    public TaskHolder(int taskId, TaskCallback callback) {
        this.taskId = taskId;
        this.callback = callback;
    }
    public int getTaskId() {
        return this.taskId;
    }
    public Object getResult() {
        return this.result;
    }
    public TaskState getState() {
        return this.state;
    }
    public TaskCallback getCallback() {
        return this.callback;
    }
    public void setResult(Object res) {
        this.result = res;
    }
    public void setState(TaskState state) {
        this.state = state;
    }
}

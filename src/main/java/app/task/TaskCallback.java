/*
 * Task work contract: doWork computes the result; the others receive progress and final state.
 */
package app.task;

import com.raldarex.common.task.TaskState;

public interface TaskCallback {

    Object doWork(int taskId, ProgressListener mListener);

    void onTaskProgress(int taskId, Object... values);

    void onTaskComplete(int taskId, TaskState state, Object result);

}

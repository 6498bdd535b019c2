/*
 * Runs a holder's callback on a background thread and reports back on the main thread.
 * doInBackground calls doWork with this task as progress listener, stores the result, marks the
 * holder SUCCESS when it is non-null and FAILED otherwise, then returns the holder. onPostExecute
 * passes state and result to onTaskComplete, and onProgress values reach onTaskProgress.
 */
package app.task;

import android.os.AsyncTask;

import com.raldarex.common.task.TaskState;

public class BackgroundTask extends AsyncTask<Object,Object,Object> implements ProgressListener{

    public TaskHolder holder;

    public BackgroundTask(TaskHolder taskHolder) {
        this.holder = taskHolder;
    }

    @Override
    public void onProgress(Object... progress) {
        publishProgress(progress);
    }

    public TaskHolder getHolder(){
        return holder;
    }

    @Override
    public Object doInBackground(Object... params) {
        if (holder == null || holder.getCallback() == null) {
            holder.setResult(null);
            holder.setState(TaskState.FAILED);
            return null;
        }
        // A null return from doWork is the failure signal, so work without a meaningful result
        // must return some non-null value to count as success.
        Object res = holder.getCallback().doWork(holder.getTaskId(), this);
        if (res != null) {
            holder.setResult(res);
            holder.setState(TaskState.SUCCESS);

        } else {
            holder.setResult(null);
            holder.setState(TaskState.FAILED);
        }
        return holder;
    }

    @Override
    public void onPostExecute(Object o) {
        TaskHolder holder = (TaskHolder) o;
        if (holder == null) {
            return;
        }
        TaskState state = holder.getState();
        if (TaskState.SUCCESS == state) {
            holder.getCallback().onTaskComplete(holder.getTaskId(),
                    TaskState.SUCCESS, holder.getResult());
        } else if (TaskState.FAILED == state) {
            holder.getCallback().onTaskComplete(holder.getTaskId(),
                    TaskState.FAILED, holder.getResult());
        }
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        this.holder.getCallback().onTaskProgress(holder.getTaskId(),values);
    }
}

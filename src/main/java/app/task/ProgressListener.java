package app.task;

/**
 * @Description: 这是进度回调接口
 * @Hint: 可以在doInBackground中执行进度的回调，用来显示进度的变化
 */
public interface ProgressListener {

    /**
     * Each call is forwarded to the task's onTaskProgress on the main thread.
     */
    public void onProgress(Object... progress);
}

/*
 * Starts, tracks and cancels background tasks by integer id, running each BackgroundTask on one
 * static ten-thread pool. A static map holds a weak reference to each task under its id. An id
 * stays taken while its entry exists, even after the task is collected, and only cancelTask
 * removes entries. restartTask cancels first so startTask can reuse the id.
 */
package app.task;

import android.os.AsyncTask;

import com.raldarex.common.task.TaskState;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    public static TaskManager instance;

    public static ExecutorService executor;
    /**
     * 维护弱引用
     * @key: ID
     * @value: BackgroundTask
     */
    public static Map tasks;

    public static int taskCounter;

    /**
     * The static pool and map are created here, so they exist only after getInstance or a
     * constructor call.
     */
    public TaskManager() {
        executor = Executors.newFixedThreadPool(10);
        tasks = new HashMap();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }


    /**
     * CANCEL is reported only when cancel succeeds, because a cancelled AsyncTask skips
     * onPostExecute; the id is removed in every case.
     */
    public void cancelTask(int taskId) {
        WeakReference<BackgroundTask> weakTask = (WeakReference<BackgroundTask>) tasks.get(taskId);
        if (weakTask != null) {
            BackgroundTask task = weakTask.get();
            if (task != null) {
                if (task.cancel(true)) {
                    TaskHolder holder = task.getHolder();
                    if (holder != null && holder.getCallback() != null) {
                        holder.getCallback().onTaskComplete(holder.getTaskId(),
                                TaskState.CANCEL, null);
                    }
                }
            }
        }
        tasks.remove(taskId);
    }

    /**
     * Skips ids still in the map: with the counter at 4 and 5 taken, this returns 6.
     */
    public int nextTaskId() {
        do {
            ++taskCounter;
        } while (tasks.containsKey(taskCounter));
        return taskCounter;
    }

    public AsyncTask.Status getStatus(int taskId) {
        WeakReference<BackgroundTask> weakTask = (WeakReference<BackgroundTask>) tasks.get(taskId);
        if (weakTask != null) {
            BackgroundTask task = weakTask.get();
            if (task != null) {
                return task.getStatus();
            }
        }
        // Unknown ids and collected tasks both report PENDING.
        return AsyncTask.Status.PENDING;
    }

    /**
     * 启动任务，该ID的任务已存在时返回 false
     */
    public boolean startTask(int taskId, TaskCallback callback) {
        if (tasks.containsKey(taskId)) {
            return false;
        }
        TaskHolder holder = new TaskHolder(taskId, callback);
        BackgroundTask work = new BackgroundTask(holder);
        work.executeOnExecutor(executor);
        tasks.put(taskId, new WeakReference(work));
        return true;
    }

    /**
     * The startTask result is not checked because nextTaskId only returns an id absent from the
     * map.
     */
    public int submitTask(TaskCallback callback) {
        int taskId = nextTaskId();
        startTask(taskId, callback);
        return taskId;
    }

    public boolean restartTask(int taskId, TaskCallback callback) {
        cancelTask(taskId);
        return startTask(taskId, callback);
    }
}

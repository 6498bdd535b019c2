/*
 * Runs install jobs sent to it as intents, one at a time. onStartCommand reads an action code and
 * an entry: an add either starts a job at once or queues it, and a remove drops matching queued
 * entries. A started job is handed to InstallLauncher with a handler on the main looper. When a
 * message arrives on that handler, the service reports the entry, forgets the task and pulls the
 * next entry from the queue. Entries are identified by a hash of vehicle, version, serial number,
 * area and language, shared by tasks, queue and removal.
 */
package com.raldarex.installlib.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import com.raldarex.installlib.entry.InstallEntry
import app.install.InstallLauncher
import app.install.InstallManager2
import app.install2.HashUtils
import app.install2.InstallLog
import app.factory.TransceiverFactory
import app.helper.InstallHelper
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class VehicleInstallService : Service() {

    var installHelper: InstallHelper? = InstallHelper()

    lateinit var appContext:Context

    /**
     * Entries waiting for the running slot, polled in arrival order.
     */
    private val queue =  LinkedBlockingQueue<InstallEntry>()

    override fun onBind(intent: Intent): IBinder? {
        return null;
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    var serialMode = true

    var handler:Handler
    /**
     * Running tasks keyed by the entry hash; its size decides whether addEntry starts or queues.
     */
    val tasks = HashMap<String, InstallEntry>()
    val mExecutors: ExecutorService = Executors.newCachedThreadPool()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(intent != null){
            val action = intent.getIntExtra("key_action", -1)
            if(action != -1) {
                // The cast throws if key_entry is missing or not an InstallEntry; an action other
                // than 0 or 1 reads the entry but does nothing.
                val entry = intent.getParcelableExtra<Parcelable>("key_entry") as InstallEntry
                dispatchAction(action,entry)
            }
        }
        // The system may restart the service with a null intent, which the null check above
        // ignores.
        return START_STICKY
    }


    init {
        // Each message carries an entry as obj and is handled on the main thread, like
        // onStartCommand, so tasks and queue are changed from one thread.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val data :InstallEntry = msg.obj as InstallEntry
                InstallManager2.getInstance().dispatchEntry(data);
                queue.remove(data)
                // Rebuilds the key startTask stored, so the five fields must be unchanged or the
                // task stays in tasks and later adds keep queueing.
                val taskId: String = HashUtils.hashToHex(data.vehicle + data.version + data.serialNo + data.area + data.language)
                tasks.remove(taskId)
                startNextQueued(data)
            }
        }
    }

    fun addEntry(entry: InstallEntry){
        InstallLog.logError("${entry.name} add")

        InstallManager2.getInstance().addEntry(entry)
        InstallLog.logError("${tasks.size}  , ${tasks}")

        // For example, adding A then B starts A and queues B until a message for A arrives.
        if (tasks.size < 1) {
            startTask(entry)
        } else {
            addToQueue(entry)
        }
    }

    fun addToQueue(entry:InstallEntry){
        InstallLog.logError("${entry.name} addQueues")

        // queued state
        entry.state = 100
        queue.offer(entry)
        // Publishes the waiting state before the job starts.
        InstallManager2.getInstance().dispatchEntry(entry);

    }

    fun removeEntry(entry: InstallEntry){
        val removeId = HashUtils.hashToHex(entry.vehicle + entry.version + entry.serialNo + entry.area + entry.language)
        // Matching is by hash, so every queued entry with the same five fields is dropped, not
        // only this object.
        queue.removeAll { HashUtils.hashToHex(it.vehicle + it.version + it.serialNo + it.area + it.language) == removeId }
        InstallManager2.getInstance().removeEntry(entry);
        TransceiverFactory.create().removeCommand(entry.serialNo)
    }

    fun dispatchAction(action: Int, entry: InstallEntry) {
        when (action) {
            0 -> addEntry(entry)
            1 -> removeEntry(entry)
        }
    }

    fun startNextQueued(e: InstallEntry){
        // poll returns null on an empty queue, ending the chain; otherwise the entry goes back
        // through addEntry, which starts it because tasks was just emptied.
        val wait = queue.poll()
        if (wait != null) {
            InstallLog.logError("${wait.name} from mQueues poll")
            addEntry(wait)
        }
        InstallLog.logError("install mTasks size ${tasks.size}")

    }
    fun startTask(entry: InstallEntry){
        InstallLog.logError("${entry.name} start")

        InstallLauncher.launchAsync(entry, handler, mExecutors, serialMode)
        val taskId = HashUtils.hashToHex(entry.vehicle + entry.version + entry.serialNo + entry.area + entry.language)
        tasks[taskId] = entry
    }

}

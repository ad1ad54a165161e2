/*
 * An abstract AsyncTask with Object params, an Object result and no progress type. It holds what a
 * subclass needs: the shared TaskQueue.Config, the plugin names, the payload and a timestamp. The
 * constructor stores each reference as given, and publishResult does nothing unless overridden.
 */
package tasks;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that turns its payload into a result off the main thread and publishes it on the main
 * thread to the plugins named in pluginNames.
 */
@SuppressWarnings("deprecation")
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {

    protected final TaskQueue.Config storage;
    protected final HashSet<String> pluginNames;
    protected final JSONObject payload;
    protected final long timestamp;

    public BaseTask(TaskQueue.Config config, HashSet<String> pluginNames, JSONObject payload, long timestamp) {
        this.storage = config;
        this.pluginNames = pluginNames;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    /** Called with the task's result once it is done; subclasses hand it to their plugins first. */
    protected void publishResult(String result) {
    }
}

/*
 * Stores its JSON payload unless it duplicates the last stored one. It then tells the event sinks
 * of plugins named in pluginNames to store the payload text with the task's timestamp. A duplicate
 * makes compute return null, and publishResult then skips the plugins but still passes the null on
 * to the base class.
 */
package tasks;

import android.text.TextUtils;

import plugin.Plugin;

import registry.Registry;

import util.Strings;

import java.util.HashSet;

import org.json.JSONObject;

public class SaveTask extends BaseTask {

    public SaveTask(TaskQueue.Config config, HashSet<String> pluginNames, JSONObject payload, long timestamp) {
        super(config, pluginNames, payload, timestamp);
    }

    private void notifyListeners(String message) {

        Registry registry = Registry.getInstance();

        if (null != registry) {

            for (Plugin plugin : registry.getPlugins()) {

                if (pluginNames.contains(plugin.getName())){

                    plugin.getEventSink().storeEvent(message, timestamp);
                }
            }
        }
    }

    @Override
    protected void publishResult(String result) {

        if (!TextUtils.isEmpty(result)) notifyListeners(result);

        super.publishResult(result);
    }

    protected String compute(Object... objects) {

        // Compares only against the most recent entry, so a payload equal to an older one is
        // stored again.
        if (Strings.isDuplicate(payload, storage.getLast())) return null;

        else {

            storage.add(payload);

            return payload.toString();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        return compute(objects);
    }

    @Override
    protected void onPostExecute(Object o) {

        String result = (String) o;

        publishResult(result);
    }

}

/*
 * Sends its JSON payload as text, together with the task's timestamp, to the event sink of each
 * registered plugin whose name is in pluginNames. doInBackground only turns the payload into a
 * string. onPostExecute hands that string to publishResult, which notifies the plugins before
 * passing the result on to the base class.
 */
package tasks;

import plugin.Plugin;

import registry.Registry;

import java.util.HashSet;

import org.json.JSONObject;

public class NotifyTask extends BaseTask {

    public NotifyTask(TaskQueue.Config config, HashSet<String> pluginNames, JSONObject payload, long timestamp) {
        super(config, pluginNames, payload, timestamp);
    }

    private void notifyListeners(String message) {

        Registry registry = Registry.getInstance();

        // Without a registry no plugin is told, but the result still reaches the base class.
        if (null != registry) {

            for (Plugin plugin : registry.getPlugins()) {

                if (pluginNames.contains(plugin.getName())){

                    plugin.getEventSink().sendEvent(message, timestamp);
                }
            }
        }
    }

    @Override
    protected void publishResult(String result) {

        notifyListeners(result);

        super.publishResult(result);
    }

    protected String compute(Object... objects) {

        return payload.toString();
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

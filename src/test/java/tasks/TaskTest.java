/*
 * Checks, under Robolectric, how NotifyTask and SaveTask hand a JSON payload to the plugins held
 * in the Registry singleton. Each test registers fake plugins whose event sink writes a line such
 * as "send a {"k":1} 7" into events, runs the tasks to completion one by one, and compares the
 * lines written. Only plugins whose names are in named are expected to receive anything. tearDown
 * empties the shared plugin list so that registrations never carry over into the next test.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.EventSink;
import plugin.Plugin;

import registry.Registry;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Lines in call order, each made of kind, plugin name, payload text and timestamp; both the
     * content and the order of the lines are asserted.
     */
    private final List<String> events = new ArrayList<>();
    private final TaskQueue.Config config = new TaskQueue.Config();
    /**
     * The plugin names given to every task; "other" is registered by both tests but is not in this
     * set, so it must never log a line.
     */
    private final HashSet<String> named = new HashSet<>(Arrays.asList("a", "b"));

    @After
    public void tearDown() {
        // Registry is a process-wide singleton, so without this clear the plugins of one test
        // would still be registered in the next and add their own events.
        Registry.getInstance().getPlugins().clear();
    }

    private void register(String name) {
        // getEventSink builds a new sink on each call, but every sink writes into the same events
        // list, tagged with this plugin's name.
        Registry.getInstance().getPlugins().add(new Plugin() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public EventSink getEventSink() {
                return new EventSink() {
                    @Override
                    public void sendEvent(String message, long timestamp) {
                        events.add("send " + name + " " + message + " " + timestamp);
                    }

                    @Override
                    public void storeEvent(String message, long timestamp) {
                        events.add("store " + name + " " + message + " " + timestamp);
                    }
                };
            }
        });
    }

    /**
     * execute starts the task and get blocks until its background work is done; idling the main
     * looper then runs any work posted to it meanwhile, so all events are in place before the
     * assertions.
     */
    private static void run(BaseTask task) throws Exception {
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notifySendsThePayloadToTheNamedPluginsOnly() throws Exception {
        register("a");
        register("other");
        register("b");
        // Registration order is a, other, b, and the expected lines keep that order while leaving
        // out other.
        run(new NotifyTask(config, named, new JSONObject().put("k", 1), 7L));
        assertEquals(Arrays.asList("send a {\"k\":1} 7", "send b {\"k\":1} 7"), events);
    }

    @Test
    public void saveStoresAPayloadUnlessItEqualsTheLastStoredOne() throws Exception {
        register("a");
        register("other");
        // Run 1 stores {"k":1}; run 2 repeats it and is expected to store nothing; run 3 stores
        // {"k":2}; run 4 is stored again because the last stored payload is then {"k":2}, not
        // {"k":1}.
        run(new SaveTask(config, named, new JSONObject().put("k", 1), 1L));
        run(new SaveTask(config, named, new JSONObject().put("k", 1), 2L));
        run(new SaveTask(config, named, new JSONObject().put("k", 2), 3L));
        run(new SaveTask(config, named, new JSONObject().put("k", 1), 4L));
        assertEquals(Arrays.asList("store a {\"k\":1} 1", "store a {\"k\":2} 3", "store a {\"k\":1} 4"), events);
        assertEquals("{\"k\":1}", config.getLast().toString());
    }
}

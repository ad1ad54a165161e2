/*
 * Cannot be instantiated and only namespaces Config. A Config keeps one JSONObject, replaced on
 * every add, so every holder of the same Config sees the latest one.
 */
package tasks;

import org.json.JSONObject;

public final class TaskQueue {

    private TaskQueue() {
    }

    /**
     * The state the tasks share: the last payload stored, which SaveTask compares the next one with.
     */
    public static class Config {

        private JSONObject last;

        /** Null until a payload is added. */
        public JSONObject getLast() {
            return last;
        }

        /** Only the latest payload is kept. */
        public void add(JSONObject payload) {
            last = payload;
        }
    }
}

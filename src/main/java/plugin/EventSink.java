/*
 * Both methods take the message text and its long timestamp and return nothing.
 */
package plugin;

/**
 * Receives a task's result: sendEvent for one sent now, storeEvent for one kept as the latest state.
 */
public interface EventSink {

    void sendEvent(String message, long timestamp);

    void storeEvent(String message, long timestamp);
}

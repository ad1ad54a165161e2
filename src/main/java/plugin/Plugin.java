/*
 * A plugin is a name plus the EventSink that takes its events.
 */
package plugin;

public interface Plugin {

    String getName();

    EventSink getEventSink();
}

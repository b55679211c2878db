/*
 * Event listener that delivers a given event to a given subscriber.
 */
package unnamed;

public interface EventHandler extends EventListener {
  void deliver(Event event, Subscriber subscriber);
}

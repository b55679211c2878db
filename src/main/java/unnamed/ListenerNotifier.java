/*
 * Task that hands one payload to every ChangeListener registered on an ObservableModel, in list
 * order.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerNotifier implements WaitableTask {
  public final Object payload;
  public final Object dispatcher;

  /**
   * The argument order is reversed relative to the fields: host becomes the dispatcher and tracker
   * becomes the payload.
   */
  public ListenerNotifier(ObservableModel host, NotifyTarget tracker) {
    this.payload = tracker;
    this.dispatcher = host;
  }

  public ListenerNotifier(Object payload, Object dispatcher) {
    this.payload = payload;
    this.dispatcher = dispatcher;
  }

  @Override
  public void execute() {
    ArrayList<ChangeListener> listeners = (ArrayList<ChangeListener>) ((ObservableModel)dispatcher).listeners;
    for (ChangeListener listener : listeners) {
      listener.onProgress((NotifyTarget) payload);
    }
  }
}

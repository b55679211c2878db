/*
 * Resolves the backend named by the event through the dispatcher's registry, lets it prepare the
 * request, and queues a DispatchedEventTask carrying the prepared request on the dispatcher's
 * executor. Nothing is thrown to the caller, and every failure ends in a logged warning.
 */
package unnamed;

import java.util.logging.Logger;

public final class ScheduleEventTask
  implements Runnable
{
  
  public final EventRequest request;
  public final TransportDispatcher dispatcher;
  public final TransportEvent event;
  
  public ScheduleEventTask(TransportDispatcher paramTransportDispatcher, TransportEvent paramTransportEvent, EventContext paramEventContext, EventRequest paramEventRequest)
  {
    this.dispatcher = paramTransportDispatcher;
    this.event = paramTransportEvent;
    this.request = paramEventRequest;
  }
  
  @Override
  public final void run()
  {
    Object localObject = this.event;
    String str = ((TransportEvent)localObject).backendName;
    localObject = this.request;
    TransportDispatcher localTransportDispatcher = this.dispatcher;
    Logger localLogger = TransportDispatcher.LOGGER;
    try
    {
      TransportFactory localTransportFactory = localTransportDispatcher.backendRegistry.get(str);
      // An unregistered name only logs a warning and returns, so the event is never dispatched.
      if (localTransportFactory == null)
      {
        str = "Transport backend '" + str + "' is not registered";
        localLogger.warning(str);
        localObject = new IllegalArgumentException(str);
        return;
      }
      // The factory is cast to TransportBackend, and a mismatch lands in the catch below, as does
      // any exception from prepare or the executor.
      localObject = ((TransportBackend)localTransportFactory).prepare((EventRequest)localObject);
      localTransportDispatcher.executor.execute(new DispatchedEventTask(localTransportDispatcher, this.event, (EventRequest)localObject));
      return;
    }
    catch (Exception localException)
    {
      localLogger.warning("Error scheduling event " + localException.getMessage());
    }
  }
}

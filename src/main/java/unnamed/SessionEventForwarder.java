/*
 * Turns every result callback into a change notification on the host session's listener, ignoring
 * the result value.
 */
package unnamed;

public final class SessionEventForwarder implements ResultListener2 {
   public final MediaSessionHost host;

   public SessionEventForwarder(MediaSessionHost host) {
      this.host = host;
   }

   @Override
   public final void onResult(Environment2 result) {
      host.sessionContext.listener.onChanged();
   }
}

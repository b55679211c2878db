/*
 * Opens a ManagedResource through the holder's opener and passes it to the callback in a
 * successful Outcome, then closes it. When opening or closing throws an IOException, the callback
 * gets a failure Outcome instead.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class ResourceCallbackRunnable
    implements Runnable {

    public final ResultCallback callback;
    public final ResourceHolder holder;

    public ResourceCallbackRunnable(ResourceHolder holder, ResultCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ResultCallback callback = this.callback;
        ResourceHolder holder = this.holder;
        holder.getClass();
        try {
            Closeable resource = holder.opener.open(ManagedResource.class);
            try {
                Outcome result = new Outcome(null, resource);
                callback.invoke(result);
            } catch (Throwable t) {
                try {
                    resource.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
            resource.close();
        } catch (IOException e) {
            Outcome errorResult = Outcome.failure(e);
            callback.invoke(errorResult);
        }
    }
}

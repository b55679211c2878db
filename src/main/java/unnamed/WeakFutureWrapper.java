/*
 * Serves as the Deferred for a FutureCompleter. Every query and listener call is forwarded to an
 * inner DelegateFuture built with this wrapper. The weak reference keeps callers who hold the
 * wrapper from keeping the completer alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future that holds its {@link FutureCompleter} only weakly and forwards to a delegate future.
 *
 * <p>Cancelling it successfully clears the completer's state.
 */
public final class WeakFutureWrapper implements Deferred {

  public WeakFutureWrapper(FutureCompleter completer) {
    this.ownerRef = new WeakReference<>(completer);
  }

  @Override
  public void addListener(Runnable listener, Executor exec) {
    future.addListener(listener, exec);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // The completer is read before cancelling and may be null once collected, in which case only
    // the delegate is cancelled.
    FutureCompleter completer = ownerRef.get();
    boolean result = future.cancel(mayInterruptIfRunning);
    // The completer is reset only when the delegate reports a successful cancel, so a failed
    // cancel leaves its tag and future in place.
    if (result && completer != null) {
      completer.tag = null;
      completer.future = null;
      completer.cancellationFuture.set(null);
    }
    return result;
  }

  @Override
  public Object get() throws InterruptedException {
    return future.get();
  }

  @Override
  public Object get(long timeout, TimeUnit unit)
      throws InterruptedException, TimeoutException {
    return future.get(timeout, unit);
  }

  @Override
  public boolean isCancelled() {
    // Checks the delegate's stored value for a Cancellation instance instead of calling the
    // delegate's own isCancelled.
    return future.value instanceof Cancellation;
  }

  @Override
  public boolean isDone() {
    return future.isDone();
  }

  @Override
  public String toString() {
    return future.toString();
  }

  public final WeakReference<FutureCompleter> ownerRef;
  public final DelegateFuture future =
      new DelegateFuture(this);
}

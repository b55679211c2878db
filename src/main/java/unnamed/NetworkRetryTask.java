/*
 * Makes one delivery attempt for a transport event. Under the guard's critical section it first
 * runs a clean-up section over the store. It then checks the active network: when connected, the
 * owner delivers the event at the current attempt number; otherwise a reschedule section runs
 * under the same guard. A SynchronizationException instead schedules the event again with the
 * attempt raised by one. The completion callback runs in finally on every path.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class NetworkRetryTask
    implements Runnable {

    public final TransportEvent request;
    public final Runnable onFinished;
    public final UploadCoordinator owner;
    public final int attempt;

    public NetworkRetryTask(UploadCoordinator owner, TransportEvent request, int attempt, Runnable onFinished) {
        this.owner = owner;
        this.request = request;
        this.attempt = attempt;
        this.onFinished = onFinished;
    }

    @Override
	public final void run() {
        TransportEvent request = this.request;
        int attempt = this.attempt;
        Runnable onFinished = this.onFinished;
        UploadCoordinator owner = this.owner;
        CriticalSectionRunner queue = owner.guard;
        try {
            CriticalSectionRunner queueHandler = owner.store;
			Objects.requireNonNull(queueHandler);
			CleanUpSection onExecute = new CleanUpSection(queueHandler);
            queue.runCriticalSection(onExecute);

            ConnectivityManager manager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so the null check has
            // to come before isConnected.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                owner.deliver(request, attempt);
                return;
            }

            RescheduleSection onFailed = new RescheduleSection(owner, request, attempt);
            queue.runCriticalSection(onFailed);
        } catch (SynchronizationException npe) {
            owner.scheduler.schedule(request, attempt + 1, false);
        } finally {
            onFinished.run();
        }
    }
}

/*
 * Action that removes one constraint listener from the map shared with NetworkConstraintCallback2,
 * under that class's lock. Once no listener remains, it unregisters the shared callback from
 * ConnectivityManager.
 */
package unnamed;

import android.net.ConnectivityManager;

import java.util.Map;

public final class UnregisterNetworkCallbackAction extends LambdaBase implements Action {
    public final ConstraintStateListener request;
    public final ConnectivityManager connectivityManager;
    public final NetworkConstraintCallback2 callback;

    public UnregisterNetworkCallbackAction(ConstraintStateListener request,
            ConnectivityManager connectivityManager, NetworkConstraintCallback2 callback) {
        super(0);
        this.request = request;
        this.connectivityManager = connectivityManager;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Object lock = NetworkConstraintCallback2.lock;
        ConstraintStateListener request = this.request;
        ConnectivityManager connectivityManager = this.connectivityManager;
        NetworkConstraintCallback2 callback = this.callback;
        // Removal and the empty check run under one lock, so no other holder of the lock can
        // change the map between them.
        synchronized (lock) {
            Map requestsByCallback = NetworkConstraintCallback2.requestsByCallback;
            // Removing a request that is not in the map changes nothing, but the empty check still
            // runs and can still unregister.
            requestsByCallback.remove(request);
            // The shared callback is dropped once no request is left.
            if (requestsByCallback.isEmpty()) {
                Logger2.get().debug(LogTags.TAG,
                        "NetworkRequestConstraintController unregister shared callback");
                connectivityManager.unregisterNetworkCallback(callback);
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * One shared network callback that forwards connectivity events to registered callbacks, each
 * paired with a NetworkRequest. Both handlers copy the map under PER_CALLBACK_LOCK and invoke
 * callbacks outside it, so a callback can register or unregister without a
 * ConcurrentModificationException. A change in capabilities gives each callback ConstraintsMet
 * when its request matches the new capabilities, else ConstraintsNotMet(7). Losing the network
 * gives every callback ConstraintsNotMet(7).
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NetworkCallbackRegistry extends ConnectivityManager.NetworkCallback {
    public static final NetworkCallbackRegistry INSTANCE = new NetworkCallbackRegistry();
    public static final Object PER_CALLBACK_LOCK = new Object();
    /**
     * Maps each callback to its NetworkRequest. LinkedHashMap keeps insertion order, so callbacks
     * are notified in the order they were added.
     */
    public static final LinkedHashMap callbacks = new LinkedHashMap<>();

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // getClass calls act as null checks on the platform arguments.
        network.getClass();
        networkCapabilities.getClass();
        Logger2.get().debug(NetworkRequestConstraints.TAG, "NetworkRequestConstraintController onCapabilitiesChanged callback");
        Iterable iterable;
        synchronized (PER_CALLBACK_LOCK) {
            iterable = ListConversions.toList(callbacks.entrySet());
        }
        // Each callback's request is checked on its own, so one capability change can satisfy some
        // callbacks and not others.
        for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
            ((Predicate3) entry.getKey()).invoke(NetworkRequestMatcher.matches((NetworkRequest) entry.getValue(), networkCapabilities) ? ConstraintsMet.INSTANCE : new ConstraintsNotMet(7));
        }
    }

    @Override
    public final void onLost(Network network) {
        network.getClass();
        Logger2.get().debug(NetworkRequestConstraints.TAG, "NetworkRequestConstraintController onLost callback");
        Iterable iterable;
        synchronized (PER_CALLBACK_LOCK) {
            iterable = ListConversions.toList(callbacks.keySet());
        }
        for (Predicate3 callback : (Iterable<Predicate3>) iterable) {
            callback.invoke(new ConstraintsNotMet(7));
        }
    }
}

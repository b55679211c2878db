/*
 * Bridges Android network callbacks to a ConstraintListener: each capability change logs and
 * reports the shared ConstraintState.INSTANCE, and losing a network logs and reports a new
 * ConstraintEvent built with 7.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkConstraintCallback extends ConnectivityManager.NetworkCallback {
    public static final int STABILITY = 0;
    public final ConstraintListener listener;

    public NetworkConstraintCallback(ConstraintListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // The getClass calls only force a NullPointerException on null arguments before anything
        // is logged.
        network.getClass();
        capabilities.getClass();
        Logger2.get().debug(LogTags.TAG, "NetworkRequestConstraintController onCapabilitiesChanged callback");
        this.listener.invoke(ConstraintState.INSTANCE);
    }

    @Override
    public final void onLost(Network network) {
        network.getClass();
        Logger2.get().debug(LogTags.TAG, "NetworkRequestConstraintController onLost callback");
        this.listener.invoke(new ConstraintEvent(7));
    }
}

/*
 * NsdManager discovery listener for the nearby-send screen. Starting discovery takes the multicast
 * lock, and stopping it or a failed start gives the lock back. Found and lost receivers change the
 * fragment's peer list only inside runnables posted through TaskDispatcher, so the list is changed
 * in the order the callbacks arrive. The radar is redrawn after each change while the fragment has
 * a view.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

/**
 * Finds nearby receivers: holds the multicast lock while discovery runs, and keeps the
 * fragment's peer list and its radar entries up to date as receivers come and go.
 */
public final class PeerDiscoveryListener implements NsdManager.DiscoveryListener {
    public final NearbySendFragment fragment;
    public final WifiManager.MulticastLock multicastLock;

    public PeerDiscoveryListener(NearbySendFragment fragment, WifiManager.MulticastLock multicastLock) {
        this.fragment = fragment;
        this.multicastLock = multicastLock;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        multicastLock.acquire();
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        // The check matters because onStartDiscoveryFailed also comes here, and in that case the
        // lock was never acquired.
        if (multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        onDiscoveryStopped(serviceType);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override
    public void onServiceFound(NsdServiceInfo info) {
        TaskDispatcher.post(() -> {
            // Receivers are told apart by service name, so a second report of the same name is
            // ignored.
            for (Object peer : fragment.peers) {
                if (((NsdServiceInfo) peer).getServiceName().equals(info.getServiceName())) {
                    return;
                }
            }
            fragment.peers.add(info);
            // The list is updated even when the fragment has no view; the radar is drawn only
            // while there is one.
            if (fragment.getView() != null) {
                fragment.drawPeers();
            }
        });
    }

    @Override
    public void onServiceLost(NsdServiceInfo info) {
        TaskDispatcher.post(() -> {
            // The loop walks backwards so that removing an entry does not skip the next one. Every
            // entry with the lost name is removed.
            for (int i = fragment.peers.size() - 1; i >= 0; i--) {
                if (((NsdServiceInfo) fragment.peers.get(i)).getServiceName().equals(info.getServiceName())) {
                    fragment.peers.remove(i);
                }
            }
            if (fragment.getView() != null) {
                fragment.drawPeers();
            }
        });
    }
}

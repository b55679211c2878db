package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.view.View;

/** A tap on a receiver in the radar: its address is resolved and the chosen files are sent to it. */
public final class PeerClickListener implements View.OnClickListener {
    public final NearbySendFragment fragment;
    public final NsdServiceInfo peer;

    public PeerClickListener(NearbySendFragment fragment, NsdServiceInfo peer) {
        this.fragment = fragment;
        this.peer = peer;
    }

    @Override
    public void onClick(View view) {
        fragment.nsdManager.resolveService(peer, new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo info, int errorCode) {
            }

            @Override
            public void onServiceResolved(NsdServiceInfo info) {
                SocketTask task = new SocketTask(fragment.requireContext(), info.getHost(), info.getPort(), fragment.items);
                fragment.socketTask = task;
                task.start();
            }
        });
    }
}

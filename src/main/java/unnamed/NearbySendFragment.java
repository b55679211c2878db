/*
 * Shows a dialog that searches for nearby receivers with network service discovery while a radar
 * view animates, and lays out one tappable entry per peer. onViewCreated fills the slot tables,
 * starts the radar thread and starts discovery with a listener that holds a multicast lock.
 * drawPeers then rebuilds the entries from peers and the slot tables. onDestroyView undoes the
 * setup, and because drawPeers uses getView, it only works while the view exists.
 */
package unnamed;

import android.app.Dialog;
import android.content.IntentFilter;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.widget.RadarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import np.NPFog;

public class NearbySendFragment extends DialogFragment {
    /**
     * Null until onViewCreated, which is why onDestroyView checks it before stopping discovery.
     */
    public NsdManager nsdManager;
    public SocketTask socketTask;
    /**
     * Set once discovery is requested; it guards against a second request and gates the stop call.
     */
    public boolean discoveryStarted;
    /**
     * Holds NsdServiceInfo entries; drawPeers iterates it in order, and this class never adds to
     * it.
     */
    public final ArrayList peers;
    public PeerDiscoveryListener discoveryListener;
    public List items;
    /**
     * Parallel to yOffsets: slot i is placed at left margin xOffsets[i] and top margin
     * yOffsets[i].
     */
    public final int[] xOffsets;
    public final int[] yOffsets;

    public NearbySendFragment() {
        new IntentFilter();
        this.peers = new ArrayList();
        this.xOffsets = new int[12];
        this.yOffsets = new int[12];
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Window features must be requested before the dialog gets content, so this is done on
            // the fresh dialog.
            dialog.getWindow().requestFeature(1);
        }

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().getDecorView().setSystemUiVisibility(3840);
        }

        return inflater.inflate(NPFog.d(2100283799), container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.nsdManager != null && this.discoveryStarted) {
            this.nsdManager.stopServiceDiscovery(this.discoveryListener);
        }

        if (this.socketTask != null) {
            if (this.socketTask.socket != null) {
                // The socket is closed before cancel(true), so any call blocked on it fails at
                // once instead of waiting; close errors are ignored.
                try {
                    if (!this.socketTask.socket.isClosed()) {
                        this.socketTask.socket.close();
                    }
                } catch (IOException e) {
                }
            }

            this.socketTask.cancel(true);
        }

        RadarView radarView = (RadarView) this.getView().findViewById(NPFog.d(2099956939));
        // The radar is stopped by clearing both flags; nothing here joins its sweep thread.
        if (radarView.running) {
            radarView.sweeping = false;
            radarView.running = false;
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Twelve slots form a grid of columns 100, 300 and 500 and rows 50, 250, 450 and 650.
        // Column 300 fills first, starting at its 250 row, so the first peer sits at (300, 250)
        // and the ninth at (500, 250).
        this.xOffsets[0] = 300;
        this.yOffsets[0] = 250;
        this.xOffsets[1] = 300;
        this.yOffsets[1] = 50;
        this.xOffsets[2] = 300;
        this.yOffsets[2] = 450;
        this.xOffsets[3] = 300;
        this.yOffsets[3] = 650;
        this.xOffsets[4] = 100;
        this.yOffsets[4] = 250;
        this.xOffsets[5] = 100;
        this.yOffsets[5] = 50;
        this.xOffsets[6] = 100;
        this.yOffsets[6] = 450;
        this.xOffsets[7] = 100;
        this.yOffsets[7] = 650;
        this.xOffsets[8] = 500;
        this.yOffsets[8] = 250;
        this.xOffsets[9] = 500;
        this.yOffsets[9] = 50;
        this.xOffsets[10] = 500;
        this.yOffsets[10] = 450;
        this.xOffsets[11] = 500;
        this.yOffsets[11] = 650;
        ((TextView) this.getView().findViewById(NPFog.d(2099956942))).setText(R.string.nearby_nearby_send);
        ((ImageButton) this.getView().findViewById(NPFog.d(2099956936))).setOnClickListener(new DialogButtonListener(this, 0));
        RadarView radarView = (RadarView) this.getView().findViewById(NPFog.d(2099956939));
        radarView.setDirection(1);
        radarView.sweepThread = new RadarThread(radarView, radarView);
        radarView.sweepThread.setName("radar");
        radarView.sweepThread.start();
        radarView.sweeping = true;
        radarView.running = true;
        this.nsdManager = (NsdManager) this.getActivity().getSystemService("servicediscovery");
        WifiManager.MulticastLock multicastLock = ((WifiManager) this.getActivity().getSystemService("wifi")).createMulticastLock("multicastLock");
        // The lock is made reference counted and handed to the listener; it is not acquired here.
        multicastLock.setReferenceCounted(true);
        this.discoveryListener = new PeerDiscoveryListener(this, multicastLock);
        // Discovery is requested at most once per fragment instance, since this class never clears
        // the flag.
        if (!this.discoveryStarted) {
            ((TextView) this.getView().findViewById(NPFog.d(2099956941))).setText(R.string.nearby_wait_for_receiver);
            this.nsdManager.discoverServices("_nsdnearby._tcp.", 1, this.discoveryListener);
            this.discoveryStarted = true;
        }

    }

    // Places one view per discovered peer at the fixed slots around the radar
    public final void drawPeers() {
        ViewGroup container = (RelativeLayout) this.getView().findViewById(NPFog.d(2099956940));

        // Walk backwards so removing a child does not skip the one after it
        for (int childIndex = container.getChildCount() - 1; childIndex >= 0; childIndex--) {
            View child = container.getChildAt(childIndex);
            // Every child except the radar is removed, so each call rebuilds the layout from
            // peers.
            if (!(child instanceof RadarView)) {
                container.removeView(child);
            }
        }

        // slot advances only when an entry is added. At most twelve are shown, so a thirteenth
        // peer is skipped, and if the radar is not visible no entries are added at all.
        int slot = 0;
        for (NsdServiceInfo peer : (ArrayList<NsdServiceInfo>) this.peers) {
            if (slot >= this.xOffsets.length || slot >= this.yOffsets.length) {
                break;
            }
            if (((RadarView) this.getView().findViewById(NPFog.d(2099956939))).getVisibility() == 0) {
                View peerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.nearby_send_peer, container, false);
                ((TextView) peerView.findViewById(NPFog.d(2099956938))).setText(peer.getServiceName());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.leftMargin = this.xOffsets[slot];
                params.topMargin = this.yOffsets[slot];
                container.addView(peerView, params);
                peerView.setOnClickListener(new PeerClickListener(this, peer));
                slot++;
            }
        }
    }
}

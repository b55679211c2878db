/*
 * Strips the last octet from the device's address and submits one probe per host and port to the
 * executor, then waits for them in the order they were submitted. Only a non-empty list of
 * answering hosts is posted to the listener. The executor must be set before scan, and the
 * volatile cancelled flag is checked at every stage.
 */
package unnamed;

import android.util.Log;

import com.alrinex.fileexplorer.nbt.FoundNewServersHandler;
import com.alrinex.fileexplorer.nbt.NbtInfo;
import com.alrinex.ndklibs.Kit;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Looks for servers on this device's local /24 network: every address is tried on the given
 * ports, and the hosts that answered go to the listener on the main thread. Cancelling stops it.
 */
public class PortScanner {
    public FoundNewServersHandler listener;
    public ExecutorService executor;
    public volatile boolean cancelled;

    public void scan(int[] ports) {
        String local = Kit.getLocalIPAddress();
        // With no dot there is no prefix to build on, so nothing is scanned and the listener hears
        // nothing.
        int dot = local.lastIndexOf('.');
        if (dot < 0) {
            return;
        }
        String prefix = local.substring(0, dot + 1);
        List<Future<NbtInfo>> probes = new ArrayList<>();
        // Hosts 0 and 255 are skipped, so two ports queue 254 × 2 = 508 probes; cancelling stops
        // further submits.
        for (int host = 1; host < 255 && !cancelled; host++) {
            String ip = prefix + host;
            for (int port : ports) {
                probes.add(executor.submit(() -> probe(ip, port)));
            }
        }
        ArrayList<NbtInfo> found = new ArrayList<>();
        // Each get waits for one probe; any exception from waiting is logged and that probe counts
        // as not found.
        for (Future<NbtInfo> probe : probes) {
            try {
                NbtInfo info = probe.get();
                if (info != null) {
                    found.add(info);
                }
            } catch (Exception e) {
                Log.d("[Explorer]", "probe failed", e);
            }
        }
        // A shut-down executor rejects new work, so each scan needs a fresh executor.
        executor.shutdown();
        if (!cancelled && !found.isEmpty() && listener != null) {
            NbtInfo[] servers = found.toArray(new NbtInfo[0]);
            // cancelled is checked again on the main thread, because cancel may run between
            // posting and running.
            TaskDispatcher.post(() -> {
                if (!cancelled) {
                    listener.updateKnownServers(servers);
                }
            });
        }
    }

    public void cancel() {
        cancelled = true;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private NbtInfo probe(String ip, int port) {
        if (cancelled) {
            return null;
        }
        // try-with-resources closes the socket whether or not the connect worked; a host that does
        // not accept within 300 ms counts as absent.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 300);
            NbtInfo info = new NbtInfo();
            info.ip = ip;
            info.computerName = ip;
            info.port = port;
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}

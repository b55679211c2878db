package com.alrinex.fileexplorer.nbt;

import android.content.Context;
import android.util.Log;

import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.Server;

import java.util.concurrent.Executors;

import unnamed.PortScanner;
import unnamed.TaskDispatcher;

/**
 * NetBIOS discovery of the computers on the local network; what it finds lands in Kit's NetBIOS
 * cache, where the connection form and the SMB provider look names up.
 */
public final class NbtScanner {
    private volatile boolean cancelled;
    private PortScanner portScanner;

    /** Starts a discovery off the main thread; a failure is only logged. */
    public static void backgroundScan(Context context) {
        TaskDispatcher.execute(() -> {
            try {
                Kit.discoverAndCacheByNetbios();
            } catch (Throwable ex) {
                Log.e("[Explorer]", "NetBIOS scan failed", ex);
            }
        });
    }

    /** Discovers the SMB servers around, off the main thread, and hands them to handler (name, address, port 445). */
    public void scanNetwork(Context context, FoundNewServersHandler handler) {
        TaskDispatcher.execute(() -> {
            try {
                Kit.discoverAndCacheByNetbios();
                Server[] servers = Kit.getNetbiosCache();
                if (cancelled || servers == null || servers.length == 0) {
                    return;
                }
                NbtInfo[] found = new NbtInfo[servers.length];
                for (int i = 0; i < servers.length; i++) {
                    found[i] = new NbtInfo();
                    found[i].computerName = servers[i].name;
                    found[i].ip = servers[i].ip;
                    found[i].port = 445;
                }
                TaskDispatcher.post(() -> {
                    if (!cancelled) {
                        handler.updateKnownServers(found);
                    }
                });
            } catch (Throwable ex) {
                Log.e("[Explorer]", "NetBIOS scan failed", ex);
            }
        });
    }

    /** Looks for Redfish storage servers, which serve SMB on port 20445. */
    public void scanNetworkRedfish(FoundNewServersHandler handler) {
        portScanner = new PortScanner();
        portScanner.listener = handler;
        portScanner.executor = Executors.newFixedThreadPool(64);
        TaskDispatcher.execute(() -> portScanner.scan(new int[]{20445}));
    }

    public void cancelScan() {
        cancelled = true;
        if (portScanner != null) {
            portScanner.cancel();
        }
    }
}

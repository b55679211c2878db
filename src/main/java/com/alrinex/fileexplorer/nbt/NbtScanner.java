package com.alrinex.fileexplorer.nbt;

import android.content.Context;
import android.util.Log;

import com.alrinex.ndklibs.Kit;

import unnamed.TaskDispatcher;

/**
 * NetBIOS discovery of the computers on the local network; what it finds lands in Kit's NetBIOS
 * cache, where the connection form and the SMB provider look names up.
 */
public final class NbtScanner {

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
}

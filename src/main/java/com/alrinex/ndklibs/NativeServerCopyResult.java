/*
 * Immutable result of a native server-side copy, serverCopyItemById in Kit: a status code plus the
 * item id, session id, source name, a directory flag and a message. All fields are final and set
 * once in the constructor.
 */
package com.alrinex.ndklibs;

import np.NPFog;

public final class NativeServerCopyResult {
    public static final int FAILED = NPFog.d(35768458);
    public static final int SUCCESS = NPFog.d(35768456);
    public static final int UNSUPPORTED = NPFog.d(35768457);

    public final String itemId;
    public final String message;
    public final String sessionId;
    public final String sourceName;
    public final boolean sourceIsDirectory;
    /**
     * Meant to be compared against FAILED, SUCCESS and UNSUPPORTED.
     */
    public final int status;

    public NativeServerCopyResult(int status, String itemId, String sessionId, String sourceName, boolean sourceIsDirectory, String message) {
        this.status = status;
        this.itemId = itemId;
        this.sessionId = sessionId;
        this.sourceName = sourceName;
        this.sourceIsDirectory = sourceIsDirectory;
        this.message = message;
    }
}

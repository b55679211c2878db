package com.alrinex.ndklibs;

/**
 * Progress of a Kit transfer; returning false cancels it.
 */
public interface ProgressHandler {
    boolean handler(long done, long total);
}

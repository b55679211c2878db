/*
 * Stand-in for the native libass subtitle renderer (not rebuilt here): nothing is rendered and
 * nothing needs freeing.
 */
package com.alrinex.ndklibs;

public final class LibAss {
    public static void freeAssLib(LibAss lib) {
    }
}

package com.alrinex.fileexplorer.nbt;

/** Receives the computers that a network scan has found, a batch at a time. */
public interface FoundNewServersHandler {
    void updateKnownServers(NbtInfo[] servers);
}

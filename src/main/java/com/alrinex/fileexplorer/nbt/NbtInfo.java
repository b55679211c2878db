package com.alrinex.fileexplorer.nbt;

import java.io.Serializable;

/** A computer found on the local network: its name (or address), its address and the port that answered. */
public class NbtInfo implements Serializable {
    public String computerName;
    public String ip;
    public int port;
}

/*
 * Mutable name and IP pair, the element type returned by Kit's server lookups.
 */
package com.alrinex.ndklibs;

public class Server {
    public String ip;
    public String name;

    @Override
    public String toString() {
        return " [" + this.name + ":" + this.ip + "] ";
    }
}

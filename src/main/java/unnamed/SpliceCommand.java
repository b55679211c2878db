/*
 * toString names the concrete subclass, so each command type prints distinctly without its own
 * override.
 */
package unnamed;

/**
 * Base class for splice commands defined in SCTE-35.
 */
public abstract class SpliceCommand implements CommandMarker {

    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }

}

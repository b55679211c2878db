/*
 * A mutable holder for start and end values and an array of steps; all are null until assigned.
 */
package unnamed;

public final class ConfigHolder {
    public ConfigValue start;
    public ConfigValue end;
    public ConfigStep[] steps;
}

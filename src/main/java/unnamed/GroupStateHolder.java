/*
 * Holds track groups with their availability flags and two new per-group flag arrays, selected and
 * pending, sized to the group count and all false at first.
 */
package unnamed;

public final class GroupStateHolder {
    public final GroupArray trackGroups;
    public final boolean[] available;
    public final boolean[] selected;
    public final boolean[] pending;

    public GroupStateHolder(GroupArray groups, boolean[] availableFlags) {
        trackGroups = groups;
        available = availableFlags;
        selected = new boolean[groups.length];
        pending = new boolean[groups.length];
    }
}

/*
 * Matches versions below 4.2.6 or at least 4.3.5, so only the range between is rejected.
 */
package unnamed;

public final class VersionRangeFilter extends VersionFilter {
    @Override
    public final boolean matches(VersionInfo version) {
        return version.compare(4, 2, 6) < 0 || version.compare(4, 3, 5) >= 0;
    }

    public VersionRangeFilter(String name) {
        super(name);
    }
}

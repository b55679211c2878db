package unnamed;

/**
 * Appends two parts to a builder and returns the text.
 */
public final class PathJoiner {

    private PathJoiner() {
    }

    public static String join(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}

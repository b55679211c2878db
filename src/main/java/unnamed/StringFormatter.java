package unnamed;

/** A number between two texts, such as "track-list/" + 3 + "/". */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(int number, String before, String after) {
        return before + number + after;
    }
}

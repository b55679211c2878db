/*
 * Negative input is clamped to zero, so it prints 0:00.
 */
package unnamed;

import java.util.Locale;

/** Play times as m:ss, or h:mm:ss from an hour on. */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        // For 3725 seconds: 1 hour, 62 % 60 = 2 minutes, 5 seconds, giving 1:02:05; 125 seconds
        // gives 2:05.
        int minutes = seconds / 60 % 60;
        int rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%d:%02d", minutes, rest);
    }
}

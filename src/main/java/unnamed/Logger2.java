/*
 * Logging contract covering levels from trace to error. Each level has plain, value, formatted and
 * cause-carrying variants, along with enabled checks, a name and bulk-argument methods.
 * Implementations supply every method except isEnabledForLevel, which maps a level to its matching
 * check.
 */
package unnamed;

import java.io.IOException;

public interface Logger2 {
    void trace(String message);

    void debug(String message);

    void info(String message);

    void logException(Exception exception, String message);

    void traceValue(Object value, String message);

    void debugFormatted(String format, Object first, Object second);

    void warn(String message);

    String getName();

    void traceWithCause(String message, Throwable cause);

    void debugValue(Object value, String message);

    boolean isDebugEnabled();

    boolean isErrorEnabled();

    boolean isInfoEnabled();

    boolean isTraceEnabled();

    boolean isWarnEnabled();

    void infoValue(Object value, String message);

    void logIoFailure(Object value, IOException exception);

    void logArgs(String format, Object... args);

    void debugWithCause(String message, Throwable cause);

    void logValues(Object... values);

    void infoWithCause(String message, Throwable cause);

    void warnWithCause(String message, Throwable cause);

    void warnValue(Object value, String message);

    void errorWithCause(String message, Throwable cause);

    void error(String message);

    /**
     * Levels are matched by integer code: 0 is trace, 10 debug, 20 info, 30 warn and 40 error. For
     * example, a level whose toInt is 30 returns isWarnEnabled().
     */
    default boolean isEnabledForLevel(LogLevel level) {
        int toInt = level.toInt();
        if (toInt == 0) {
            return isTraceEnabled();
        }
        if (toInt == 10) {
            return isDebugEnabled();
        }
        if (toInt == 20) {
            return isInfoEnabled();
        }
        if (toInt == 30) {
            return isWarnEnabled();
        }
        if (toInt == 40) {
            return isErrorEnabled();
        }
        // Any other code is passed to ErrorUtil.fail, and false is returned only if that call
        // comes back.
        ErrorUtil.fail("Level [", level, "] not recognized.");
        return false;
    }

    void infoFormatted(String format, Object first, Object second);

    void errorValue(Object value, String message);
}

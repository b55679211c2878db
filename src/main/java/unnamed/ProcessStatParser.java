/*
 * Holds a static initialized flag and a ProcessInfo, and compiles a regex when the class loads.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class ProcessStatParser
{
    static {
        Pattern.compile("^\\S+\\s+([0-9]+).*$");
    }

    public static boolean initialized;
    public static ProcessInfo processInfo;
}

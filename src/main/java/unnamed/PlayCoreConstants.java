/*
 * Creates a shared static map, empty at first, when the class loads. The same initializer reads
 * the process UID and PID and formats them into a label string.
 */
package unnamed;

import android.os.Process;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public abstract class PlayCoreConstants {
    public static final HashMap cache;

    static {
        new HashSet<>(Arrays.asList("native", "unity"));
        cache = new HashMap<>();
        int uid = Process.myUid();
        int pid = Process.myPid();
        StringBuilder builder = new StringBuilder("UID: [");
        builder.append(uid);
        builder.append("]  PID: [");
        builder.append(pid);
        builder.append("] ");
        builder.toString().concat("PlayCoreVersion");
    }
}

/*
 * Static helpers that run shell commands through gb6 shells, with a vq4 instance created on first
 * use. Each command is queued with b and then awaited through vq4.b before its output is read. An
 * existence check scans ls output and falls back to a second shell when the first finds nothing.
 * Mount reading copies /proc/mounts into /data/local through a root shell and then parses that
 * copy with plain Java file I/O.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

public abstract class RootShell {
    public static final int TIMEOUT = 20000;

    public static vq4 shell;

    public static final ArrayList pendingCommands = new ArrayList();

    /**
     * Created on the first call and reused by every later caller.
     */
    public static final vq4 getShell() {
        vq4 current = shell;

        if (current == null) {
            current = new vq4();
            shell = current;
        }

        return current;
    }

    /**
     * Runs ls on the quoted path in gb6.g(). If no output line equals the path, it closes gb6.s
     * and repeats the command in gb6.e(). A thrown error in either run returns false. Matching is
     * exact after trimming: "/sdcard/a.txt" matches when ls prints that path, but a directory
     * lists its contents and so does not match its own path.
     */
    public static boolean exists(String file) {
        getShell().getClass();

        ArrayList res = new ArrayList();
        // The path is passed quoted, so spaces and shell characters stay part of one ls argument.
        mu5 command = new mu5(new String[] { "ls ".concat(" ").concat(shellQuote(file)) }, res);
        boolean exists = false;

        String line;

        try {
            gb6.g().b(command);
            vq4.b(gb6.g(), command);
        } catch (Exception e) {
            return exists;
        }

        for (Iterator iter = res.iterator(); iter.hasNext(); ) {
            line = (String) iter.next();
            if (line.trim().equals(file)) {
                exists = true;
                return exists;
            }
        }

        // Not found; close the current shell and retry with the other one
        try {
            gb6 shell = gb6.s;
            if (shell != null)
                shell.c();
        } catch (Exception ignored) {}

        // Output from the first attempt is cleared so the second scan sees only the new shell's
        // lines.
        res.clear();

        try {
            gb6.e().b(command);
            vq4.b(gb6.e(), command);
        } catch (Exception e) {
            return exists;
        }

        ArrayList tempRes = new ArrayList();
        tempRes.addAll(res);

        Iterator iter = tempRes.iterator();
        while (iter.hasNext()) {
            line = (String) iter.next();
            if (line.trim().equals(file)) {
                return true;
            }
        }

        return exists;
    }

    /**
     * Wraps the value in single quotes and turns each inner quote into '\'' (close, escaped quote,
     * reopen). For example, it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Failures are only logged, so the caller cannot tell whether the write happened.
     */
    public static void writeFile(String filename, String text) {
        try {
            rr7.f(filename, text);
        } catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        }
    }

    public static gb6 openShell(boolean root) throws IOException, TimeoutException, hu5 {
        db6 shellType = gb6.t;

        // A root request opens shell 0 with the gb6.t type; otherwise the default shell from
        // gb6.g() is used.
        if (root)
            return gb6.f(0, shellType);

        return gb6.g();
    }

    public static ArrayList readMounts() throws IOException, TimeoutException, hu5 {
        boolean debugMode = false;

        RootShell.getShell().getClass();

        gb6 shell = openShell(true);
        // The chmod makes the copied file readable by the app process, which reads it directly
        // below.
        bp0 rmountsCmd = new bp0(0, debugMode,
                new String[] {"cat /proc/mounts > /data/local/RootToolsMounts", "chmod 0777 " +
                "/data/local/RootToolsMounts"});

        shell.b(rmountsCmd);
        vq4.b(shell, rmountsCmd);

        LineNumberReader lnr = null;
        FileReader fr = null;

        try {
            fr = new FileReader("/data/local/RootToolsMounts");
            lnr = new LineNumberReader(fr);
            String sep = " ";

            ArrayList mountsList = new ArrayList();
            while (true) {
                String mountLine = lnr.readLine();
                if (mountLine == null) break;
                logDebug(mountLine);
                // Fields are split on single spaces as device, mount point, type and options. A
                // line with fewer than four fields throws ArrayIndexOutOfBoundsException.
                String[] pieces = mountLine.split(sep);

                bh4
                    mount = new bh4(new File(pieces[0]), new File(pieces[1]), pieces[2], pieces[3]);
                mountsList.add(mount);
            }
            boolean initialized = ProcessStatParser.initialized;
            return mountsList;
        } finally {
            // If the FileReader could not be opened, fr and lnr are still null, and the resulting
            // exceptions are swallowed by these catches.
            try {
                fr.close();
            } catch (Exception closeError) {
            }

            try {
                lnr.close();
            } catch (Exception closeError) {
            }
        }
    }

    public static void logDebug(String msg) {
        writeLog((String) null, msg, 3, (Exception) null);
    }

    /**
     * The tag, type and exception arguments are ignored.
     */
    public static void writeLog(String tag, String msg, int type, Exception e) {
        // Log output is disabled; only the message check is left
        if (msg != null) {
            msg.equals("");
        }
    }
}

package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Local file helpers, and whether the user has the Pro subscription.
 */
public final class CharClass {

    private CharClass() {
    }

    /** True while the Pro subscription is active (as the store's billing service reports it). */
    public static boolean isPro(Context context) {
        return Billing.hasActiveSubscription(context);
    }

    /** Opens the file for writing, creating its folder first. */
    public static OutputStream openOutputStream(File file) throws IOException {
        prepareFile(file.getPath());
        return new FileOutputStream(file);
    }

    /** Creates the folder that a file at path goes into. */
    public static void prepareFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /** A file named name in dir that does not exist yet: "a.txt", then "a (1).txt", "a (2).txt"... */
    public static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + " (" + i + ")" + extension);
        }
        return file;
    }

    /** Deletes a file, or a folder with everything in it; true when it is gone. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(android.content.Context context) {
        android.net.ConnectivityManager manager = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Runs file operations inside a Binder object and lets a client invoke them by transaction code.
 * call writes the string arguments as one array, transacts, and reads back one string. onTransact
 * reads that same array, hands it to run and writes run's answer, so both sides must agree on this
 * form. run treats args[0] as the target path, and args[1] as the destination for COPY and MOVE.
 * Any exception from run is answered as a JSON error object for LIST and as "false" for every
 * other code.
 */
package com.alrinex.fileexplorer.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The privileged file service that Shizuku runs for the app, to reach Android/data and
 * Android/obb. Each call is one Binder transaction: a code and string arguments in, a string out
 * ("true"/"false", or for LIST a JSON object with "metas" or "error").
 */
public class AlrinexShizukuService extends Binder {

    /**
     * Transaction codes shared by call and onTransact; any other code is answered with "false".
     */
    public static final int LIST = 1;
    public static final int CREATE_FILE = 2;
    public static final int CREATE_FOLDER = 3;
    public static final int DELETE = 4;
    public static final int COPY = 5;
    public static final int MOVE = 6;

    /** Sends one call to the service behind binder and returns its answer. */
    public static String call(IBinder binder, int code, String... args) throws RemoteException {
        // Both parcels are taken from the pool and handed back in finally, even when transact
        // throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeStringArray(args);
            binder.transact(code, data, reply, 0);
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String[] args = data.createStringArray();
        String answer;
        try {
            answer = run(code, args);
        } catch (Exception e) {
            // Example: a LIST whose run throws with message x answers {"error":"x"}. A null
            // message becomes the quoted text "null".
            answer = code == LIST ? "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}" : "false";
        }
        reply.writeString(answer);
        // Returning true marks every code as handled, so an unknown code still gets the "false"
        // reply written above.
        return true;
    }

    private static String run(int code, String[] args) throws Exception {
        File file = new File(args[0]);
        switch (code) {
            case LIST: {
                JSONArray metas = new JSONArray();
                // listFiles gives null when the path is not a readable folder, and that is
                // reported as an error rather than as an empty list.
                File[] files = file.listFiles();
                if (files == null) {
                    return new JSONObject().put("error", args[0] + " can't be listed").toString();
                }
                for (File child : files) {
                    metas.put(new JSONObject().put("name", child.getName()).put("path", child.getPath())
                            .put("isdir", child.isDirectory()).put("size", child.length())
                            .put("lastmodified", child.lastModified()));
                }
                return new JSONObject().put("metas", metas).toString();
            }
            case CREATE_FILE:
                return String.valueOf(file.createNewFile());
            case CREATE_FOLDER:
                return String.valueOf(file.mkdirs());
            case DELETE:
                // deleteQuietly also removes a folder with its contents, and reports failure as
                // false instead of throwing.
                return String.valueOf(FileUtils.deleteQuietly(file));
            case COPY:
                if (file.isDirectory()) {
                    FileUtils.copyDirectory(file, new File(args[1]));
                } else {
                    FileUtils.copyFile(file, new File(args[1]));
                }
                // Copy failures throw and become "false" in onTransact, so reaching this line
                // means the copy finished.
                return "true";
            case MOVE:
                return String.valueOf(file.renameTo(new File(args[1])));
            default:
                return "false";
        }
    }
}

/*
 * The rate-the-app prompt. "Rate" opens the store page and, like "No, thanks", stops the prompt
 * for good; "Later" starts the launch count and the waiting time again.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * Holds only the static dialog builder.
 */
public final class RemovedMarker {

    /**
     * The private constructor prevents instances.
     */
    private RemovedMarker() {
    }

    public static void showRateDialog(Activity activity, SharedPreferences.Editor editor) {
        // All three buttons write through the same editor, and each applies its own changes.
        // "Later" zeroes launch_count and restamps date_firstlaunch with the current time.
        new AlertDialog.Builder(activity).setTitle(R.string.rate_title).setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // The flag is applied before the store launch, so the prompt stops even if the
                    // launch fails.
                    editor.putBoolean("dontshowagain", true).apply();
                    try {
                        // A market: link needs a store app to handle it; with none installed,
                        // startActivity throws ActivityNotFoundException, which is caught below.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (Exception e) {
                        // String.valueOf turns a null message into the text "null".
                        Log.e("[Explorer]", String.valueOf(e.getMessage()), e);
                    }
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) ->
                        editor.putLong("launch_count", 0L).putLong("date_firstlaunch", System.currentTimeMillis()).apply())
                .setNegativeButton(R.string.rate_never, (dialog, which) ->
                        editor.putBoolean("dontshowagain", true).apply())
                .create().show();
    }
}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an alert with a title and message; posted to the main thread by
 * FileUtils.postToMainWithStrings. kind is 0 for a plain alert with an OK button.
 */
public final class MainStringsTask implements Runnable {

    private final Context context;
    private final String title;
    private final String message;
    private final int kind;

    public MainStringsTask(Context context, String title, String message, int kind) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

package unnamed;

import android.content.Context;

/**
 * Shows an alert with a title and message given as string resources; posted to the main thread
 * by FileUtils.postToMainWithInts.
 */
public final class MainIntsTask implements Runnable {

    private final Context context;
    private final int titleRes;
    private final int messageRes;

    public MainIntsTask(Context context, int titleRes, int messageRes) {
        this.context = context;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        new MainStringsTask(context, context.getString(titleRes), context.getString(messageRes), 0).run();
    }
}

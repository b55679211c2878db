package unnamed;

import android.widget.Toast;

/** Shows a message from a background step on the main thread (kind 2: the opener's long toast). */
public final class MessageRunnable implements Runnable {
    public final int kind;
    public final FileOpener opener;
    public final String message;

    public MessageRunnable(int kind, FileOpener opener, String message) {
        this.kind = kind;
        this.opener = opener;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(opener.activity, message, Toast.LENGTH_LONG).show();
    }
}

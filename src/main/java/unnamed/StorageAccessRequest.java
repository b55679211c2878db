package unnamed;

import android.content.Context;

/** Posted when the file picker lacks all-files access: the system screen that grants it opens. */
public final class StorageAccessRequest implements Runnable {
    public final Context context;
    public final int kind;

    public StorageAccessRequest(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        DeviceUtils.requestAllFilesAccess(context);
    }
}

/*
 * Shows the Google Play services error dialog for errorCode over activity when run, passing
 * request code 1001 so the activity can tell its result apart.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;

public final class ErrorDialogRunnable implements Runnable {
    public final GoogleApiAvailability availability;
    public final Activity activity;
    public final int errorCode;

    public ErrorDialogRunnable(GoogleApiAvailability googleApiAvailability, Activity activity, int errorCode) {
        this.availability = googleApiAvailability;
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        this.availability.getErrorDialog(this.activity, this.errorCode, 1001).show();
    }
}

/*
 * Confirms a scanned QR login in the background, then updates the scanner screen. runInBackground
 * posts the token and the user's uid to /ws/subqr and records success only when the reply's succ
 * is Boolean true. onComplete relies on the failed flag set there. It hides the progress bar, then
 * shows the failure dialog on failure or finishes the activity on success.
 */
package unnamed;

import android.widget.ProgressBar;

import com.alrinex.fileexplorer.purchase.account.QrcodeScannerActivity;

import java.util.HashMap;

import np.NPFog;

public final class QrcodeLoginPoller implements ActionTask {
   public final QrcodeScannerActivity activity;
   public boolean failed;
   public final String token;

   public QrcodeLoginPoller(QrcodeScannerActivity activity, String token) {
      this.token = token;
      this.activity = activity;
      this.failed = false;
   }

   @Override
   public final void runInBackground() {
      QrcodeScannerActivity activity = this.activity;

      try {
         this.failed = false;
         HashMap params = new HashMap();
         params.put("token", this.token);
         params.put("uid", String.valueOf(UserInfoHelper.getUid(activity)));
         Object succeeded = ApiClient.post(activity, "/ws/subqr", params).get("succ");
         if (succeeded instanceof Boolean && (Boolean)succeeded) {
            // After a confirmed success the task pauses 4000 milliseconds before completing.
            Thread.sleep(4000L);
            this.failed = false;
            return;
         }

         this.failed = true;
      } catch (Exception e) {
         this.failed = true;
      }
   }

   @Override
   public final void onComplete() {
      QrcodeScannerActivity activity = this.activity;

      try {
         ((ProgressBar)activity.findViewById(NPFog.d(2099957169))).setVisibility(8);
         if (this.failed) {
            activity.failureDialog.show(activity);
            return;
         }

         activity.finish();
      } catch (Exception e) {
         activity.failureDialog.show(activity);
      }
   }
}

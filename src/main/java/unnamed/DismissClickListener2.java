/*
 * Click listener that only dismisses the FTP settings dialog it was created with.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {

    public final FtpSettingsDialog dialog;

    public DismissClickListener2(FtpSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View view) {
        dialog.dismiss();
    }
}

package unnamed;

import android.view.View;

/** The image settings' buttons; kind 0, the close button, closes the dialog. */
public final class ImageSettingsClickListener implements View.OnClickListener {
    public final ImageSettingsFragment fragment;
    public final int kind;

    public ImageSettingsClickListener(ImageSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.dismiss();
        }
    }
}

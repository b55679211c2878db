package unnamed;

import android.app.Activity;
import android.view.View;

/** The music player's return button (kind 1): closes the player; the music plays on. */
public final class ViewClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ViewClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Lets a TV remote's left and right keys move the seek bar while it has focus. Each key-down is
 * handled once, and any other key or action is left to the default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

/** On a TV, left and right on the seek bar move it by 10 seconds. */
public final class SeekKeyListener implements View.OnKeyListener {
    public final SeekBar seekBar;

    public SeekKeyListener(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Returning false here keeps key-up events from being consumed.
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The step is 10 progress units, which is 10 seconds when the bar counts seconds.
            // SeekBar clamps the result to its range.
            seekBar.incrementProgressBy(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10 : 10);
            return true;
        }
        return false;
    }
}

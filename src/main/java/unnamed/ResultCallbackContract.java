package unnamed;

import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

/**
 * Receives the entry chosen in an item picker; as the video player's stop callback, it hears
 * when the old engine is released.
 */
public interface ResultCallbackContract {
    void onResult(PickerItem result);

    void onComplete();
}

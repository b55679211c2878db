package unnamed;

import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

/** Receives the entry chosen in an item picker. */
public interface ResultCallbackContract {
    void onResult(PickerItem result);
}

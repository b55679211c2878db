/*
 * Runs when a font size is chosen: it marks the settings fragment as changed, saves the chosen
 * value under FONT_SIZE, and then calls applySettings.
 */
package unnamed;

import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

public final class FontSizeListener implements ResultCallbackContract {
    public final TextSettingFragment fragment;

    public FontSizeListener(TextSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(PickerItem result) {
        TextSettingFragment settings = this.fragment;
        settings.settingsChanged = true;
        String value = (String) result.getData();
        // requireContext throws IllegalStateException if the fragment is no longer attached.
        PreferencesUtils.putString(settings.requireContext(), "FONT_SIZE", value);
        settings.applySettings();
    }

    @Override
    public final void onComplete() {
    }
}

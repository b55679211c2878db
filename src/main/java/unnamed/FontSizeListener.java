/*
 * Runs when a font size is chosen: it marks the settings fragment as changed, saves the chosen
 * value under FONT_SIZE, and then calls applySettings.
 */
package unnamed;

public final class FontSizeListener implements MetadataCallbackContract {
    public final DisplaySettings.SettingsFragment fragment;

    public FontSizeListener(DisplaySettings.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(ServerInfoResult result) {
        DisplaySettings.SettingsFragment settings = this.fragment;
        settings.settingsChanged = true;
        String value = result.value;
        // requireContext throws IllegalStateException if the fragment is no longer attached.
        PreferenceStore.putString(settings.requireContext(), "FONT_SIZE", value);
        settings.applySettings();
    }
}

/*
 * Builds its two buttons in code and hands each one to ItemPickerFragment with a request code (101
 * for encoding, 102 for font size) and a result callback. The encoding callback is written inline:
 * it saves the picked charset name and calls applySettings. The font size result goes through
 * FontSizeListener. Items mark the saved value as selected, and a missing saved value counts as
 * Automatic or 16.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The text reader's settings: its encoding (Automatic, or one of the charsets the system has)
 * and its font size (12 to 40), each picked from a list; a change is saved (TEXT_ENCODING,
 * FONT_SIZE) and the reader shows the file again with it.
 */
public class TextSettingFragment extends DialogFragment {
    /**
     * Set by a picker result and cleared by applySettings, so a call without a new pick does
     * nothing.
     */
    public boolean settingsChanged;
    private Button encodingButton, fontSizeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        encodingButton = new Button(requireContext());
        // Request code 101 marks the encoding list; the callback's onComplete does nothing.
        encodingButton.setOnClickListener(v -> pick(101, encodings(), new ResultCallbackContract() {
            @Override
            public void onResult(PickerItem result) {
                settingsChanged = true;
                // Saves the item's data, the charset's canonical name, not the display name shown
                // in the list.
                PreferencesUtils.putString(requireContext(), "TEXT_ENCODING", (String) result.getData());
                applySettings();
            }

            @Override
            public void onComplete() {
            }
        }));
        fontSizeButton = new Button(requireContext());
        fontSizeButton.setOnClickListener(v -> pick(102, fontSizes(), new FontSizeListener(this)));
        layout.addView(encodingButton);
        layout.addView(fontSizeButton);
        showValues();
        return layout;
    }

    /**
     * Shown on the parent fragment manager, the same one where applySettings looks up the reader.
     */
    private void pick(int requestCode, ArrayList items, ResultCallbackContract listener) {
        ItemPickerFragment picker = new ItemPickerFragment();
        picker.requestCode = requestCode;
        picker.items = items;
        picker.listener = listener;
        picker.show(getParentFragmentManager(), "ItemPickerFragment");
    }

    /**
     * An item is selected when its data equals the saved value; selected may be null, and
     * equals(null) is false, so then no item is marked.
     */
    private static PickerItem item(String name, String data, String selected) {
        PickerItem item = new PickerItem();
        item.setName(name);
        item.setData(data);
        item.setSelected(data.equals(selected));
        return item;
    }

    private ArrayList encodings() {
        String selected = PreferencesUtils.getString(requireContext(), "TEXT_ENCODING");
        ArrayList items = new ArrayList();
        // With nothing saved, Automatic is the item marked, which matches what the reader does
        // when no value is saved.
        items.add(item("Automatic", "Automatic", selected == null ? "Automatic" : selected));
        // Charset.availableCharsets is sorted by canonical name, so the charsets follow in that
        // order after Automatic.
        for (Charset charset : Charset.availableCharsets().values()) {
            items.add(item(charset.displayName(), charset.name(), selected));
        }
        return items;
    }

    private ArrayList fontSizes() {
        String selected = fontSize();
        ArrayList items = new ArrayList();
        // 29 sizes, 12 through 40 inclusive, each stored as its decimal string.
        for (int size = 12; size <= 40; size++) {
            items.add(item(String.valueOf(size), String.valueOf(size), selected));
        }
        return items;
    }

    private String fontSize() {
        String size = PreferencesUtils.getString(requireContext(), "FONT_SIZE");
        // 16 is also the default that the reader uses for FONT_SIZE.
        return size == null ? "16" : size;
    }

    private void showValues() {
        String encoding = PreferencesUtils.getString(requireContext(), "TEXT_ENCODING");
        encodingButton.setText(getString(R.string.picker_title_encoding) + ": " + (encoding == null ? "Automatic" : encoding));
        fontSizeButton.setText(getString(R.string.picker_title_font_size) + ": " + fontSize());
    }

    /** Shows the saved values, and has the reader show its file again with them. */
    public void applySettings() {
        if (!settingsChanged) {
            return;
        }
        settingsChanged = false;
        showValues();
        // The reader is found by its tag "TextReaderFragment"; if it is not there, only the button
        // labels change.
        Fragment reader = getParentFragmentManager().findFragmentByTag("TextReaderFragment");
        if (reader instanceof TextReaderFragment) {
            ((TextReaderFragment) reader).load();
        }
    }
}

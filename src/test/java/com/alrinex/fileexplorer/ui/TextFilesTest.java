/*
 * Exercises the My Files text reader and editor through the real MainActivity under Robolectric.
 * setUp writes three files into a docs folder on shared storage: GBK Chinese text, UTF-8 accented
 * Latin text and an empty file. It then starts the activity and clicks through Main storage into
 * docs, so each test begins on that folder's listing. open clicks a row and returns the reader
 * found by its tag, content reads the reader's text view, and pick chooses an entry in a list
 * dialog. The tests check decoding, the settings' encoding and font size choices, and an edit
 * saved to disk and shown again.
 */
package com.alrinex.fileexplorer.ui;

import static com.alrinex.fileexplorer.ui.MainScreenTest.idle;
import static com.alrinex.fileexplorer.ui.MainScreenTest.list;
import static com.alrinex.fileexplorer.ui.MainScreenTest.row;
import static com.alrinex.fileexplorer.ui.MainScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.TextReaderFragment;
import unnamed.TextSettingFragment;

/** Text files in My Files: read in their encoding, the reader's settings, and editing. */
@RunWith(RobolectricTestRunner.class)
public class TextFilesTest {
    /**
     * setUp writes this text to gbk.txt as GBK bytes, and the test later expects it back
     * unchanged. The file holds nothing but those bytes, so the reader has to settle on GBK from
     * the content alone.
     */
    static final String CHINESE = "文件管理器可以打开这个文本文件，并且显示正确的中文字符。这是第二句话，用来帮助识别编码。";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File docs;

    @Before
    public void setUp() throws Exception {
        // Called before the activity is built, so whatever this helper sets up is already in place
        // when MainActivity first lists storage.
        MainScreenTest.allowStorage();
        Start.startProviders();
        // The mkdirs result is ignored, so a docs folder left from an earlier run does not stop
        // the setup.
        docs = new File(Environment.getExternalStorageDirectory(), "docs");
        docs.mkdirs();
        // The bytes carry no encoding marker. The match asserted later therefore depends on how
        // the reader decodes them, not on a header.
        Files.write(new File(docs, "gbk.txt").toPath(), CHINESE.getBytes(Charset.forName("GBK")));
        Files.write(new File(docs, "utf8.txt").toPath(), "Grüße, café".getBytes(StandardCharsets.UTF_8));
        // A zero-byte file checks that the reader shows an empty string rather than failing on no
        // input.
        Files.write(new File(docs, "empty.txt").toPath(), new byte[0]);
        // setup() drives the activity through create, start and resume, so its views exist before
        // the first lookup.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        // Each idle drains pending work, so the next row lookup sees the list that the previous
        // step loaded.
        idle();
        // Two clicks lead from the storage list into Main storage and then into docs. Without the
        // idle between them, the docs row would be searched for in the old list.
        row(list(shown(activity)), "Main storage").performClick();
        idle();
        row(list(shown(activity)), "docs").performClick();
        idle();
    }

    @After
    public void tearDown() {
        // Destroying the activity and draining the main looper keeps callbacks posted during
        // teardown from running in the next test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the named row in the current listing. It returns the fragment tagged
     * TextReaderFragment, or null if the click opened nothing under that tag.
     */
    private TextReaderFragment open(String name) {
        row(list(shown(activity)), name).performClick();
        idle();
        return (TextReaderFragment) activity.getSupportFragmentManager().findFragmentByTag("TextReaderFragment");
    }

    private static TextView content(TextReaderFragment reader) {
        // requireView throws if the reader has no view yet, so a reader that never laid out fails
        // here rather than with a null.
        return reader.requireView().findViewById(R.id.text_reader_content);
    }

    /** Picks the entry of the latest list dialog whose text is the given one. */
    private static void pick(String name) {
        // Only the most recent alert dialog is searched. Entries are matched by the toString of
        // each adapter item, and if none matches, the AssertionError carries the wanted name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(items.getAdapter().getItem(i).toString())) {
                // The click goes through the ListView's shadow, and the idle lets the reader apply
                // the choice before the caller checks it.
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void filesAreReadInTheirEncodingAndTheSettingsChangeIt() {
        TextReaderFragment reader = open("utf8.txt");
        assertEquals("Grüße, café", content(reader).getText().toString());
        // Each reader is dismissed before the next file opens, so the tag lookup in open should
        // find the new reader rather than one still showing.
        reader.dismiss();
        reader = open("empty.txt");
        assertEquals("", content(reader).getText().toString());
        reader.dismiss();
        reader = open("gbk.txt");
        assertEquals(CHINESE, content(reader).getText().toString());

        // The settings button opens TextSettingFragment, which is then fetched by its tag.
        reader.requireView().findViewById(R.id.text_reader_settings).performClick();
        idle();
        TextSettingFragment settings = (TextSettingFragment) activity.getSupportFragmentManager().findFragmentByTag("TextSettingFragment");
        // The settings view is treated as a ViewGroup whose first child is the encoding button and
        // whose second is the font size button. The steps below rely on that order.
        android.view.ViewGroup rows = (android.view.ViewGroup) settings.requireView();
        ((Button) rows.getChildAt(0)).performClick();
        idle();
        pick("ISO-8859-1");
        // ISO-8859-1 turns every byte into exactly one character. The expected string is therefore
        // the file's GBK bytes each read as one character, which holds only if the reader decodes
        // the file's bytes again instead of re-encoding the text it shows.
        assertEquals(new String(CHINESE.getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1), content(reader).getText().toString());
        ((Button) rows.getChildAt(1)).performClick();
        idle();
        pick("24");
        // The choice is in scaled pixels, so the view's pixel size is 24 × scaledDensity. At a
        // scaledDensity of 1.5 that gives 36, with a tolerance of 0.01.
        assertEquals(24f * activity.getResources().getDisplayMetrics().scaledDensity, content(reader).getTextSize(), 0.01f);
        // The size button's own label must also change to the chosen value.
        assertEquals("Font size: 24", ((Button) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void anEditIsSavedToTheFileAndShownAgain() throws Exception {
        TextReaderFragment reader = open("utf8.txt");
        // The edit button opens TextEditFragment, whose view holds the content field and the save
        // button.
        reader.requireView().findViewById(R.id.text_reader_edit).performClick();
        idle();
        android.view.View editor = activity.getSupportFragmentManager().findFragmentByTag("TextEditFragment").requireView();
        ((EditText) editor.findViewById(R.id.text_edit_content)).setText("Grüße, café — edited");
        editor.findViewById(R.id.text_edit_save).performClick();
        idle();
        // The file is read back as UTF-8. The multibyte dash and accents match only if the save
        // wrote the text in the file's own encoding. The next assertion checks that the open
        // reader shows the new text without being reopened.
        assertEquals("Grüße, café — edited", new String(Files.readAllBytes(new File(docs, "utf8.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("Grüße, café — edited", content(reader).getText().toString());
    }
}

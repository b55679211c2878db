package com.alrinex.fileexplorer.ui;

import static com.alrinex.fileexplorer.ui.MainScreenTest.allowStorage;
import static com.alrinex.fileexplorer.ui.MainScreenTest.find;
import static com.alrinex.fileexplorer.ui.MainScreenTest.idle;
import static com.alrinex.fileexplorer.ui.MainScreenTest.list;
import static com.alrinex.fileexplorer.ui.MainScreenTest.row;
import static com.alrinex.fileexplorer.ui.MainScreenTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;
import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoView;
import unnamed.PhotoGalleryFragment;

import static org.robolectric.Shadows.shadowOf;

/** Photos from the start: the gallery's kinds of page (still, GIF, live and motion photo). */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        allowStorage();
        Start.startProviders();
    }

    @After
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG of random pixels (over 30 KB, the live-photo minimum, at 400 pixels a side). */
    static byte[] jpeg(int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A two-frame GIF: red, then blue. */
    static byte[] gif() throws Exception {
        javax.imageio.ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (javax.imageio.stream.ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int color : new int[]{0xff0000, 0x0000ff}) {
                BufferedImage frame = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 4; y++) {
                    for (int x = 0; x < 6; x++) {
                        frame.setRGB(x, y, color);
                    }
                }
                writer.writeToSequence(new javax.imageio.IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    /** Idles the main looper until the condition holds (the slideshow's timer runs in real time). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the gallery at the named image of a folder of Main storage. */
    private PhotoGalleryFragment gallery(String folder, String image) {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = controller.get();
        idle();
        row(list(shown(activity)), "Main storage").performClick();
        idle();
        row(list(shown(activity)), folder).performClick();
        idle();
        row(list(shown(activity)), image).performClick();
        idle();
        return (PhotoGalleryFragment) activity.getSupportFragmentManager().findFragmentByTag("PhotoGalleryFragment");
    }

    /** The pager's page that shows the gallery item at this index. */
    private static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page at " + index);
    }

    @Test
    public void theGalleryShowsStillsZoomedGifsAndLiveAndMotionPhotos() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "photos");
        folder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            Files.write(new File(folder, name).toPath(), jpeg(40));
        }
        android.graphics.Bitmap png = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(folder, "d.png"))) {
            png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(folder, "e.gif").toPath(), gif());
        Files.write(new File(folder, "live.jpg").toPath(), jpeg(400));
        Files.write(new File(folder, "live.mov").toPath(), new byte[40 * 1024]);
        byte[] still = jpeg(40);
        byte[] video = new byte[5000];
        System.arraycopy(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'}, 0, video, 0, 12);
        byte[] motion = new byte[still.length + video.length];
        System.arraycopy(still, 0, motion, 0, still.length);
        System.arraycopy(video, 0, motion, still.length, video.length);
        Files.write(new File(folder, "motion.jpg").toPath(), motion);

        PhotoGalleryFragment gallery = gallery("photos", "b.jpg");
        ViewPager pager = gallery.requireView().findViewById(R.id.photo_gallery_pager);
        TextView title = gallery.requireView().findViewById(R.id.photo_gallery_title);
        // Images only, the live pair's video left out.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("b.jpg", title.getText().toString());

        PhotoView photo = page(pager, 2).findViewById(R.id.photo_page_pv);
        assertNotNull(photo.getDrawable());
        photo.setScale(2f);
        assertEquals(2f, photo.getScale(), 0.01f);

        View gifPage = page(pager, 4);
        assertEquals("e.gif", title.getText().toString());
        GifImageView gifView = find(gifPage, GifImageView.class);
        GifDrawable drawable = (GifDrawable) gifView.getDrawable();
        assertEquals(2, drawable.getNumberOfFrames());
        assertTrue(drawable.isRunning());
        int pixel = drawable.getCurrentFrame().getPixel(0, 0);
        assertTrue(pixel == 0xffff0000 || pixel == 0xff0000ff);

        View livePage = page(pager, 5);
        LivePhotoImageView live = find(livePage, LivePhotoImageView.class);
        assertEquals(new File(folder, "live.mov").getPath(), live.videoUri.getPath());
        assertEquals(new File(folder, "live.mov").getPath(), live.player.getCurrentMediaItem().localConfiguration.uri.getPath());
        // A long press prepares the video (here it then fails: the file holds no video).
        long now = android.os.SystemClock.uptimeMillis();
        live.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(live.player.getPlaybackState() != androidx.media3.common.Player.STATE_IDLE || live.player.getPlayerError() != null);
        // The LIVE badge.
        assertEquals(View.VISIBLE, livePage.findViewById(R.id.x7d2acbd7).getVisibility());

        View motionPage = page(pager, 6);
        LivePhotoImageView split = find(motionPage, LivePhotoImageView.class);
        assertArrayEquals(video, Files.readAllBytes(new File(split.videoUri.getPath()).toPath()));
        assertArrayEquals(still, Files.readAllBytes(new File(split.photoUri.getPath()).toPath()));
    }

    @Test
    public void theSlideshowShowsTheImagesInTurnPausesAndClosesAtTheEnd() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "show");
        folder.mkdirs();
        // Told apart by their sizes: a is 10 pixels wide, b 20.
        Files.write(new File(folder, "a.jpg").toPath(), jpeg(10));
        Files.write(new File(folder, "b.jpg").toPath(), jpeg(20));
        PhotoGalleryFragment gallery = gallery("show", "a.jpg");
        gallery.requireView().findViewById(R.id.photo_gallery_slideshow).performClick();
        idle();
        unnamed.SlideshowFragment slideshow = (unnamed.SlideshowFragment) gallery.getChildFragmentManager().findFragmentByTag("SlideshowFragment");
        android.widget.ImageView image = slideshow.requireView().findViewById(R.id.slideshow_image);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(10, image.getDrawable().getIntrinsicWidth());

        // A tap pauses it: the play button shows, and the image stays.
        image.performClick();
        View play = slideshow.requireView().findViewById(R.id.slideshow_play);
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        assertEquals(10, image.getDrawable().getIntrinsicWidth());

        play.performClick();
        waitFor(() -> image.getDrawable().getIntrinsicWidth() == 20);
        // Past the last image, with repeat off, the slideshow closes.
        waitFor(() -> !slideshow.isAdded());
    }

    @Test
    public void theImageSettingsSetTheSlideshowRepeatAndTheCameraFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "set");
        folder.mkdirs();
        Files.write(new File(folder, "a.jpg").toPath(), jpeg(10));
        new File(Environment.getExternalStorageDirectory(), "Camera").mkdirs();
        PhotoGalleryFragment gallery = gallery("set", "a.jpg");
        gallery.requireView().findViewById(R.id.photo_gallery_settings).performClick();
        idle();
        unnamed.ImageSettingsFragment settings = (unnamed.ImageSettingsFragment) gallery.getParentFragmentManager().findFragmentByTag("ImageSettingFragment");
        androidx.preference.PreferenceFragmentCompat prefs = (androidx.preference.PreferenceFragmentCompat)
                settings.getChildFragmentManager().findFragmentById(R.id.image_setting_content);

        prefs.findPreference("slideshow_settings").performClick();
        idle();
        androidx.fragment.app.DialogFragment slideshowSettings = (androidx.fragment.app.DialogFragment)
                prefs.getChildFragmentManager().findFragmentByTag("SlideshowSettingsFragment");
        View repeat = WebDavConnectionTest.withText(slideshowSettings.requireView(), "Repeat");
        while (!(repeat.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            repeat = (View) repeat.getParent();
        }
        repeat.performClick();
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(gallery.requireContext()).getBoolean("slideshow_repeat", false));
        slideshowSettings.dismiss();
        idle();

        // The camera folder: picked in the folder picker, kept and shown.
        prefs.findPreference("camera_output_location").performClick();
        idle();
        unnamed.ServerFolderPickerDialog picker = (unnamed.ServerFolderPickerDialog)
                prefs.getChildFragmentManager().findFragmentByTag("FolderPickerFragment");
        android.widget.ListView folders = picker.requireView().findViewById(R.id.x7d2acaff);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("Camera".equals(((com.alrinex.fileexplorer.Metadata) picker.entries.get(i)).getName())) {
                folders.performItemClick(null, i, i);
            }
        }
        idle();
        picker.requireView().findViewById(R.id.x7d2acaf2).performClick();
        idle();
        String camera = new File(Environment.getExternalStorageDirectory(), "Camera").getPath();
        assertEquals(camera, unnamed.PreferencesUtils.getString(gallery.requireContext(), "CAMERA_OUTPUT_LOCATION"));
        assertEquals(camera, prefs.findPreference("camera_output_location").getSummary().toString());
        settings.requireView().findViewById(R.id.x7d2acb91).performClick();
        idle();
        assertFalse(settings.isAdded());
    }
}

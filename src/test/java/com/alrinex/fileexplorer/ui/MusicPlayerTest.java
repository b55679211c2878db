/*
 * Plays music from the main screen's Music folder under Robolectric and checks tags, controls,
 * playlist, notification, media buttons and the mini bar. setUp writes three small MP3 files with
 * ID3 tags built by mp3() and frame(); only b.mp3 carries a cover. playFromMusicFolder() taps a
 * song, creates MusicService by hand, routes its session and hands its binder to the shadow
 * application so the player screen binds to that same service instance. run() and runUntil() then
 * advance the main looper in 100 ms steps, forwarding session metadata and playback state to the
 * player screen's callback, since Robolectric's controller is not connected to the session.
 * tearDown destroys the activities and service and resets PlaybackHolder's static state between
 * tests.
 */
package com.alrinex.fileexplorer.ui;

import static com.alrinex.fileexplorer.ui.MainScreenTest.list;
import static com.alrinex.fileexplorer.ui.MainScreenTest.row;
import static com.alrinex.fileexplorer.ui.MainScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.SessionRouting;
import com.alrinex.fileexplorer.Start;
import com.alrinex.fileexplorer.filereaders.music.MusicMediaButtonReceiver;
import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;
import com.alrinex.fileexplorer.filereaders.music.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import np.NPFog;
import unnamed.PlaybackHolder;
import unnamed.PlaylistFragment;

/** Music from the main screen: a folder of three tagged songs that this test writes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionRouting.Controls.class, SessionRouting.Controller.class})
public class MusicPlayerTest {
    // Image bytes used as the cover picture of b.mp3 only, so one song has a cover and the others
    // do not.
    private static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    // Activities built in a test in build order; the notification test depends on the main screen
    // at index 0 and the player at index 1.
    private final List<ActivityController<?>> activities = new ArrayList<>();
    // Set by playFromMusicFolder; stays null in a test that never plays, which tearDown checks
    // before destroying.
    private ServiceController<MusicService> serviceController;
    private MusicService service;
    private MusicPlayerActivity screen;

    @Before
    public void setUp() throws Exception {
        MainScreenTest.allowStorage();
        // Notifications need this permission to be posted, and the notification test reads the one
        // the service posts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Start.startProviders();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // Each file gets a distinct title and artist, so the player's title text shows which song
        // is current.
        Files.write(new File(music, "a.mp3").toPath(), mp3("Alpha", "Ann", null));
        Files.write(new File(music, "b.mp3").toPath(), mp3("Beta", "Bob", COVER));
        Files.write(new File(music, "c.mp3").toPath(), mp3("Gamma", "Cy", null));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The service is destroyed only if it is still running, so one that already stopped itself
        // is not destroyed twice.
        if (serviceController != null && PlaybackHolder.serviceActive) {
            serviceController.destroy();
        }
        // PlaybackHolder's fields are static and would otherwise carry one test's playing state
        // into the next.
        PlaybackHolder.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ID3v2.3 tag (title, artist, cover) and twenty seconds of silent 128 kbit/s MPEG audio frames. */
    private static byte[] mp3(String title, String artist, byte[] cover) {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        // The leading zero byte is the ID3 text encoding byte, which selects ISO-8859-1 for the
        // text after it.
        frame(frames, "TIT2", ("\0" + title).getBytes(StandardCharsets.ISO_8859_1));
        frame(frames, "TPE1", ("\0" + artist).getBytes(StandardCharsets.ISO_8859_1));
        if (cover != null) {
            ByteArrayOutputStream apic = new ByteArrayOutputStream();
            // APIC body: encoding byte 0, the MIME type ending in a zero byte, picture type 3
            // (front cover in ID3v2), and an empty description ending in a zero byte, then the
            // image bytes.
            apic.writeBytes("\0image/png\0\3\0".getBytes(StandardCharsets.ISO_8859_1));
            apic.writeBytes(cover);
            frame(frames, "APIC", apic.toByteArray());
        }
        // The tag size counts only the frames, not the ten-byte header written next.
        int size = frames.size();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Header "ID3", version 3.0 and no flags, then the size as four bytes of seven bits each;
        // for example a size of 300 is written as 0, 0, 2, 44, since 300 >> 7 is 2 and 300 & 127
        // is 44.
        file.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0, (byte) (size >> 21 & 127), (byte) (size >> 14 & 127),
                (byte) (size >> 7 & 127), (byte) (size & 127)});
        file.writeBytes(frames.toByteArray());
        // 770 frames of 417 bytes make 321,090 bytes of audio; at 128 kbit/s, which is 16,000
        // bytes a second, that lasts about 20.07 s, shown as "0:20".
        for (int i = 0; i < 770; i++) {
            // Only the first four bytes of each frame are set; the rest stay zero.
            byte[] audio = new byte[417];
            audio[0] = (byte) 0xFF;
            audio[1] = (byte) 0xFB;
            audio[2] = (byte) 0x90;
            audio[3] = (byte) 0xC0;
            file.writeBytes(audio);
        }
        return file.toByteArray();
    }

    private static void frame(ByteArrayOutputStream out, String id, byte[] body) {
        out.writeBytes(id.getBytes(StandardCharsets.ISO_8859_1));
        int n = body.length;
        // Unlike the tag header, an ID3v2.3 frame size is a plain 32-bit big-endian count,
        // followed by two zero flag bytes.
        out.writeBytes(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n, 0, 0});
        out.writeBytes(body);
    }

    /**
     * Lets the player, its threads and the main looper run for the given time. Robolectric's
     * MediaController is not joined to the session as the system joins them, so each step hands
     * the player screen's controller callback the metadata and state that the service's session
     * publishes.
     */
    private void run(long millis) {
        // Each step moves the main looper on by 100 ms, so run(300) takes three steps; a millis
        // value that is not a multiple of 100 is rounded up to the next step.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Nothing is forwarded before the player screen has its callback or the service has
            // published metadata.
            if (screen != null && screen.controllerCallback != null && service.metadata != null) {
                // Metadata is compared by reference, so only a new object published by the service
                // is forwarded.
                if (service.metadata != screen.metadata) {
                    screen.controllerCallback.onMetadataChanged(service.metadata);
                }
                PlaybackStateCompat state = service.session.getController().getPlaybackState();
                // State is forwarded only when the state code differs, so position-only updates
                // are not passed on.
                if (state.getState() != screen.playbackState.getState()) {
                    screen.controllerCallback.onPlaybackStateChanged(state);
                }
            }
            try {
                // The real-time pause lets the player's own threads make progress between looper
                // steps; an interrupt ends the run early.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private MainActivity mainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activities.add(controller);
        MainScreenTest.idle();
        return controller.get();
    }

    /** Taps the song in the Music folder, and opens the screen it starts as the device does: the service is bound, created from the hand-off. */
    private MusicPlayerActivity playFromMusicFolder(MainActivity main, String song) throws Exception {
        row(list(shown(main)), "Main storage").performClick();
        MainScreenTest.idle();
        row(list(shown(main)), "Music").performClick();
        MainScreenTest.idle();
        row(list(shown(main)), song).performClick();
        MainScreenTest.idle();
        // Robolectric records the player screen's intent instead of starting it, so it is taken
        // here and used to build the screen by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service must exist and its binder be registered before the screen's setup, because
        // the screen binds during setup and would otherwise get no binder for MusicService.
        serviceController = Robolectric.buildService(MusicService.class).create();
        service = serviceController.get();
        SessionRouting.route(service.session);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup();
        activities.add(controller);
        screen = controller.get();
        // Returns only once the screen has metadata with a media id and the player is playing, or
        // once runUntil's limit is reached.
        runUntil(() -> screen.metadata.getString("android.media.metadata.MEDIA_ID") != null && service.player.isPlaying());
        return screen;
    }

    /** Runs until the condition holds (ten seconds of player time at most), however slow the machine. */
    private void runUntil(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each step, so one already true costs no time; at most
        // 100 steps of 100 ms, ten seconds of looper time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            run(100);
        }
    }

    private static String text(View page, int id) {
        // Looks the view up by NPFog.d(id) and returns its text; a missing view throws a
        // NullPointerException and a view that is not a TextView throws a ClassCastException.
        return ((TextView) page.findViewById(NPFog.d(id))).getText().toString();
    }

    @Test
    public void aSongPlaysWithItsTagsAndTheControlsChangeWhatPlays() throws Exception {
        MusicPlayerActivity player = playFromMusicFolder(mainScreen(), "b.mp3");
        View page = player.pagerAdapter.coverPage.requireView();
        assertEquals("Beta", text(page, 2099955736));
        assertEquals("Bob", text(page, 2099955717));
        assertNotNull(((ImageView) page.findViewById(NPFog.d(2099955719))).getDrawable());
        // The total time shown matches the length of the audio that mp3() writes, about 20
        // seconds.
        assertEquals("0:20", ((TextView) player.findViewById(NPFog.d(2099956595))).getText().toString());
        assertTrue(service.player.isPlaying());

        View root = player.getWindow().getDecorView();
        player.findViewById(NPFog.d(2099956597)).performClick();
        runUntil(() -> !service.player.isPlaying());
        assertFalse(service.player.isPlaying());
        // A second click on the same control resumes, so the seek below runs while playing.
        player.findViewById(NPFog.d(2099956597)).performClick();
        WebDavConnectionTest.withText(root, "+15 s").performClick();
        runUntil(() -> service.player.getCurrentPosition() >= 15000);
        assertTrue(service.player.getCurrentPosition() >= 15000);

        // The playlist is the song tapped, then the folder's other songs.
        WebDavConnectionTest.withText(root, "Next").performClick();
        runUntil(() -> "Alpha".equals(text(page, 2099955736)));
        assertEquals("Alpha", text(page, 2099955736));
        WebDavConnectionTest.withText(root, "Previous").performClick();
        runUntil(() -> "Beta".equals(text(page, 2099955736)));
        assertEquals("Beta", text(page, 2099955736));

        // Repeat one plays the same song again at its end; the next press turns shuffle on.
        player.findViewById(NPFog.d(2099956865)).performClick();
        run(300);
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ONE, service.repeatMode);
        // 19,800 ms is just under the end of the roughly 20 s track, so the repeat happens within
        // a few steps; a position below 19,000 afterwards shows playback started again from the
        // start.
        service.player.seekTo(19800);
        runUntil(() -> service.player.isPlaying() && service.player.getCurrentPosition() < 19000);
        // b.mp3 is at index 0 because the tapped song comes first, so repeating one keeps that
        // index.
        assertEquals(0, service.index);
        assertEquals("Beta", text(page, 2099955736));
        player.findViewById(NPFog.d(2099956865)).performClick();
        run(300);
        assertTrue(service.shuffle);
    }

    @Test
    public void theNotificationMediaButtonsAndMiniBarFollowTheMusic() throws Exception {
        MainActivity main = mainScreen();
        MusicPlayerActivity player = playFromMusicFolder(main, "a.mp3");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(MusicService.NOTIFICATION_ID);
        assertEquals("Alpha", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's next action goes through the receiver to the service.
        notification.actions[1].actionIntent.send();
        MainScreenTest.idle();
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Earlier service starts are also recorded, so intents are skipped until one carries the
        // action extra the receiver adds.
        while (command != null && !command.hasExtra("INTENT_EXTRA_ACTION")) {
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric only records the start, so the command is delivered to the running service
        // by hand.
        service.onStartCommand(command, 0, 1);
        // With a.mp3 tapped the playlist runs a, b, c, so the next command moves to index 1.
        runUntil(() -> service.index == 1 && service.player.isPlaying());
        assertEquals(1, service.index);

        // A headset's pause key reaches the session through the media-button receiver.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        new MusicMediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), button);
        runUntil(() -> !service.player.isPlaying());
        assertFalse(service.player.isPlaying());

        service.player.play();
        runUntil(() -> PlaybackHolder.isPlaying);
        // Destroying the player screen and resuming the main screen makes the main screen show its
        // mini bar while music keeps playing.
        activities.get(1).pause().stop().destroy();
        activities.get(0).resume();
        MainScreenTest.idle();
        TextView bar = main.findViewById(R.id.music_toast_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(PlaybackHolder.nowPlaying, bar.getText().toString());
    }

    @Test
    public void thePlaylistDialogJumpsToTheTrackPicked() throws Exception {
        MusicPlayerActivity player = playFromMusicFolder(mainScreen(), "a.mp3");
        player.pagerAdapter.coverPage.requireView().findViewById(R.id.music_player_playlist_button).performClick();
        run(300);
        PlaylistFragment dialog = (PlaylistFragment) player.getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        RecyclerView rows = (RecyclerView) dialog.requireView();
        // A dialog's view is not laid out here, and a RecyclerView without a layout pass has no
        // child rows to find, so it is measured and laid out by hand.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        row(rows, "c.mp3").performClick();
        runUntil(() -> "Gamma".equals(text(player.pagerAdapter.coverPage.requireView(), 2099955736)));
        assertEquals("Gamma", text(player.pagerAdapter.coverPage.requireView(), 2099955736));
        // Picking a track closes the dialog; it may still be in the middle of removal when this
        // runs.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}

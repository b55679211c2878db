/*
 * Shows the now-playing screen for PlaybackHolder.currentItem and sends user commands to MusicService
 * through the transport controls of controllerHolder. The metadata and playbackState fields are
 * public and never reassigned in this class, yet updateButtons and updateMetadata redraw the
 * screen from them, so they change only through the helper objects this activity is handed to.
 * Every control is a no-op while controllerHolder is null. While the activity is resumed, two
 * timers run SlideshowTask every second and ProgressUpdateTask every 100 ms. On TV devices,
 * dispatchKeyEvent remaps D-pad keys for focus, seeking and paging.
 */
package com.alrinex.fileexplorer.filereaders.music;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.Timer;

import np.NPFog;

import unnamed.DeviceUtils;
import unnamed.BrowserConnectionCallback;
import unnamed.CharClass;
import unnamed.ControllerCallback;
import unnamed.CoverPageFragment;
import unnamed.DateTimeUtils;
import unnamed.FavoritesDao;
import unnamed.FolderItem;
import unnamed.IndicatorFocusListener;
import unnamed.LyricsAdapter;
import unnamed.LyricsLoadTask;
import unnamed.LyricsPage;
import unnamed.MusicPagerAdapter;
import unnamed.PlaybackHolder;
import unnamed.ProgressUpdateTask;
import unnamed.RepeatMode;
import unnamed.SeekBarListener;
import unnamed.ServerSession;
import unnamed.SlideshowTask;
import unnamed.Target;
import unnamed.TaskDispatcher;
import unnamed.ViewClickListener;

public class MusicPlayerActivity extends Target {
    public static final int INITIAL_VALUE = 0;

    static {
        // Runs once when the class is loaded, before any instance exists.
        DeviceUtils.init();
    }

    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat controllerHolder;
    public ControllerCallback controllerCallback;
    /**
     * Starts as empty metadata rather than null, so reads made before the first update find
     * missing keys; for example, the duration falls back to 0.
     */
    public MediaMetadataCompat metadata = new MediaMetadataCompat.Builder().build();
    /**
     * Placeholder with state NONE, position 0 and speed 0, stamped with the current
     * elapsedRealtime, so getCurrentPosition returns 0 until a real state arrives.
     */
    public PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
            .setState(PlaybackState.STATE_NONE, 0L, 0f, SystemClock.elapsedRealtime())
            .build();
    /**
     * Changed by onClickRepeatButton and drawn by updateButtons.
     */
    public RepeatMode repeatMode = RepeatMode.RepeatModeAll;
    public TextView positionView, durationView;
    public SeekBar seekBar;
    public SeekBarListener seekBarListener;
    public boolean seeking = false;
    public boolean paused = false;
    /**
     * A new Timer is created in onResume and cancelled and nulled in onStop; Timer runs its tasks
     * on its own background thread, so any view changes they make must be posted to the main
     * thread.
     */
    public Timer progressTimer, positionTimer;
    public MusicPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FolderItem folder = PlaybackHolder.currentItem;
        // Returning right after finish skips connecting and inflating the layout, so onDestroy
        // must cope with mediaBrowser and controllerHolder both being null.
        if (folder == null) {
            this.finish();
            return;
        }

        Context ctxt = this.getBaseContext();
        this.mediaBrowser = new MediaBrowserCompat(ctxt, new ComponentName(ctxt, MusicService.class), new BrowserConnectionCallback(this), null);
        // connect returns before the connection exists; controllerHolder is never assigned in this
        // class, and every control handler treats null as not ready.
        this.mediaBrowser.connect();

        this.setContentView(NPFog.d(2100283804));
        if (DeviceUtils.isTv(ctxt)) {
            this.findViewById(NPFog.d(2099956864)).setVisibility(View.GONE);
        }

        this.positionView = this.findViewById(NPFog.d(2099956594));
        this.durationView = this.findViewById(NPFog.d(2099956595));
        this.seekBar = this.findViewById(NPFog.d(2099956866));
        // Kept in a field because dispatchKeyEvent calls its start and stop tracking methods
        // directly when seeking with the D-pad.
        this.seekBar.setOnSeekBarChangeListener(
                this.seekBarListener = new SeekBarListener(this)
        );

        ImageButton returnButton = this.findViewById(NPFog.d(2099956598));
        returnButton.setOnClickListener(new ViewClickListener(this, 1));

        // set up album cover and lyrics page adapter
        this.pagerAdapter = new MusicPagerAdapter(this);
        ViewPager2 viewPager = this.findViewById(NPFog.d(2099956874));
        // A limit of 2 keeps both pager pages alive, so pagerAdapter.coverPage and lyricsPage can
        // stay available to updateMetadata.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(this.pagerAdapter);

        WormDotsIndicator dotsIndicator = this.findViewById(NPFog.d(2099956873));
        dotsIndicator.setViewPager2(viewPager);

        dotsIndicator.setOnFocusChangeListener(new IndicatorFocusListener(this, dotsIndicator));
    }

    @Override
    public final void onDestroy()
    {
        // Unregistering first stops controller callbacks from reaching this activity while it is
        // torn down.
        if (this.controllerHolder != null) {
            this.controllerHolder.unregisterCallback(this.controllerCallback);
        }

        if (this.mediaBrowser != null) {
            this.mediaBrowser.disconnect();
            this.mediaBrowser = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        this.positionTimer = new Timer();
        // First run after one second, then every second; a cancelled Timer can't be rescheduled,
        // which is why a new one is created on each resume.
        this.positionTimer.schedule(new SlideshowTask(this, 0), 1000, 1000);

        this.progressTimer = new Timer();
        ProgressUpdateTask progress = new ProgressUpdateTask(this);
        // Starts immediately and repeats every 100 ms, ten times a second.
        this.progressTimer.schedule(progress, 0, 100);
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // Cancelling and nulling both timers lets the next onResume start fresh ones.
        if (this.positionTimer != null) {
            this.positionTimer.cancel();
            this.positionTimer = null;
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    public void onClickPlayPreviousButton(View view)
    {
        if (this.controllerHolder != null) {
            this.controllerHolder.getTransportControls().skipToPrevious();
        }
    }

    public void onClickPlayButton(View view)
    {
        if(this.controllerHolder == null) return;
        // TextUtils.isEmpty treats null as empty; when there is no current track, the button plays
        // the first playlist item by its media ID instead of toggling playback.
        if(this.metadata == null || TextUtils.isEmpty(this.metadata.getDescription().getTitle())) {
            FolderItem folder = PlaybackHolder.currentItem;
            // With an empty playlist the button does nothing.
            if (folder.items.size() > 0) {
                ServerSession media = (ServerSession) folder.items.get(0);
                this.controllerHolder.getTransportControls().playFromMediaId(String.valueOf(media.timestamp), null);
            }
            return;
        }

        // BUFFERING counts as playing, so a tap while buffering pauses instead of sending another
        // play.
        if (this.playbackState.getState() != PlaybackState.STATE_PLAYING && this.playbackState.getState() != PlaybackState.STATE_BUFFERING) {
            this.controllerHolder.getTransportControls().play();
        } else {
            this.controllerHolder.getTransportControls().pause();
        }
    }

    public void onClickPlayNextButton(View view)
    {
        if (this.controllerHolder != null) {
            this.controllerHolder.getTransportControls().skipToNext();
        }
    }

    public void onClickRepeatButton(View view)
    {
        if (this.controllerHolder == null) return;

        ImageButton button = (ImageButton)view;
        Bundle repeatOrShuffleBundle = null;
        // The button cycles all, then one, then shuffle, then back to all. Under
        // PlaybackStateCompat, repeat value 1 is REPEAT_MODE_ONE, repeat value 2 is
        // REPEAT_MODE_ALL and shuffle value 1 is SHUFFLE_MODE_ALL. The shuffle step sends only the
        // shuffle mode, and the step back to all sends only the repeat mode.
        if (RepeatMode.RepeatModeAll.equals(this.repeatMode)) {
            this.repeatMode = RepeatMode.RepeatModeOne;
            button.setImageResource(R.drawable.player_repeat_one);

            // update repeat mode
            repeatOrShuffleBundle = new Bundle();
            repeatOrShuffleBundle.putInt("android.support.v4.media.session.action.ARGUMENT_REPEAT_MODE", 1);
            this.controllerHolder.getTransportControls().sendCustomAction("android.support.v4.media.session.action.SET_REPEAT_MODE", repeatOrShuffleBundle);
        }
        else if (RepeatMode.RepeatModeOne.equals(this.repeatMode)) {
            this.repeatMode = RepeatMode.RepeatModeShuffle;
            button.setImageResource(R.drawable.player_shuffle);

            // update shuffle mode
            repeatOrShuffleBundle = new Bundle();
            repeatOrShuffleBundle.putInt("android.support.v4.media.session.action.ARGUMENT_SHUFFLE_MODE", 1);
            this.controllerHolder.getTransportControls().sendCustomAction("android.support.v4.media.session.action.SET_SHUFFLE_MODE", repeatOrShuffleBundle);
        }
        else if (RepeatMode.RepeatModeShuffle.equals(this.repeatMode)) {
            this.repeatMode = RepeatMode.RepeatModeAll;
            button.setImageResource(R.drawable.player_repeat_all);

            // update repeat mode
            repeatOrShuffleBundle = new Bundle();
            repeatOrShuffleBundle.putInt("android.support.v4.media.session.action.ARGUMENT_REPEAT_MODE", 2);
            this.controllerHolder.getTransportControls().sendCustomAction("android.support.v4.media.session.action.SET_REPEAT_MODE", repeatOrShuffleBundle);
        }
        else {
            // Any unexpected value resets the cycle to repeat-all.
            this.repeatMode = RepeatMode.RepeatModeAll;
            button.setImageResource(R.drawable.player_repeat_all);

            // update repeat mode
            repeatOrShuffleBundle = new Bundle();
            repeatOrShuffleBundle.putInt("android.support.v4.media.session.action.ARGUMENT_REPEAT_MODE", 2);
            this.controllerHolder.getTransportControls().sendCustomAction("android.support.v4.media.session.action.SET_REPEAT_MODE", repeatOrShuffleBundle);
        }
    }

    public void onClickBackward15sButton(View view)
    {
        // Works from the extrapolated position rather than the last reported one. For example, 10
        // 000 ms gives -5 000 ms, which is sent as is, because no clamping happens here.
        long last = this.getCurrentPosition();
        long now = last - 15000;
        if (this.controllerHolder != null) {
            this.controllerHolder.getTransportControls().seekTo(now);
        }
    }

    public void onClickForward15sButton(View view)
    {
        long last = this.getCurrentPosition();
        // For example, 200 000 ms becomes 215 000 ms; the result is not checked against the track
        // duration.
        long now = last + 15000;
        if (this.controllerHolder != null) {
            this.controllerHolder.getTransportControls().seekTo(now);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        // Non-TV devices get the default key handling unchanged.
        if (!DeviceUtils.isTv(this.getBaseContext())) return super.dispatchKeyEvent(event);

        View focusedView = this.getCurrentFocus();

        // With nothing focused, the event is reported as unhandled and is not passed to super.
        if (focusedView == null) return false;

        int code = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Pressing down from one of these top-row buttons jumps focus straight to the play
                // button; returning true stops the default focus search from moving it anywhere
                // else.
                if (focusedView.getId() == R.id.music_repeat_button
                        || focusedView.getId() == R.id.music_player_playlist_button
                        || focusedView.getId() == R.id.music_player_playlist_add_button
                        || focusedView.getId() == R.id.music_player_favorite_button
                ) {
                    ImageButton btnPlay = this.findViewById(NPFog.d(2099956597));
                    if (btnPlay != null) {
                        btnPlay.requestFocus();
                        return true;
                    }
                }
            } else if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focusedView.getId() == R.id.music_seek_bar) {
                    // Key down starts tracking and the matching key up stops it, so D-pad stepping
                    // on the seek bar goes through the same listener path as a touch drag.
                    this.seekBarListener.onStartTrackingTouch(this.seekBar);
                } else if (focusedView.getId() == R.id.music_player_favorite_button
                        || focusedView.getId() == R.id.music_player_forward_button
                        || focusedView.getId() == R.id.lyrics_recyclerview
                ) {
                    ViewPager2 viewPager = this.findViewById(NPFog.d(2099956874));
                    int pagerItem = viewPager.getCurrentItem();
                    // From these views, right moves the pager from page 0 to page 1 and left moves
                    // it back; the event still goes to super afterwards.
                    if (pagerItem == 0 && code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        viewPager.setCurrentItem(1);
                    } else if (pagerItem == 1 && code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focusedView.getId() == R.id.music_seek_bar) {
                    this.seekBarListener.onStopTrackingTouch(this.seekBar);
                }
            }
        }

        // Events are still passed on after the custom handling, so normal focus movement and seek
        // bar stepping happen too.
        return super.dispatchKeyEvent(event);
    }

    public final void updateMetadata(MediaMetadataCompat metadata)
    {
        // Finds the playlist entry whose timestamp equals the numeric MEDIA_ID, for example "1700"
        // matching timestamp 1700. Long.parseLong throws if the ID is not numeric. If nothing
        // matches, the cover and lyrics are left unchanged and only the duration and progress are
        // updated.
        ServerSession media = null;
        FolderItem folder = PlaybackHolder.currentItem;
        if (folder != null) {
            for (ServerSession item : (java.util.List<ServerSession>) folder.items) {
                long mediaId = Long.parseLong(metadata.getString("android.media.metadata.MEDIA_ID"));
                if (mediaId == item.timestamp) {
                    media = item;
                    break;
                }
            }
        }

        if (media != null) {
            Metadata itemMetadata = media.metadata;
            ServerInfo itemServer = media.serverInfo;

            // The cover update is skipped if the pager has not yet created the page or the page
            // has no view yet.
            CoverPageFragment page = this.pagerAdapter.coverPage;
            if (page != null) {
                page.item = media;
                View pageView = page.getView();
                if (pageView != null) {
                    FavoritesDao store = new FavoritesDao(page.getContext());
                    // The favorite icon shows whether this item, together with its server, is
                    // already saved in FavoritesDao.
                    boolean isAdded = store.isFavorite(itemMetadata, itemServer);
                    ImageButton button = pageView.findViewById(NPFog.d(2099956599));
                    if (isAdded) {
                        button.setImageResource(R.drawable.ic_favorites_gray);
                    }
                    else {
                        button.setImageResource(R.drawable.ic_favorites_skeleton);
                    }

                    ImageView ivAlbumArt = pageView.findViewById(NPFog.d(2099955719));

                    Bitmap bitmap = metadata.getBitmap("android.media.metadata.ALBUM_ART");
                    // Without album art the default cover is set, so the previous track's art does
                    // not stay on screen.
                    if (bitmap != null) {
                        ivAlbumArt.setImageBitmap(bitmap);
                    } else {
                        ivAlbumArt.setImageResource(R.drawable.default_music_cover);
                    }

                    TextView tvTitle = pageView.findViewById(NPFog.d(2099955736));
                    tvTitle.setText(metadata.getString("android.media.metadata.TITLE"));

                    TextView tvArtist = pageView.findViewById(NPFog.d(2099955717));
                    tvArtist.setText(metadata.getString("android.media.metadata.ARTIST"));
                }
            }

            LyricsPage lyricsContainer = this.pagerAdapter.lyricsPage;
            if (lyricsContainer != null) {
                // The lyrics are cleared before any load, so the previous track's lines never show
                // against the new one.
                lyricsContainer.lyrics = null;
                LyricsAdapter lyricsAdapter = lyricsContainer.adapter;
                lyricsAdapter.lines = null;
                lyricsAdapter.currentLine = -1;
                lyricsAdapter.refresh();

                Context ctxt = lyricsContainer.getContext();
                // When offline, the page stays cleared and no load is queued; otherwise
                // LyricsLoadTask runs through TaskDispatcher.
                if (!CharClass.isNetworkAvailable(ctxt)) {
                    lyricsContainer.lyrics = null;
                    LyricsAdapter lyricsAdapter2 = lyricsContainer.adapter;
                    lyricsAdapter2.lines = null;
                    lyricsAdapter2.currentLine = -1;
                    lyricsAdapter2.refresh();
                } else {
                    TaskDispatcher.execute(new LyricsLoadTask(lyricsContainer, media, itemServer, ctxt));
                }
            }
        }


        // the duration comes from the activity's current metadata
        double val = Math.floor((this.metadata.getLong("android.media.metadata.DURATION")) / 1000.0);
        this.durationView.setText(DateTimeUtils.formatSeconds((int)val));

        this.seekBar.setMax((int)Math.floor((this.metadata.getLong("android.media.metadata.DURATION")) / 1000.0));
        // Uses the last reported position, not getCurrentPosition; for example, 61 500 ms sets the
        // progress to 61.
        val = Math.floor((this.playbackState.getPosition()) / 1000.0);
        this.seekBar.setProgress((int)val);

    }

    /**
     * In any state other than PLAYING, the stored position is returned as is. While playing, the
     * result is position plus the time elapsed since mUpdateTime multiplied by speed. Both times
     * come from elapsedRealtime, so changing the wall clock has no effect. For example, 30 000 ms
     * reported 2 000 ms ago gives 32 000 ms at speed 1.0 and 33 000 ms at speed 1.5.
     */
    public final long getCurrentPosition() {
        if (this.playbackState.getState() != PlaybackState.STATE_PLAYING) {
            return this.playbackState.getPosition();
        }

        long updateTime = SystemClock.elapsedRealtime();
        long val = updateTime - this.playbackState.getLastPositionUpdateTime();
        val = (long)(val * this.playbackState.getPlaybackSpeed());
        long last = this.playbackState.getPosition() + val;
        return last;
    }

    public final void updateButtons()
    {
        ImageButton btnRepeat = this.findViewById(NPFog.d(2099956865));
        if (RepeatMode.RepeatModeShuffle.equals(this.repeatMode)) {
            btnRepeat.setImageResource(R.drawable.player_shuffle);
        }
        else if (RepeatMode.RepeatModeOne.equals(this.repeatMode)) {
            btnRepeat.setImageResource(R.drawable.player_repeat_one);
        }
        else {
            btnRepeat.setImageResource(R.drawable.player_repeat_all);
        }

        ImageButton btnPlay = this.findViewById(NPFog.d(2099956597));
        // Only PAUSED shows the play icon; every other state, including NONE and BUFFERING, shows
        // pause.
        if(this.playbackState.getState() == PlaybackState.STATE_PAUSED) {
            btnPlay.setImageResource(R.drawable.ic_player_play);
        }
        else {
            btnPlay.setImageResource(R.drawable.ic_player_pause);
        }

        // The cover and lyrics are redrawn only while playing or paused; each such call clears the
        // lyrics page again and, when online, queues another LyricsLoadTask.
        if (this.playbackState.getState() == PlaybackState.STATE_PLAYING || this.playbackState.getState() == PlaybackState.STATE_PAUSED) {
            MediaMetadataCompat metadata = this.metadata;
            if (metadata != null) this.updateMetadata(metadata);
        }
    }
};

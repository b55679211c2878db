/*
 * Plays one video file full screen with two engines: one held in exoPlayer and shown in a media3
 * PlayerView, and an mpv engine held in mpvView; every control checks exoPlayer first and only
 * then falls back to mpvView. onCreate restores the file, server and folder listing, wires buttons
 * and gestures and calls loadMedia, which hands work to a background task tagged with
 * loadGeneration. loadPlayer starts the exoPlayer path, and onPlayerError switches to loadWithMpv
 * when that fails for a source other than Pan115. playNext changes files through stopPlayback,
 * which saves the resume position and releases the active engine before its callback starts the
 * next file. Two timers refresh position and UI while the activity is resumed, and the lifecycle
 * callbacks pause, restore brightness and release everything in order.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.mpv.MPVLib;
import com.alrinex.ndklibs.LibAss;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import np.NPFog;

import unnamed.BackClickListener;
import unnamed.BooleanPropertyRunnable;
import unnamed.CacheMetaFactory;
import unnamed.CharsetDetector;
import unnamed.DateTimeUtils;
import unnamed.DeviceUtils;
import unnamed.FileUtils;
import unnamed.FolderPlaylist;
import unnamed.ForwardClickListener;
import unnamed.HideControlsTask;
import unnamed.InfoClickListener;
import unnamed.LoadMediaTask;
import unnamed.LoadWithMpvRunnable;
import unnamed.LoadingHider;
import unnamed.LongPropertyRunnable;
import unnamed.LoopClickListener;
import unnamed.NextClickListener;
import unnamed.PlayPauseClickListener;
import unnamed.VideoMetadataCallback;
import unnamed.PlaybackHolder;
import unnamed.PreferencesUtils;
import unnamed.PlaybackEndRunnable;
import unnamed.PlaybackIconUpdater;
import unnamed.PlaybackState2;
import unnamed.PlaylistButtonClickListener;
import unnamed.PositionTask;
import unnamed.PrevClickListener;
import unnamed.PropertyEventRunnable;
import unnamed.ProtocolType;
import unnamed.ReleaseAndFinishTask;
import unnamed.ReleaseTask;
import unnamed.RemoteFileProvider;
import unnamed.ResetUiRunnable;
import unnamed.Result;
import unnamed.ResultCallbackContract;
import unnamed.ResumePosition;
import unnamed.ResumeUiUpdater;
import unnamed.RewindClickListener;
import unnamed.SeekKeyListener;
import unnamed.ShowLoadingRunnable;
import unnamed.ShuffleClickListener;
import unnamed.SpeedClickListener;
import unnamed.SpeedMenuItemListener;
import unnamed.SubtitleClickListener;
import unnamed.Target;
import unnamed.TaskDispatcher;
import unnamed.TextJoiner;
import unnamed.TrackInfo;
import unnamed.TrackUpdateRunnable;
import unnamed.UiUpdateTask;
import unnamed.WindowInsetsListener;

/**
 * Implements the listeners of both engines (Player.Listener for exoPlayer, MPVLib.EventObserver for
 * mpv) as well as the seek bar, session and audio focus listeners. This one instance therefore
 * receives every playback, seek and focus event and routes it to whichever engine is active.
 */
public class VideoPlayerActivity extends Target implements Player.Listener, MPVLib.EventObserver, SeekBar.OnSeekBarChangeListener, MediaSession.Callback, AudioManager.OnAudioFocusChangeListener {
    public static boolean initialized;
    /**
     * Static, so a speed chosen in one player instance is reused by the next. loadPlayer and
     * loadWithMpv apply it only when it differs from 1.0 and otherwise leave the engine at its
     * default.
     */
    public static double playbackSpeed;

    public GestureDetector gestureDetector;
    public ViewGroup gestureView;

    public BrightnessOverlay brightnessOverlay;
    public VolumeOverlay volumeOverlay;
    public SeekOverlay seekOverlay;

    public boolean controlsLocked;
    public String sourceUrl;
    /**
     * Incremented by every loadMedia call and by onDestroy. The value captured in loadMedia
     * travels with its LoadMediaTask, so a later load or a destruction leaves older tasks holding
     * a number that no longer matches this field.
     */
    public int loadGeneration;
    public FolderPlaylist folderPlaylist;
    /**
     * These four fields are read by onTracksChanged only for Pan115 sources. While
     * subtitleSelectionPending is set, the next track list either disables text tracks when
     * forceSubtitleOff is set, or selects the first supported text track that matches
     * preferredSubtitleLabel; preferredSubtitleLanguage is consulted only when the label is empty.
     * loadMedia clears the pending flag.
     */
    public boolean subtitleSelectionPending;
    public boolean forceSubtitleOff;
    public String preferredSubtitleLabel;
    public String preferredSubtitleLanguage;
    /**
     * Read from the resume_playback setting in onCreate. When true, stopPlayback stores the
     * current position in seconds, and loadPlayer or loadWithMpv start from the stored position if
     * no explicit start position is set.
     */
    public boolean resumePlayback;

    public ServerInfo serverInfo;
    public Metadata metadata;
    /**
     * Files of the surrounding folder, taken from PlaybackQueue.items or from saved instance
     * state. playNext walks it in order, shuffledPlaylist copies it, and loadMedia passes a
     * snapshot copy to its background task.
     */
    public ArrayList<Metadata> folderContents;

    public AudioManager audioManager;
    public AudioFocusRequest audioFocusRequest;

    /**
     * Set at the start of onDestroy, before stopPlayback runs. As a result releasePlayer skips the
     * player view, the UI reset is not posted, and startTimersIfActive refuses to restart the
     * timers.
     */
    public boolean destroyed;
    public Timer uiUpdateTimer;
    public MpvPlayerView mpvView;
    public LibAss assLib;
    /**
     * Null while mpv is in use or after releasePlayer. Every control method tests this field
     * before mpvView, so if both were set the exoPlayer path would win.
     */
    public ExoPlayer exoPlayer;
    /**
     * Shuffled copy of folderContents. playNext uses it instead of folderContents only when
     * loopMode is Shuffle, and replaces it with a fresh shuffle once its end is reached.
     */
    public ArrayList playlist;
    public String systemLanguage;
    public MediaSession playerSession;
    public View controlsView;
    public boolean speedMenuShown;
    public Timer positionTimer;

    /**
     * Cleared in onResume when playback is running. While it stays false, onResume restarts
     * playback on return from the background.
     */
    public boolean pausedByUser = false;
    /**
     * Starts true, so the first onResume after onCreate skips its body. onPause sets it false, and
     * while it is false the mpv property callbacks drop their events instead of touching the UI.
     */
    public boolean resumed = true;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. onProgressChanged records
     * positions only during this window, and updateDuration leaves the seek bar maximum alone
     * while it is set.
     */
    public boolean seeking = false;
    public boolean running = false;

    /**
     * Screen brightness mode read in onCreate, or -1 when reading failed. onPause writes it back
     * only when it is not -1 and differs from the current mode.
     */
    public int originalBrightnessMode = -1;

    public String seekTag = "seek";

    public GestureState gestureState = GestureState.GestureStateNone;
    public GestureType gestureType = GestureType.GestureTypeUnknown;
    public SwipeDirection swipeDirection = SwipeDirection.Unknown;
    /**
     * Seek bar position in seconds that the user has dragged to, or -1 when the thumb has not
     * moved since tracking started. onStopTrackingTouch seeks only for values of 0 or more.
     */
    public int pendingSeekPosition = -1;

    public final Handler uiHandler = new Handler();
    public final Runnable controlsRunnable = new HideControlsTask(this, 1);

    /**
     * Start position in milliseconds for a Pan115 source, used once by loadPlayer and then reset.
     * This constant serves as the no-pending-position marker, both here and in loadPlayer.
     */
    public long pendingStartPosition = -9223372036854775807L;

    /**
     * Files listed here are deleted and the list is cleared in onDestroy.
     */
    public final ArrayList<File> tempSubtitleFiles = new ArrayList<>();

    public LoopMode loopMode = LoopMode.LoopNone;

    // subtitle
    public ArrayList<File> externalSubtitles = new ArrayList<>();
    /**
     * Original subtitle names of cached subtitle files
     */
    public final HashMap<File, String> subtitleNames = new HashMap<>();
    /**
     * ASS and SSA files from externalSubtitles, rebuilt on every prepareSubtitles call. They are
     * kept apart because prepareSubtitles hands only the other formats to exoPlayer as subtitle
     * configurations.
     */
    public ArrayList<File> assSubtitles = new ArrayList<>();
    public File pendingSubtitleFile = null;

    /**
     * Set when the user has interacted with the player controls
     */
    public boolean userInteracted = false;

    /**
     * hideControlsTask is posted on hideHandler by scheduleHideControls and removed again there
     * and in onDestroy, so at most one auto-hide is pending at a time.
     */
    public final Handler hideHandler = new Handler();
    public final HideControlsTask hideControlsTask = new HideControlsTask(this, 1);

    /**
     * Explicit start position in seconds. When above 0 it takes priority over the saved resume
     * position in both loadPlayer and loadWithMpv.
     */
    public long startPositionSeconds = 0L;

    /**
     * Guards stopPlayback against re-entry. It is set on entry and cleared by releasePlayer or by
     * the branch that finds no engine, so a second call made during a release returns at once and
     * its callback is never run.
     */
    public boolean stopping = false;

    static {
        // Runs once when the class is loaded and resets the shared speed to normal.
        DeviceUtils.init();
        initialized = true;
        playbackSpeed = 1.0;
    }

    /**
     * Moves 15 seconds back on the active engine and shows the controls; exoPlayer works in
     * milliseconds, mpv in whole seconds. No seek is made when fewer than 15 seconds have played:
     * position 10000 ms gives -5000 and is ignored, while 40000 ms seeks to 25000 ms.
     */
    public static void seekBackward(VideoPlayerActivity vpa) {
        vpa.userInteracted = true;
        long seconds = 15000;
        if (vpa.exoPlayer != null) {
            long pos = vpa.exoPlayer.getCurrentPosition();
            pos -= seconds;
            if (pos > 0) vpa.exoPlayer.seekTo(pos);
        } else if (vpa.mpvView != null) {
            int pos = vpa.mpvView.getPosition() - (int) (seconds / 1000.0);
            if (pos > 0) MPVLib.setPropertyInt("time-pos", pos);
        }
        vpa.showControls();
    }

    /**
     * Turns subtitle metadata into local files. Only srt, ass and ssa names are kept. Local and
     * MediaStore entries are used in place if the file exists. Remote entries are copied into the
     * local cache when isDownloadNeeded reports the cached copy stale, and each cached file is
     * mapped to its original name in subtitleNames so prepareSubtitles can judge the format from
     * that name. An empty input list returns an empty result.
     */
    public static ArrayList<File> collectSubtitles(VideoPlayerActivity vpa, ServerInfo info, List subtitles, HashMap subtitleNames) {
        Context context = vpa.getBaseContext();
        ArrayList<File> files = new ArrayList<>();
        if (!subtitles.isEmpty()) {
            ArrayList<Metadata> subs = new ArrayList<>();
            for (Metadata sub : (List<Metadata>) subtitles) {
                if (FileUtils.hasExtensionIn(sub.getName(), new String[] { "srt", "ass", "ssa" })) subs.add(sub);
            }

            if (info.protocolType == ProtocolType.ProtocolTypeLocal || info.protocolType == ProtocolType.ProtocolTypeMediaStore) {
                for (Metadata sub : subs) {
                    File f = new File(sub.getPath());
                    if (f.exists()) files.add(f);
                }
            } else {
                // Remote subtitles are fetched into the local cache first
                RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, info, null);
                for (Metadata sub : subs) {
                    Metadata timeStampMeta = CacheMetaFactory.getCacheMetadata(context, sub, info, false);
                    // The cache metadata supplies both the staleness check and the local path. If
                    // no file exists at that path afterwards, the entry is simply left out of the
                    // result.
                    boolean downloadNeeded = RemoteFileProvider.isDownloadNeeded(sub, timeStampMeta);
                    if (downloadNeeded) provider.copyFile2(sub, timeStampMeta, null);

                    String path = timeStampMeta.getPath();
                    if (path != null) {
                        File newFile = new File(path);
                        if (newFile.exists()) {
                            files.add(newFile);
                            if (sub.getName() != null) subtitleNames.put(newFile, sub.getName());
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Moves 15 seconds ahead on the active engine and shows the controls. exoPlayer seeks only
     * when the target lies before the duration, while mpv keeps a 2 second margin. For example,
     * with duration 100, position 80 seeks to 95, but position 84 would give 99, which is not
     * below 98, so nothing happens.
     */
    public static void seekForward(VideoPlayerActivity vpa) {
        vpa.userInteracted = true;
        long seconds = 15000;
        if (vpa.exoPlayer != null) {
            long pos = vpa.exoPlayer.getCurrentPosition();
            pos += seconds;
            if (pos < vpa.exoPlayer.getDuration()) vpa.exoPlayer.seekTo(pos);
        } else if (vpa.mpvView != null) {
            int pos = vpa.mpvView.getPosition() + (int) (seconds / 1000.0);
            if (pos < vpa.mpvView.getDuration() - 2) MPVLib.setPropertyInt("time-pos", pos);
        }
        vpa.showControls();
    }

    /**
     * Returns the string handed to the engines. For local and MediaStore sources this is the file
     * path. Remote sources return the provider's streaming URL, falling back to the plain path
     * when the provider reports failure.
     */
    public static String resolvePlaybackUrl(VideoPlayerActivity vpa) {
        Context context = vpa.getBaseContext();
        String path = vpa.metadata.getPath();
        ServerInfo info = vpa.serverInfo;
        ProtocolType type = info.protocolType;
        if (type != ProtocolType.ProtocolTypeLocal && type != ProtocolType.ProtocolTypeMediaStore) {
            Result result = CacheMetaFactory.getFileProvider(context, info, null).getStreamUrl(vpa.metadata);
            if (result.success) {
                return (String) result.value;
            }
            return path;
        }
        return vpa.metadata.getPath();
    }

    /**
     * Builds or reuses the exoPlayer engine and starts the given URL. The start position is chosen
     * in order: startPositionSeconds converted to milliseconds, otherwise the saved resume
     * position, and for Pan115 sources a pending millisecond position overrides both. Any
     * exception is wrapped into a PlayerException and sent to onPlayerError, which can fall back
     * to mpv.
     */
    public static void loadPlayer(VideoPlayerActivity vpa, String url) {
        Context context = vpa.getBaseContext();
        ((TextView) vpa.findViewById(NPFog.d(2099956819))).setText(R.string.decode_hw);

        try {
            if (vpa.exoPlayer == null) vpa.exoPlayer = vpa.createExoPlayer();

            // Example: startPositionSeconds 0 with a saved resume position of 90 gives 90000 ms.
            // startPositionSeconds 30 gives 30000 ms, and the resume position is not read.
            long startPositionMs = (vpa.startPositionSeconds > 0) ? vpa.startPositionSeconds * 1000L : 0L;
            if (startPositionMs <= 0 && vpa.resumePlayback) {
                ResumePosition resumePosition = new ResumePosition(context, vpa.metadata, vpa.serverInfo);
                long pos = resumePosition.position;
                if (pos > 0) startPositionMs = pos * 1000L;
            }
            // pendingStartPosition is already in milliseconds and is consumed here, so a later
            // reload starts from the normal order again.
            if (vpa.isPan115Source() && vpa.pendingStartPosition != -9223372036854775807L) {
                startPositionMs = vpa.pendingStartPosition;
                vpa.pendingStartPosition = -9223372036854775807L;
            }

            // Only non-ASS subtitles come back here; ASS and SSA files are left in assSubtitles by
            // prepareSubtitles.
            ArrayList<MediaItem.SubtitleConfiguration> subtitles = vpa.prepareSubtitles();
            Uri uri = (url == null) ? null : Uri.parse(url);
            // Pan115 streams are declared as HLS explicitly. For other sources the MIME type is
            // left null.
            String mimeType = vpa.isPan115Source() ? "application/x-mpegURL" : null;
            // Without a URL the media item carries no source.
            MediaItem item = new MediaItem.Builder().setUri(uri).setMimeType(mimeType)
                    .setSubtitleConfigurations(subtitles).build();

            ExoPlayer player = vpa.exoPlayer;
            // With a positive position the single item starts there; otherwise the list form
            // starts at the default position.
            if (startPositionMs > 0) {
                player.setMediaItem(item, startPositionMs);
            } else {
                player.setMediaItems(Collections.singletonList(item));
            }

            TrackSelectionParameters.Builder builder = vpa.exoPlayer.getTrackSelectionParameters().buildUpon();
            // With auto_load_subtitle on, text tracks (type 3) are enabled, the system display
            // language is preferred and earlier manual overrides are dropped. With it off, text
            // tracks are disabled entirely.
            boolean autoLoadSubs = PreferencesUtils.getBoolean(context, "auto_load_subtitle");
            if (autoLoadSubs) {
                builder.setTrackTypeDisabled(3, false);
                builder.setPreferredTextLanguage(vpa.systemLanguage);
                builder.clearOverrides();
            } else {
                builder.setTrackTypeDisabled(3, true);
            }
            vpa.exoPlayer.setTrackSelectionParameters(builder.build());
            vpa.exoPlayer.setPlayWhenReady(true);

            // Applied before prepare so playback starts at the shared speed.
            if (playbackSpeed != 1.0) vpa.exoPlayer.setPlaybackSpeed((float) playbackSpeed);
            vpa.exoPlayer.prepare();
        } catch (Exception e) {
            // The wrapped error carries code 1000.
            PlaybackException error = new PlaybackException("Failed to load exoplayer", e, 1000);
            vpa.onPlayerError(error);
        }
        // Runs after success and after failure alike, posting the UI update to the main thread.
        vpa.postUiUpdate();
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // The icon method takes a paused flag, hence the negation. The duration label is refreshed
        // every time playback starts.
        updatePlayPauseIcon(!isPlaying);
        if (isPlaying) updateDuration();
    }

    /**
     * Changes only the active engine; the static playbackSpeed is left as it is.
     */
    public final void setPlaybackSpeed(double speed) {
        userInteracted = true;
        if (exoPlayer != null) {
            exoPlayer.setPlaybackSpeed((float) speed);
        } else if (mpvView != null) {
            MPVLib.setPropertyDouble("speed", speed);
        }
    }

    /**
     * Tears down the exoPlayer side. The media session id is removed from the shared id set under
     * its lock and the session is released, with any failure ignored. The engine is then released,
     * and the view is detached unless the activity is already destroyed. The callback runs before
     * the timers restart, and stopping is cleared last so that a new stopPlayback can proceed.
     */
    public final void releasePlayer(final ResultCallbackContract callback) {
        MediaSession session = playerSession;
        if (session != null) {
            try {
                session.release();
            } catch (Exception ignored) { }
        }

        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }

        if (!destroyed) {
            PlayerView exoPlayerView = findViewById(NPFog.d(2099956357));
            exoPlayerView.setVisibility(View.GONE);
            exoPlayerView.setPlayer(null);
        }
        if (callback != null) callback.onComplete();

        startTimersIfActive();
        stopping = false;
    }

    /**
     * Stops whatever is playing and then hands over to the callback. Timers are cancelled first so
     * they do not poll an engine that is being released, and the resume position is saved while
     * the engine can still report it. exoPlayer is released on the calling thread, mpv through a
     * ReleaseAndFinishTask on TaskDispatcher, and with no engine the callback runs at once.
     */
    public final void stopPlayback(final ResultCallbackContract callback) {
        if (stopping) return;
        stopping = true;

        // Stop periodic timers
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
        if (uiUpdateTimer != null) {
            uiUpdateTimer.cancel();
            uiUpdateTimer = null;
        }

        // Reset UI safely
        if (!destroyed) {
            runOnUiThread(new ResetUiRunnable(this, 2));
        }

        // Save resume position
        if (resumePlayback) {
            long current = 0;
            long duration = 0;

            if (exoPlayer != null) {
                // exoPlayer reports milliseconds, so both values are divided down to the seconds
                // that mpv reports.
                current = exoPlayer.getCurrentPosition() / 1000;
                duration = exoPlayer.getDuration() / 1000;
            } else if (mpvView != null) {
                current = mpvView.getPosition();
                duration = mpvView.getDuration();
            }

            if (current > 0) {
                // A position that has reached the duration is stored as 0, so a finished video
                // starts over. For example, 3600 of 3600 saves 0, and 1200 of 3600 saves 1200. A
                // duration of 0 also saves 0, and a position of 0 saves nothing.
                long savePosition = (current < duration) ? current : 0;

                ResumePosition resumePosition = new ResumePosition(getBaseContext(), metadata, serverInfo);
                resumePosition.position = savePosition;
                resumePosition.save();
            }
        }

        // Release depending on active engine
        if (exoPlayer != null) {
            releasePlayer(callback);
        } else if (mpvView != null) {
            TaskDispatcher.execute(new ReleaseAndFinishTask(this, callback));
        } else {
            // If nothing was playing...
            stopping = false;
            if (callback != null) {
                callback.onComplete();
            }
            startTimersIfActive();
        }
    }

    /**
     * Enters picture-in-picture using the video's own aspect ratio when the active engine reports
     * a size, and 16:9 otherwise.
     */
    public final void enterPip() {
        VideoSize playerSize = VideoSize.UNKNOWN;
        if (exoPlayer != null) {
            playerSize = exoPlayer.getVideoSize();
        } else if (mpvView != null) {
            Integer w = MPVLib.getPropertyInt("width");
            Integer h = MPVLib.getPropertyInt("height");
            if (w != null && h != null && w > 0 && h > 0) {
                playerSize = new VideoSize(w, h);
            }
        }

        Rational ratio = new Rational(16, 9);
        int a = playerSize.width;
        int b = playerSize.height;
        if (a > 0 && b > 0) {
            // Example: 1920x1080 gives about 1.78, so the ratio 1920:1080 is used. 3840x1600 gives
            // 2.4, which is outside the range, so 16:9 is kept.
            double r = (float) a / b;
            // keep the ratio within the range picture-in-picture accepts
            if (r > 0.418 && r < 2.39) ratio = new Rational(playerSize.width, b);
        }

        enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(ratio).build());
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        // The reported mode is ignored; the loop mode is always re-read from the stored setting.
        loopMode = readRepeatMode();
    }

    /**
     * Returns a new shuffled copy on each call, seeded from the nanosecond clock, or an empty list
     * when there is no folder listing.
     */
    public final ArrayList<Metadata> shuffledPlaylist() {
        if (folderContents == null) return new ArrayList<>();
        ArrayList<Metadata> shuffled = new ArrayList<>(folderContents);
        Collections.shuffle(shuffled, new Random(System.nanoTime()));
        return shuffled;
    }

    public final LoopMode readRepeatMode() {
        // Maps the stored VIDEO_REPEAT_MODE index to a LoopMode. Any value other than 1, 2 or 3
        // means no looping.
        int index = PreferencesUtils.getInt(getBaseContext(), "VIDEO_REPEAT_MODE");
        switch (index) {
            case 1: return LoopMode.LoopAll;
            case 2: return LoopMode.LoopOne;
            case 3: return LoopMode.Shuffle;
            default: return LoopMode.LoopNone;
        }
    }

    /**
     * Hides the controls and switches to sticky immersive full screen with the navigation bar
     * hidden.
     */
    public final void hideControls() {
        Context context = getBaseContext();
        controlsView.setVisibility(View.GONE);
        Window window = getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // In multi-window mode or on desktop-class devices the status bar stays visible, so light
        // status bar icons are requested instead of the full-screen flag.
        if (!isInMultiWindowMode() && !DeviceUtils.isDesktop(context)) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Updates the UI on the main thread
     */
    public final void postUiUpdate() {
        runOnUiThread(new LoadingHider(this));
    }

    @Override
    public final void onAudioFocusChange(int focusChange) { }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only TV devices get custom key handling; on other devices keys pass straight to the
        // default dispatch.
        if (!DeviceUtils.isTv(getBaseContext())) return super.dispatchKeyEvent(event);

        final int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果控制栏是打开的，优先处理
            if (controlsView.getVisibility() == View.VISIBLE) {
                hideControls();
                return true; // 吃掉事件，不让 Activity 处理 返回键
            }
            // 控制栏是关闭的，交给系统处理
            return super.dispatchKeyEvent(event);
        }

        // When focus sits on any view other than the seek bar, keys go to that view untouched, so
        // D-pad navigation across the buttons keeps working.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null && currentFocus.getId() != R.id.player_seekbar) {
            return super.dispatchKeyEvent(event);
        }

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        SeekBar seekBar = findViewById(R.id.player_seekbar);
                        if (!seekBar.isFocused()) showControls();

                        // Key repeats arrive as further ACTION_DOWN events, and the seeking check
                        // lets only the first one start tracking. The focused seek bar then moves
                        // its own progress, and onProgressChanged records the target.
                        if (!seeking) {
                            onStartTrackingTouch(seekBar);
                        }
                        break;
                }
                break;

            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        togglePlayPause();
                        break;

                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        showControls();
                        break;

                    // Releasing left or right ends the seek, so the accumulated position is
                    // applied once, and the auto-hide countdown restarts.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        SeekBar seekBar = findViewById(R.id.player_seekbar);
                        onStopTrackingTouch(seekBar);
                        scheduleHideControls();
                        break;
                }
                break;
        }

        // Handled keys still go to the default dispatch, so the focused seek bar keeps receiving
        // them.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving the app enters picture-in-picture only while something is playing, the device
        // supports the feature and video_background_mode is "1".
        boolean isPlaying = false;
        if (exoPlayer != null) {
            isPlaying = exoPlayer.isPlaying();
        } else if (mpvView != null) {
            isPlaying = !MpvPlayerView.isPaused();
        }
        if (!isPlaying) return;

        Context context = getBaseContext();
        boolean hasSystemFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        String backgroundPref = PreferenceManager.getDefaultSharedPreferences(context).getString("video_background_mode", "0");
        boolean isPipMode = backgroundPref.equals("1");
        if (hasSystemFeature && isPipMode) enterPip();
    }

    /**
     * Builds the exoPlayer engine with decoder fallback enabled, attaches it to the player view,
     * sizes its subtitles from player_subtitle_fontsize and wraps it in a new PlayerSession kept
     * in playerSession. This activity is registered as its listener, so errors, state changes and
     * track changes come back here.
     */
    public final ExoPlayer createExoPlayer() {
        final Context context = getBaseContext();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setEnableDecoderFallback(true);
        renderersFactory.setExtensionRendererMode(1);

        DefaultMediaSourceFactory sourceFactory = new DefaultMediaSourceFactory(context);
        // Pan115 sources get an HTTP data source that follows redirects between http and https,
        // installed on the source factory.
        if (isPan115Source()) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            httpFactory.setAllowCrossProtocolRedirects(true);
            DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(context, httpFactory);
            sourceFactory.setDataSourceFactory(upstreamFactory);
        }

        ExoPlayer instance = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(sourceFactory)
                .setRenderersFactory(renderersFactory)
                .build();

        // Configure the player
        instance.addListener(this);
        instance.setAudioAttributes(androidx.media3.common.AudioAttributes.DEFAULT, true);

        PlayerView exoPlayerView = findViewById(NPFog.d(2099956357));
        exoPlayerView.setVisibility(View.VISIBLE);
        exoPlayerView.setPlayer(instance);

        SubtitleView subtitleView = exoPlayerView.getSubtitleView();
        if (subtitleView != null) {
            int size = PreferencesUtils.getInt(context, "player_subtitle_fontsize");
            // Sizes below 30 are raised to 30, the same floor that createMpvView applies for mpv.
            if (size < 30) size = 30;

            float v = size;
            // Unit 0 is pixels, so the setting is used unchanged as a pixel size; for example, 36
            // becomes 36.0.
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, v);
        }

        // Kept in playerSession so that releasePlayer can release it together with the engine.
        playerSession = new MediaSession.Builder(context, instance).setCallback(this).build();
        return instance;
    }

    /**
     * Receives mpv events by id, and each id is handled by its own if block. The file-loaded
     * branch attaches external subtitles, and the end-of-file branch decides between stopping and
     * looping.
     */
    @Override
    public final void event(int eventId) {
        // shutdown
        if (eventId == 1) {
            runOnUiThread(new TrackUpdateRunnable(this, 1));
        }

        // end of file
        if (eventId == 7) {
            mpvView.playbackState = PlaybackState2.Unknown;
            postUiUpdate();

            updatePlayPauseIcon(true);

            // Without looping, a runnable is posted to the UI thread. With looping,
            // PlaybackEndRunnable runs only when the position is within 2 seconds of the duration.
            if (loopMode == LoopMode.LoopNone) {
                runOnUiThread(new ShowLoadingRunnable(this));
            } else {
                // 循环播放
                if (mpvView != null) {
                    int pos = mpvView.getPosition();
                    int duration = mpvView.getDuration();
                    // Example: duration 120 and position 119 differ by 1, which triggers end
                    // handling; position 60 differs by 60 and does not.
                    if (Math.abs(duration - pos) <= 2) {
                        runOnUiThread(new PlaybackEndRunnable(this));
                    }
                }
            }
        }

        // start of file
        if (eventId == 6) {
            mpvView.playbackState = PlaybackState2.Loading;
        }

        // file loaded
        if (eventId == 8) {
            mpvView.playbackState = PlaybackState2.Loaded;

            updatePlayPauseIcon(MpvPlayerView.isPaused());

            metadata.getName();

            // External subtitles are added only after mpv has loaded the file, because sub-add
            // attaches tracks to the current file. loadTracks then refreshes the track list before
            // the auto-selection below reads it.
            if (externalSubtitles.size() != 0) {
                Context context = getBaseContext();
                MpvPlayerView view = mpvView;
                ArrayList<File> subtitles = externalSubtitles;
                if (subtitles != null) {
                    try {
                        if (subtitles.size() > 0) {
                            for (int i = 0; i < subtitles.size(); i++) {
                                MPVLib.command(new String[] { "sub-add", subtitles.get(i).getPath(), "auto" });
                            }
                            view.loadTrackList();
                        }
                    } catch (Exception e) {
                        Log.e("[VideoApp]", e.getMessage(), e);
                    }
                }
                boolean autoLoadSubs = PreferencesUtils.getBoolean(context, "auto_load_subtitle");

                if (autoLoadSubs) {
                    List subList = (List) mpvView.trackLists.get("sub");
                    // The entry at index 1 is chosen only when the sub list holds more than one
                    // entry. With the setting off, subtitles are switched off with id -1.
                    if (subList.size() > 1) {
                        MpvPlayerView.setSubtitleTrack(((TrackInfo) subList.get(1)).id);
                    }
                } else {
                    MpvPlayerView.setSubtitleTrack(-1);
                }
            }
            postUiUpdate();
        }

        // playback restarted
        if (eventId == 21) {
            updatePlayPauseIcon(MpvPlayerView.isPaused());
        }
    }

    @Override
    public final void eventProperty(String property) {
        // Dropped while the activity is paused; otherwise the event is handed to the UI thread.
        if (!resumed) return;
        runOnUiThread(new PropertyEventRunnable(this, property));
    }

    @Override
    public final void eventProperty(String property, double value) {

    }

    @Override
    public final void eventProperty(String property, long value) {
        if (!resumed) return;
        runOnUiThread(new LongPropertyRunnable(2, this, property));
    }

    @Override
    public final void eventProperty(String property, String value) {

    }

    @Override
    public final void eventProperty(String property, boolean value) {
        if (!resumed) return;
        runOnUiThread(new BooleanPropertyRunnable(this, property, value));
    }

    /**
     * Inflates the mpv surface view into the video container, creates and initializes the mpv
     * core, sets playback options, registers observed properties and subscribes this activity to
     * mpv events. config and config-dir are set before init because mpv reads its configuration
     * during initialization.
     */
    public final MpvPlayerView createMpvView() {
        MpvPlayerView mpvView = (MpvPlayerView) getLayoutInflater().inflate(NPFog.d(2100283515), null);
        View container = findViewById(NPFog.d(2099956817));
        ((ViewGroup) container).addView((View) mpvView);
        mpvView.playbackState = PlaybackState2.Unknown;
        mpvView.surfaceReady = false;

        SurfaceHolder holder = mpvView.getHolder();
        holder.addCallback(mpvView);

        // Init mpv engine
        MPVLib.create(mpvView.getContext());

        // preset config
        MPVLib.setOptionString("config", "yes");
        MPVLib.setOptionString("config-dir", mpvView.getContext().getFilesDir().getPath());
        MPVLib.init();

        MPVLib.setOptionString("aid", "auto");
        MPVLib.setOptionString("vid", "auto");
        MPVLib.setOptionString("sid", "auto");

        MPVLib.setOptionString("video-aspect", "-1");
        MPVLib.setOptionString("video-rotate", "0");

        MPVLib.setOptionString("video_scale", "scale");
        MPVLib.setOptionString("video_scale_param1", "scale-param1");
        MPVLib.setOptionString("video_scale_param2", "scale-param2");
        MPVLib.setOptionString("video_downscale", "dscale");
        MPVLib.setOptionString("video_downscale_param1", "dscale-param1");
        MPVLib.setOptionString("video_downscale_param2", "dscale-param2");
        MPVLib.setOptionString("video_tscale", "tscale");
        MPVLib.setOptionString("video_tscale_param1", "tscale-param1");
        MPVLib.setOptionString("video_tscale_param2", "tscale-param2");

        MPVLib.setOptionString("deband", "no");
        MPVLib.setOptionString("video-sync", "audio");
        MPVLib.setOptionString("gpu-debug", "no");
        MPVLib.setOptionString("vd-lavc-skiploopfilter", "nonkey");
        MPVLib.setOptionString("vd-lavc-software-fallback", "yes");

        // Subtitle size uses the same setting and floor of 30 as the exoPlayer path in
        // createExoPlayer.
        int fontsize = PreferencesUtils.getInt(mpvView.getContext(), "player_subtitle_fontsize");
        if (fontsize < 30) fontsize = 30;
        MPVLib.setOptionString("sub-font-size", String.valueOf(fontsize));

        MPVLib.setOptionString("vo", "gpu");
        MPVLib.setOptionString("gpu-context", "android");
        MPVLib.setOptionString("hwdec", "mediacodec-copy");
        MPVLib.setOptionString("tls-verify", "yes");
        // TLS peers are verified against a PEM bundle that is rebuilt from the Android system
        // certificate store each time this view is created.
        MPVLib.setOptionString("tls-ca-file", writeSystemCaBundle(mpvView.getContext()));
        MPVLib.setOptionString("input-default-bindings", "yes");
        // Both the forward and backward demuxer caches are capped at 32 MiB, that is 33554432
        // bytes.
        MPVLib.setOptionString("demuxer-max-bytes", String.valueOf(32 * 1024 * 1024));
        MPVLib.setOptionString("demuxer-max-back-bytes", String.valueOf(32 * 1024 * 1024));

        // Changes to these properties come back through the eventProperty overloads.
        MPVLib.observeProperty("time-pos", 4);
        MPVLib.observeProperty("duration", 4);
        MPVLib.observeProperty("pause", 3);
        MPVLib.observeProperty("track-list", 0);
        MPVLib.observeProperty("video-params", 0);
        MPVLib.observeProperty("playlist-pos", 0);
        MPVLib.observeProperty("playlist-count", 0);

        // Subscribing last means event callbacks begin only after the options and observers are in
        // place.
        MPVLib.addObserver(this);

        return mpvView;
    }

    /**
     * True only when a server is known and its protocol is Pan115; a null serverInfo counts as
     * false.
     */
    public final boolean isPan115Source() {
        return (serverInfo != null && serverInfo.protocolType == ProtocolType.ProtocolTypePan115);
    }

    /**
     * Exports every certificate in the AndroidCAStore key store as PEM into cacert.pem in the
     * files directory and returns that path. Aliases without a certificate are skipped. On any
     * failure the error is logged and the path is still returned.
     */
    private static String writeSystemCaBundle(Context context) {
        File caFile = new File(context.getFilesDir(), "cacert.pem");
        try {
            KeyStore store = KeyStore.getInstance("AndroidCAStore");
            store.load(null, null);
            StringBuilder pem = new StringBuilder();
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                Certificate cert = store.getCertificate(aliases.nextElement());
                if (cert == null) continue;
                // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the END
                // marker always starts its own line.
                pem.append("-----BEGIN CERTIFICATE-----\n")
                        .append(Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT))
                        .append("-----END CERTIFICATE-----\n");
            }
            Files.write(caFile.toPath(), pem.toString().getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
        }
        return caFile.getPath();
    }

    /**
     * Picks the next video and switches to it through stopPlayback, with PlayTrackAction as the
     * callback (VideoMetadataCallback), so the new file starts only after the old engine is released. Non-video entries
     * are skipped. If no video is found, the current playback is left as it is.
     */
    public final void playNext() {
        userInteracted = true;
        try {
            Metadata metadata1 = null;
            if (loopMode == LoopMode.Shuffle) {
                // indexOf returns -1 for a file that is not in the list; clamping to 0 makes the
                // search start at index 1.
                int cur = Math.max(0, playlist.indexOf(metadata));
                int idx;
                for (idx = cur + 1; idx < playlist.size(); idx++) {
                    if (FileUtils.isVideo(((Metadata) playlist.get(idx)).getName())) break;
                }
                // At the end of the shuffled list a new shuffle is made and its first video is
                // taken, so shuffle keeps going as long as the folder holds a video.
                if (idx >= playlist.size()) {
                    playlist = shuffledPlaylist();
                    for (idx = 0; idx < playlist.size(); idx++) {
                        if (FileUtils.isVideo(((Metadata) playlist.get(idx)).getName())) break;
                    }
                }
                if (idx >= 0 && idx < playlist.size()) metadata1 = (Metadata) playlist.get(idx);
            } else {
                int cur = Math.max(0, folderContents.indexOf(metadata));
                int idx;
                for (idx = cur + 1; idx < folderContents.size(); idx++) {
                    if (FileUtils.isVideo(((Metadata) folderContents.get(idx)).getName())) break;
                }
                // Example: in [a.mp4, notes.txt, b.mkv], starting from a.mp4 the search lands on
                // b.mkv. Starting from b.mkv it runs past the end and wraps to a.mp4 only in
                // LoopAll; otherwise no file is picked.
                if (idx >= folderContents.size() && loopMode == LoopMode.LoopAll) {
                    for (idx = 0; idx < folderContents.size(); idx++) {
                        if (FileUtils.isVideo(((Metadata) folderContents.get(idx)).getName())) break;
                    }
                }
                if (idx >= 0 && idx < folderContents.size()) metadata1 = (Metadata) folderContents.get(idx);
            }
            if (metadata1 != null) stopPlayback(new VideoMetadataCallback(this, metadata1));
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
        }
    }

    /**
     * Pausing shows the controls and resuming hides them. mpv requests audio focus through
     * audioManager before it unpauses.
     */
    public final void togglePlayPause() {
        if (exoPlayer != null) {
            boolean playing = exoPlayer.isPlaying();
            if (playing) {
                exoPlayer.setPlayWhenReady(false);
                showControls();
            } else {
                exoPlayer.setPlayWhenReady(true);
                hideControls();
            }
        } else if (mpvView != null) {
            if (MpvPlayerView.isPaused()) {
                if (audioManager != null) audioManager.requestAudioFocus(audioFocusRequest);
                MPVLib.setPropertyBoolean("pause", false);
                hideControls();
            } else {
                MPVLib.setPropertyBoolean("pause", true);
                showControls();
            }
        }
        userInteracted = true;
    }

    /**
     * Builds exoPlayer subtitle configurations from externalSubtitles and sorts ASS and SSA files
     * into assSubtitles instead. Missing files are skipped. A file whose detected charset is not
     * UTF-8 is rewritten line by line in place; if the rewrite fails, the error is logged and the
     * file is still used.
     */
    public final ArrayList<MediaItem.SubtitleConfiguration> prepareSubtitles() {
        ArrayList<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        if (assSubtitles == null) assSubtitles = new ArrayList<>();
        assSubtitles.clear();

        for (File f : externalSubtitles) {
            if (!f.exists()) continue;

            Charset enc = CharsetDetector.detect(f.getPath());
            if (enc != null && !enc.equals(StandardCharsets.UTF_8)) {
                // re-encode the subtitle file to UTF-8 in place, keeping its modification time
                String path = f.getPath();
                Closeable input = null;
                Closeable output = null;
                try {
                    File target = new File(path);
                    // The modification time is captured before the rewrite and restored
                    // afterwards, because writing the file would otherwise change it.
                    long lastModified = target.lastModified();
                    FileInputStream inputStream = new FileInputStream(path);
                    input = inputStream;
                    List lines = org.apache.commons.io.IOUtils.readLines(inputStream, enc);
                    OutputStream outputStream = Files.newOutputStream(Paths.get(path));
                    output = outputStream;
                    org.apache.commons.io.IOUtils.writeLines(lines, System.lineSeparator(), outputStream, StandardCharsets.UTF_8);
                    target.setLastModified(lastModified);
                } catch (IOException e) {
                    Log.e("[VideoApp]", e.getMessage(), e);
                } finally {
                    org.apache.commons.io.IOUtils.closeQuietly(input);
                    org.apache.commons.io.IOUtils.closeQuietly(output);
                }
            }

            Uri uri = Uri.fromFile(f);
            // Cached remote files carry their original name in subtitleNames, and local files fall
            // back to their own name. The format is judged from this display name, not from the
            // cache file's name.
            String displayName = subtitleNames.get(f);
            if (displayName == null) displayName = f.getName();
            boolean isASS = FileUtils.hasExtensionIn(displayName, new String[] { "ass", "ssa" });
            if (isASS) {
                assSubtitles.add(f);
            } else {
                // Example: a display name ending in .VTT is lowercased and gets text/vtt. Any
                // other name, such as movie.srt, is treated as SubRip.
                String mimeType = displayName.toLowerCase(Locale.ROOT).endsWith(".vtt") ? "text/vtt" : "application/x-subrip";
                // The label shows the file's own name, while the id keeps the display name.
                MediaItem.SubtitleConfiguration forSubtitle = new MediaItem.SubtitleConfiguration.Builder(uri)
                        .setLabel(f.getName()).setId(displayName).setMimeType(mimeType).build();
                subtitles.add(forSubtitle);
            }
        }
        return subtitles;
    }

    /**
     * Switches to the mpv engine for the given URI. Pan115 sources never go through mpv and return
     * at once. The start option is set before loading, so mpv opens the file at the explicit start
     * or the saved resume position in seconds. The load itself runs on TaskDispatcher, and any
     * throwable is logged and swallowed.
     */
    public final void loadWithMpv(final String uriString) {
        Context context = getBaseContext();

        try {
            if (isPan115Source()) return;

            TextView infoText = findViewById(NPFog.d(2099956819));
            if (infoText != null) infoText.setText(R.string.decode_sw);

            if (mpvView == null) mpvView = createMpvView();

            // Apply MPV options before opening the source
            if (startPositionSeconds > 0) {
                MPVLib.setOptionString("start", String.valueOf(startPositionSeconds));
            } else if (resumePlayback) {
                ResumePosition resumePosition = new ResumePosition(context, metadata, serverInfo);
                long pos = resumePosition.position;
                if (pos > 0) MPVLib.setOptionString("start", String.valueOf(pos));
            }

            if (playbackSpeed != 1.0) MPVLib.setPropertyDouble("speed", playbackSpeed);

            TaskDispatcher.execute(new LoadWithMpvRunnable(this, uriString, 2));
        } catch (Throwable t) {
            Log.e("[VideoApp]", t.getMessage(), t);
        }
    }

    // ============================== Loads ==============================

    public final void loadMedia(final Metadata meta) {
        Context context = getBaseContext();
        // The pre-increment makes gen the new current generation. Later loads and onDestroy
        // increment the field again, so only the latest task still holds a matching number.
        final int gen = ++loadGeneration;
        final ServerInfo si = serverInfo;
        final boolean isPan115 = isPan115Source();
        // The task gets its own copy, so later changes to folderContents do not reach it.
        final List contents = (folderContents == null) ? Collections.emptyList() : new ArrayList<>(folderContents);
        // The previous Pan115 playlist and any pending subtitle choice are cleared before
        // updatePlaylistButton runs, so the playlist button stays hidden until a new playlist is
        // set.
        folderPlaylist = null;
        subtitleSelectionPending = false;

        ((TextView) findViewById(NPFog.d(2099956819))).setEnabled(!isPan115);
        updatePlaylistButton();
        ((TextView) findViewById(NPFog.d(2099956842))).setText(meta.getName());
        runOnUiThread(new ResetUiRunnable(this, 2));

        TaskDispatcher.execute(new LoadMediaTask(this, isPan115, context, meta, si, contents, gen));
    }

    /**
     * Timers restart only while the activity is alive and resumed; after onPause or while
     * finishing, this call does nothing.
     */
    public final void startTimersIfActive() {
        if (!destroyed && resumed && !isFinishing() && !isDestroyed()) {
            startPositionTimer();
            startUiTimer();
        }
    }

    // ============================== Overlay auto-hide ==============================

    public final void scheduleHideControls() {
        HideControlsTask task = hideControlsTask;
        Handler handler = hideHandler;
        Context context = getBaseContext();

        try {
            // Any pending hide is removed first, so each call restarts the 5 second countdown.
            // auto_hide_control defaults to true, and without a base context nothing is posted.
            handler.removeCallbacks(task);
            boolean autoHideEnabled = false;
            if (context != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                autoHideEnabled = prefs.getBoolean("auto_hide_control", true);
            }
            if (autoHideEnabled) {
                handler.postDelayed(task, 5000L);
            }
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
        }
    }

    /**
     * Shows the controls and the system bars
     */
    public final void showControls() {
        try {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            controlsView.setVisibility(View.VISIBLE);
            boolean isTv = DeviceUtils.isTv(getBaseContext());
            // On TV the seek bar takes focus, which routes D-pad keys into the seeking branch of
            // dispatchKeyEvent.
            if (isTv) {
                ((SeekBar) findViewById(NPFog.d(2099956859))).requestFocus();
            }
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
        }
    }

    /**
     * Sets up the player screen: restores the file, server and folder listing, copies the subtitle
     * font, requests audio focus and records the brightness mode. It then wires every control
     * before starting the first load and both timers.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getBaseContext();
        setContentView(NPFog.d(2100283489));
        systemLanguage = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Intent intent = getIntent();
        // Intent extras give the starting file and server. The folder listing comes from the
        // static PlaybackQueue.items and can be null.
        serverInfo = intent.getParcelableExtra("INTENT_EXTRA_SERVER_INFO");
        metadata = intent.getParcelableExtra("INTENT_EXTRA_METADATA");
        folderContents = (ArrayList<Metadata>) PlaybackHolder.playlist;

        // Saved state, when present, overrides each intent value it holds one by one; a missing
        // entry keeps the intent value.
        if (savedInstanceState != null) {
            try {
                ServerInfo serverInfo = savedInstanceState.getParcelable("SAVED_STATE_INSTANCE_SERVER_INFO");
                if (serverInfo != null) this.serverInfo = serverInfo;

                Metadata metadata = savedInstanceState.getParcelable("SAVED_STATE_INSTANCE_METADATA");
                if (metadata != null) this.metadata = metadata;

                ArrayList<Metadata> folderContents = savedInstanceState.getParcelableArrayList("SAVED_STATE_INSTANCE_FOLDER_CONTENTS");
                if (folderContents != null) this.folderContents = folderContents;
            } catch (Exception e) {
                Log.e("[VideoApp]", e.getMessage(), e);
            }
        }

        // copy the subtitle font from the assets into the files directory
        Context applicationContext = getApplicationContext();
        AssetManager assetManager = applicationContext.getAssets();
        // subfont.ttf is copied in 8 KB chunks, and only when the target file is missing. A
        // failure is logged and the launch continues.
        String filePath = TextJoiner.join(applicationContext.getFilesDir().getPath(), "/subfont.ttf");
        File fontFile = new File(filePath);
        if (!fontFile.exists()) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = assetManager.open("subfont.ttf", 2);
                if (fontFile.length() != inputStream.available()) {
                    fileOutputStream = new FileOutputStream(fontFile);
                    byte[] buffer = new byte[8192];
                    for (int bytesRead = inputStream.read(buffer); bytesRead >= 0; bytesRead = inputStream.read(buffer)) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                }
            } catch (Exception e2) {
                Log.e("[VideoApp]", e2.getMessage(), e2);
            }
            finally {
                try {
                    if (inputStream != null) inputStream.close();
                    if (fileOutputStream != null) fileOutputStream.close();
                } catch (Exception closeEx) {
                    Log.e("[VideoApp]", closeEx.getMessage(), closeEx);
                }
            }
        }

        resumePlayback = PreferencesUtils.getBoolean(context, "resume_playback");

        // audio focus
        audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

            // Focus is requested once here with delayed gain accepted; togglePlayPause requests it
            // again before unpausing mpv.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(attributes).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(this).build();

            audioManager.requestAudioFocus(audioFocusRequest);
        }

        loopMode = readRepeatMode();
        // The shuffled copy is built even outside shuffle mode, so it is ready if the loop mode
        // later becomes Shuffle.
        playlist = shuffledPlaylist();

        // get original brightness mode
        int brightnessMode;
        try {
            // The mode is remembered so that onPause can put it back.
            brightnessMode = Settings.System.getInt(getBaseContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
            brightnessMode = -1;
        }
        originalBrightnessMode = brightnessMode;

        controlsView = findViewById(NPFog.d(2099956849));

        gestureView = findViewById(NPFog.d(2099956840));
        gestureDetector = new GestureDetector(context, new PlayerGestureListener(this, context));
        gestureView.setOnTouchListener(new PlayerTouchListener(this));

        View bottomBar = findViewById(NPFog.d(2099956850));
        ViewCompat.setOnApplyWindowInsetsListener(bottomBar, new WindowInsetsListener(0));

        ImageButton backButton = findViewById(NPFog.d(2099956816));

        // On TV the back and subtitle buttons are hidden, though their listeners are still set.
        if (DeviceUtils.isTv(context)) backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new BackClickListener(this));

        TextView infoText = findViewById(NPFog.d(2099956819));
        infoText.setOnClickListener(new InfoClickListener(this, 2));

        ((ImageButton) findViewById(NPFog.d(2099956822))).setOnClickListener(new PrevClickListener(this, 2));

        ((ImageButton) findViewById(NPFog.d(2099956830))).setOnClickListener(new NextClickListener(this, 1));

        ((ImageButton) findViewById(NPFog.d(2099956821))).setOnClickListener(new RewindClickListener(this, 1));

        ((ImageButton) findViewById(NPFog.d(2099956847))).setOnClickListener(new ForwardClickListener(this, 1));

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(NPFog.d(2099956831)), new WindowInsetsListener(4));

        final SeekBar seekBar = findViewById(NPFog.d(2099956859));
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnKeyListener(new SeekKeyListener(seekBar));

        ((ImageButton) findViewById(NPFog.d(2099956848))).setOnClickListener(new PlayPauseClickListener(this, 1));

        ImageButton speedButton = findViewById(NPFog.d(2099956856));

        speedButton.setOnClickListener(new SpeedClickListener(this));

        ((ImageButton) findViewById(NPFog.d(2099956857))).setOnClickListener(new LoopClickListener(this));

        ((ImageButton) findViewById(NPFog.d(2099956843))).setOnClickListener(new ShuffleClickListener(this, 1));

        ImageButton subtitleButton = findViewById(NPFog.d(2099956823));
        if (DeviceUtils.isTv(context)) subtitleButton.setVisibility(View.GONE);
        subtitleButton.setOnClickListener(new SubtitleClickListener(this, 2));

        // The timers start right after the load is handed to its task; both wait 1 second before
        // their first tick.
        loadMedia(metadata);
        startPositionTimer();
        startUiTimer();

        // On TV the player starts with the controls hidden; on other devices they remain visible.
        if (DeviceUtils.isTv(context)) hideControls();
    }

    /**
     * Teardown order matters. The generation bump makes in-flight loads stale, and destroyed is
     * set before stopPlayback so that no views are touched and no timers restart. Temporary
     * subtitles and the libass instance are freed afterwards, and the auto-hide is cancelled.
     */
    @Override
    public final void onDestroy() {
        ++loadGeneration;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        destroyed = true;
        stopPlayback(null);

        for (File f : tempSubtitleFiles) f.delete();
        tempSubtitleFiles.clear();
        if (assLib != null) {
            LibAss.freeAssLib(assLib);
        }

        this.running = false;

        // cancel the pending auto-hide
        hideHandler.removeCallbacks(hideControlsTask);

        TaskDispatcher.execute(new ReleaseTask());
        super.onDestroy();
    }

    /**
     * Stops the timers, then either keeps playing or pauses the active engine, and finally
     * restores the brightness mode if it was changed. Playback continues in picture-in-picture, or
     * with background mode "2", where mpv only drops its video track.
     */
    @Override
    public final void onPause() {
        super.onPause();

        final Context context = getBaseContext();

        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
        if (uiUpdateTimer != null) {
            uiUpdateTimer.cancel();
            uiUpdateTimer = null;
        }

        // In picture-in-picture the engine keeps running; with mpv, the UI thread waits 200 ms
        // before continuing.
        if (isInPictureInPictureMode()) {
            if (mpvView != null) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.e("[VideoApp]", e.getMessage(), e);
                }
            }
        } else {
            String bgMode = PreferenceManager.getDefaultSharedPreferences(context).getString("video_background_mode", "0");
            // Mode "2" keeps the audio going: mpv disables video output with track -1, and
            // exoPlayer is left playing. onResume re-enables mpv's video track.
            if (bgMode.equals("2")) {
                if (mpvView != null) MpvPlayerView.setVideoTrack(-1);
            } else {
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                } else if (mpvView != null) {
                    MpvPlayerView.setVideoTrack(-1);
                    MPVLib.setPropertyBoolean("pause", true);
                }
            }
        }

        // From here on, mpv property callbacks are dropped and startTimersIfActive refuses to
        // start the timers.
        resumed = false;

        // restore the original brightness mode
        int originalBrightnessValue;
        int currentBrightnessMode;
        try {
            currentBrightnessMode = Settings.System.getInt(getBaseContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
            currentBrightnessMode = -1;
        }
        originalBrightnessValue = originalBrightnessMode;

        // Rewritten only when a mode was recorded in onCreate and it has changed since; a write
        // failure is logged.
        if (originalBrightnessValue != -1 && currentBrightnessMode != originalBrightnessValue) {
            try {
                Settings.System.putInt(getBaseContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightnessValue);
            } catch (Exception e) {
                Log.e("[VideoApp]", e.getMessage(), e);
            }
        }
    }

    /**
     * If the activity has fallen back to the CREATED state when the mode changes, it finishes.
     * While STARTED and entering picture-in-picture, the controls are hidden so the small window
     * shows only the video.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            finish();
        } else if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED && isInPictureInPictureMode) {
            hideControls();
        }
    }

    /**
     * Shows the dragged position while seeking
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seeking) {
            // Positions are in seconds because updateDuration sets the seek bar maximum to the
            // duration in seconds. The position label follows the thumb, while the engine is left
            // alone until the thumb is released.
            this.pendingSeekPosition = progress;
            String text = DateTimeUtils.formatSeconds(progress);
            TextView positionText = findViewById(NPFog.d(2099956818));
            positionText.setText(text);
        }
    }

    /**
     * Restores playback and the UI when the activity returns from the background.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // resumed starts true, so this body runs only after onPause has cleared the flag, which
        // keeps repeated resumes from restarting playback.
        if (!resumed) {
            resumed = true;
        } else return;

        hideControls();

        // This local ends up true when playback is paused or no engine exists, and it is passed to
        // the icon as the paused flag.
        boolean playing = true;
        if (exoPlayer != null) {
            playing = !exoPlayer.isPlaying();
        } else if (mpvView != null) {
            playing = MpvPlayerView.isPaused();
        }

        // While the engine is still playing, an earlier user pause no longer applies.
        if (!playing) {
            pausedByUser = false;
        }
        updatePlayPauseIcon(playing);

        runOnUiThread(new ResumeUiUpdater(this));

        updateDuration();

        if (mpvView != null) mpvView.loadTrackList();

        // Playback resumes unless the user paused it. mpv first gets its video track back, since
        // onPause may have set it to -1.
        if (!pausedByUser) {
            if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
            else if (mpvView != null) {
                MpvPlayerView.setVideoTrack(0);
                MPVLib.setPropertyBoolean("pause", false);
            }
        }

        startPositionTimer();
        startUiTimer();
        // In picture-in-picture the controls stay hidden.
        if (!isInPictureInPictureMode()) {
            showControls();
        }
    }

    /**
     * Saves the file, server and folder listing so onCreate can restore them; nothing is saved
     * unless both a server and a file are known.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        try {
            if (serverInfo != null && metadata != null) {
                outState.putParcelable("SAVED_STATE_INSTANCE_SERVER_INFO", serverInfo);
                outState.putParcelable("SAVED_STATE_INSTANCE_METADATA", metadata);

                // The folder listing is stored only when it holds 30 or fewer entries. Longer
                // listings are left out, and onCreate then keeps PlaybackQueue.items.
                if (folderContents.size() <= 30) {
                    outState.putParcelableArrayList("SAVED_STATE_INSTANCE_FOLDER_CONTENTS", folderContents);
                }
            }
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Log.e("[VideoApp]", e.getMessage(), e);
        }
    }

    /**
     * Start seeking to new position
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The seek target is cleared so that a tap without movement does not seek on release.
        seeking = true;

        // clear flag
        pendingSeekPosition = -1;
    }

    /**
     * Seek to new position
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        userInteracted = true;

        // Example: a drag to 75 seeks exoPlayer to 75000 ms, or sets mpv's time-pos to 75 seconds.
        if (this.pendingSeekPosition >= 0) {
            int pos = this.pendingSeekPosition;
            if (exoPlayer != null) {
                long ms = pos * 1000L;
                exoPlayer.seekTo(ms);
            } else if (mpvView != null) {
                MPVLib.setPropertyInt("time-pos", pos);
            }
        }
    }

    /**
     * Shows a Pan115 error dialog unless the activity is going away. An empty message falls back
     * to a generic string. Any http or https URL, up to the next whitespace, quote or angle
     * bracket, is replaced by a placeholder. isInitialRequest picks the title and wraps the
     * message in the service error text.
     */
    public final void showErrorDialog(final Exception ex, final boolean isInitialRequest) {
        if (isFinishing() || isDestroyed()) return;

        String message = null;
        if (ex != null) message = ex.getMessage();

        if (FileUtils.isNullOrEmpty(message)) message = getString(NPFog.d(2100677789));
        final String safeMessage = message.replaceAll("(?i)https?://[^\\s\\\"<>]+", "<redacted-url>");
        final String displayMessage = isInitialRequest ? getString(R.string.pan115_service_error_detail, safeMessage) : safeMessage;

        int alertTitle = isInitialRequest ? R.string.pan115_url_error : R.string.pan115_playback_error;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertTitle).setMessage(displayMessage).setPositiveButton(R.string.ok, null).show();
    }

    public final void startUiTimer() {
        // Created only when absent, so repeated calls never stack timers. UiUpdateTask runs on the
        // timer's own thread every 300 ms after a 1 second delay.
        if (uiUpdateTimer == null) {
            TimerTask timerTask = new UiUpdateTask(this);
            uiUpdateTimer = new Timer();
            long delay = 1000;
            uiUpdateTimer.schedule(timerTask, delay, 300);
        }
    }

    /**
     * Initialize position task
     */
    public final void startPositionTimer() {
        // Follows the same pattern as startUiTimer but ticks once per second. stopPlayback and
        // onPause cancel it and null the field, so a later call creates a new timer.
        if (positionTimer == null) {
            TimerTask positionTask = new PositionTask(this);

            Timer timer = new Timer();
            positionTimer = timer;

            long delay = 1000;
            timer.schedule(positionTask, delay, 1000);
        }
    }

    /**
     * Handles the end of playback according to the loop mode
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == 4) {
            // Only state 4 is handled; other states are ignored. LoopOne rewinds the active
            // engine, LoopAll and Shuffle move on through playNext, and no looping closes the
            // activity.
            if (loopMode == LoopMode.LoopNone) {
                finish();
            } else if (loopMode == LoopMode.LoopOne) {
                // seek to beginning
                if (exoPlayer != null) {
                    exoPlayer.seekTo(0);
                } else if (mpvView != null) {
                    MPVLib.setPropertyInt("time-pos", 0);
                }
            } else {
                playNext();
            }
        }
    }

    public final void updatePlaylistButton() {
        ImageButton playlistButton = findViewById(NPFog.d(2099956858));
        // Visible only for Pan115 sources whose playlist holds more than one item; the click
        // listener is attached only in that case.
        boolean hasPlaylist = isPan115Source() && folderPlaylist != null && folderPlaylist.items.size() > 1;
        playlistButton.setVisibility(hasPlaylist ? View.VISIBLE : View.GONE);
        playlistButton.setEnabled(true);
        if (!hasPlaylist) return;
        playlistButton.setOnClickListener(new PlaylistButtonClickListener(this, 3));
    }

    /**
     * Show speed menu popup
     */
    public void showPlaybackSpeedMenu(final View v) {
        speedMenuShown = true;
        final Context context = v.getContext();
        final PopupMenu popupMenu = new PopupMenu(context, v);
        // Icons are forced on for the popup on Android 10 and later; the current speed is
        // marked by setting an icon on its menu item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popupMenu.setForceShowIcon(true);
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.video_speed_menu, menu);
        popupMenu.setOnMenuItemClickListener(new SpeedMenuItemListener(this));

        // mark the current playback speed
        if (playbackSpeed == 0.5) {
            menu.findItem(R.id.speed_menu_050).setIcon(R.drawable.ic_context_select_2);
        } else if (playbackSpeed == 0.75) {
            menu.findItem(R.id.speed_menu_075).setIcon(R.drawable.ic_context_select_2);
        } else if (playbackSpeed == 1.25) {
            menu.findItem(R.id.speed_menu_125).setIcon(R.drawable.ic_context_select_2);
        } else if (playbackSpeed == 1.5) {
            menu.findItem(R.id.speed_menu_150).setIcon(R.drawable.ic_context_select_2);
        } else if (playbackSpeed == 2.0) {
            menu.findItem(R.id.speed_menu_200).setIcon(R.drawable.ic_context_select_2);
        } else if (playbackSpeed == 2.5) {
            menu.findItem(R.id.speed_menu_250).setIcon(R.drawable.ic_context_select_2);
        } else if (playbackSpeed == 3.0) {
            menu.findItem(R.id.speed_menu_300).setIcon(R.drawable.ic_context_select_2);
        } else {
            // Speeds are compared exactly, and any value not in the list, including 1.0, marks the
            // 1.0 item.
            menu.findItem(R.id.speed_menu_100).setIcon(R.drawable.ic_context_select_2);
        }

        popupMenu.show();
    }

    /**
     * Update duration in UI
     */
    public final void updateDuration() {
        long duration = 0;
        if (exoPlayer != null) {
            // Both engines end up in seconds, matching the seek bar and the position label.
            duration = exoPlayer.getDuration() / 1000;
        } else if (mpvView != null) {
            duration = mpvView.getDuration();
        }

        String time = DateTimeUtils.formatSeconds((int) duration);
        ((TextView) findViewById(NPFog.d(2099956820))).setText(time);
        // The maximum is left unchanged during a drag, so the thumb's scale does not shift under
        // the user.
        if (!this.seeking) ((SeekBar) findViewById(NPFog.d(2099956859))).setMax((int) duration);
    }

    /**
     * Update play pause icon
     */
    public final void updatePlayPauseIcon(boolean isPaused) {
        // Always posted to the UI thread, so callers off that thread, such as the mpv event
        // handler, can use it.
        runOnUiThread(new PlaybackIconUpdater(this, isPaused));
    }

    /**
     * For Pan115 sources the error is shown and the exoPlayer engine is kept. Otherwise the engine
     * is released and playback is retried with mpv using sourceUrl, if one is set.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        if (isPan115Source()) {
            postUiUpdate();
            showErrorDialog(error, false);
            return;
        }

        Log.e("[VideoApp]", error.getMessage(), error);
        releasePlayer(null);
        if (FileUtils.isNotEmpty(sourceUrl)) loadWithMpv(sourceUrl);
    }

    // ============================== Subtitle selection observer ==============================

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Acts only while a subtitle choice is pending for a Pan115 source with exoPlayer active.
        // A track list with no match leaves the choice pending for the next change.
        if (!subtitleSelectionPending || !isPan115Source()) return;
        ExoPlayer player = exoPlayer;
        if (player == null) return;

        if (forceSubtitleOff) {
            TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
            builder.setTrackTypeDisabled(3, true);
            player.setTrackSelectionParameters(builder.build());
            subtitleSelectionPending = false;
            return;
        }

        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() != 3) continue; // TextTrack
            for (int i = 0; i < group.length; i++) {
                if (!group.isTrackSupported(i)) continue;
                Format fmt = group.getTrackFormat(i);
                boolean matchLang = false;
                // When a label is set, it alone decides; the language is compared only when no
                // label is preferred. With neither set, nothing matches.
                if (!FileUtils.isNullOrEmpty(preferredSubtitleLabel)) {
                    matchLang = preferredSubtitleLabel.equals(fmt.label);
                } else if (!FileUtils.isNullOrEmpty(preferredSubtitleLanguage)) {
                    matchLang = preferredSubtitleLanguage.equals(fmt.language);
                }
                if (!matchLang) continue;
                // Selects only track i of its group and re-enables text tracks, then clears the
                // pending flag so that later track changes are ignored.
                TrackSelectionOverride override = new TrackSelectionOverride(group.getMediaTrackGroup(), Collections.singletonList(i));
                ExoPlayer current = exoPlayer;
                TrackSelectionParameters.Builder builder = current.getTrackSelectionParameters().buildUpon();
                builder.setTrackTypeDisabled(3, false);
                builder.addOverride(override);
                current.setTrackSelectionParameters(builder.build());
                subtitleSelectionPending = false;
                return;
            }
        }
    }

    /**
     * Phase of the touch gesture in progress, held in gestureState.
     */
    public enum GestureState {
        GestureStateNone,
        GestureStateBegan,
        GestureStateChanged,
        GestureStateEnded
    }

    /**
     * Kind of gesture being handled, held in gestureType.
     */
    public enum GestureType {
        GestureTypeUnknown,
        GestureTypeSeeking,
        GestureTypeVolume,
        GestureTypeBrightness,
        GestureTypeSpeedPlay,
        GestureTypeFastForward
    }

    public enum SwipeDirection {
        Unknown,
        MoveUp,
        MoveDown,
        MoveLeft,
        MoveRight
    }

    /**
     * Playback order after a file ends; readRepeatMode maps the stored indexes 0 to 3 onto these
     * values in declaration order.
     */
    public enum LoopMode {
        LoopNone,
        LoopAll,
        LoopOne,
        Shuffle
    }
}

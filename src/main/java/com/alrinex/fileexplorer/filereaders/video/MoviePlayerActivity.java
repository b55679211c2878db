/*
 * Plays a video file through the mpv library inside an activity: a caller fills the static pending
 * fields, and onCreate moves them into instance fields, builds a PlayerView, wires up the seek
 * bar, the gesture overlay and the loop button, and then starts playback. startPlayback resolves a
 * playable path in a background task, waits until the player reports it is initialized, and then
 * sets the media path and plays. mpv events and property changes arrive through the observer
 * callbacks and are sent to the UI thread, where they update the position, duration, pause icon
 * and loading spinner; at the end of a file the activity either finishes or moves through the
 * playlist according to the loop mode. When resume_playback is enabled, the position is saved and
 * restored through PlaybackHistory, and onPause restores the brightness mode that gestures
 * switched to manual.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.alrinex.mpv.MPVLib;

import common.CommonUtils;

import utils.Preferences;
import utils.ScreenUtils;
import utils.TaskRunner;
import utils.TimeUtils;

import core.FileItem;
import core.ProtocolType;
import core.R;
import core.ServerInfo;

import filesystem.FileSystem;
import filesystem.FileSystemFactory;
import filesystem.OperationResult;

import history.PlaybackHistory;

import session.StreamingSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the mpv observer, registered on every PlayerView that createPlayerView builds, and as
 * the audio focus listener passed when focus is requested in onCreate.
 */
public class MoviePlayerActivity extends AppCompatActivity implements MPVLib.EventObserver, AudioManager.OnAudioFocusChangeListener {
    /**
     * Hand-off fields that the launching code sets. onCreate copies them and sets them back to
     * null so that a later launch cannot pick up stale values. When pendingFile is null, onCreate
     * returns before touching the other two.
     */
    public static ServerInfo pendingSource;
    public static FileItem pendingFile;
    public static List<FileItem> pendingPlaylist;

    // 播放器视图，用于显示视频内容
    private PlayerView playerView = null;
    // 命令队列，存储待执行的播放命令
    private final ArrayList<String[]> commandQueue = new ArrayList<>();

    // 当前播放的媒体资源信息
    private ServerInfo source;
    // 当前正在播放的文件
    private FileItem currentFile;
    // 播放列表，包含当前文件的所有相关文件
    private List<FileItem> playlist;
    // 循环播放模式
    private LoopMode loopMode = LoopMode.LoopNone;
    // 底部控制面板，包含播放控制按钮
    private View bottomControls = null;
    // 播放器设置片段
    private PlayerSettingFragment settingsFragment = null;
    // 播放器设置面板容器
    private View topControls = null;

    // 标记恢复播放的状态
    private boolean resumed = true;
    // 标记是否正在进行跳转操作
    private boolean seeking = false;
    // 是否记忆播放进度并从上次位置继续播放
    private boolean resumePlayback;
    // 存储亮度模式
    private int savedBrightnessMode = -1;
    // 音频管理器，用于控制音量
    private AudioManager audioManager;
    // 音频焦点是否被其他应用夺走
    private boolean pausedByFocus;
    // 是否为横屏全屏模式
    private boolean fullScreen = false;

    // 手势处理的状态
    private GestureState gestureState = GestureState.GestureStateNone;
    /**
     * Works together with gestureState: the first qualifying scroll sets it, and ACTION_UP on the
     * overlay resets it to Unknown.
     */
    private GestureType gestureType = GestureType.GestureTypeUnknown;
    // 用户最近是否操作过控件，用于推迟自动隐藏
    private boolean interacted = false;
    // 手势检测器
    private GestureDetector gestureDetector;
    // 用于显示亮度、音量或跳转信息的覆盖层容器
    private ViewGroup overlayContainer;
    // 亮度信息覆盖层
    private BrightnessOverlay brightnessOverlay;
    // 音量信息覆盖层
    private VolumeOverlay volumeOverlay;
    // 跳转信息覆盖层
    private SeekOverlay seekOverlay;
    // 跳转操作的目标位置
    private int seekTarget = -1;

    // 用于在 UI 线程延迟执行任务的 Handler
    private final Handler handler = new Handler();
    // 清除覆盖层的任务
    private final Runnable clearOverlayTask = new Runnable() {
        // Posted 500 ms after a gesture ends. Every show*Overlay method cancels it first, so a
        // pending clear cannot remove an overlay that a new gesture has just added.
        @Override
        public void run() {
            overlayContainer.removeAllViews();
        }
    };

    /**
     * LoopSingle keeps the index unchanged, so the same file restarts. Otherwise the method scans
     * forward past non-video entries, and LoopAll wraps around to the start. Example: for [a.mp4,
     * b.srt, c.mkv] with c current, i becomes 3; under LoopAll the scan restarts and picks a.mp4,
     * while under LoopNone index 3 is out of range and nothing happens. If the current file is not
     * in the list, indexOf gives -1 and nothing happens either.
     */
    public void nextVideo(View view) {
        interacted = true;
        try {
            int i = playlist.indexOf(currentFile);
            if (i >= 0) {
                if (loopMode != LoopMode.LoopSingle) {
                    i++;
                    //skip not support format
                    while (i < playlist.size() && !CommonUtils.isVideo(playlist.get(i).getName())) {
                        i++;
                    }
                    if (i >= playlist.size() && loopMode == LoopMode.LoopAll) {
                        //search from start
                        i = 0;
                        while (i < playlist.size() && !CommonUtils.isVideo(playlist.get(i).getName())) {
                            i++;
                        }
                    }
                }
                if (i >= 0 && i < playlist.size()) {
                    // The old player is released before currentFile changes, so its position is
                    // saved in history under the file that was actually playing.
                    releasePlayer();
                    currentFile = playlist.get(i);
                    startPlayback();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
    }

    /**
     * Cycles None → All → Single → None, updates the button icon, and stores the new mode so that
     * loadLoopMode restores it the next time the player opens.
     */
    public void loopButtonClicked(View view) {
        interacted = true;
        ImageButton loopButton = findViewById(R.id.loop_button);
        if (loopMode == LoopMode.LoopNone) {
            loopMode = LoopMode.LoopAll;
            loopButton.setImageResource(R.drawable.ic_loop_all);
        } else if (loopMode == LoopMode.LoopAll) {
            loopMode = LoopMode.LoopSingle;
            loopButton.setImageResource(R.drawable.ic_loop_single);
        } else if (loopMode == LoopMode.LoopSingle) {
            loopMode = LoopMode.LoopNone;
            loopButton.setImageResource(R.drawable.ic_loop_none);
        }
        saveLoopMode(loopMode);
    }

    /**
     * Mirrors nextVideo in the backward direction. Example: for [a.srt, b.mp4, c.mkv] with b
     * current, i drops to 0 and then to -1 because a.srt is skipped; under LoopAll the scan
     * restarts from the end and picks c.mkv, and under LoopNone playback stays where it is.
     */
    public void previousVideo(View view) {
        interacted = true;
        try {
            int i = playlist.indexOf(currentFile);
            if (i >= 0) {
                if (loopMode != LoopMode.LoopSingle) {
                    i--;
                    //skip not support format
                    while (i >= 0 && !CommonUtils.isVideo(playlist.get(i).getName())) {
                        i--;
                    }
                    if (i < 0 && loopMode == LoopMode.LoopAll) {
                        //search from end
                        i = playlist.size() - 1;
                        while (i >= 0 && !CommonUtils.isVideo(playlist.get(i).getName()))
                            i--;
                    }
                }
                if (i >= 0 && i < playlist.size()) {
                    releasePlayer();
                    currentFile = playlist.get(i);
                    startPlayback();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
    }

    /**
     * Accepts the new value only if it falls between 0.5 and 2.0. The 0.49 and 2.01 bounds absorb
     * floating-point error from adding 0.1 repeatedly. Example: at 2.0 the result is 2.1, which is
     * rejected, and the speed text is left unchanged. The controls are shown again in either case.
     */
    public void speedUp(View view) {
        interacted = true;
        double speed = playerView.getSpeed();
        speed += 0.1;
        if (speed > 0.49 && speed < 2.01) {
            playerView.setSpeed(speed);
            ((TextView) findViewById(R.id.speed_text)).setText(String.format(Locale.getDefault(), "%.1f", speed));
        }
        showBottomControls();
    }

    /**
     * Same bounds as speedUp. Example: 0.5 - 0.1 = 0.4 is rejected, so 0.5 is the lowest speed
     * reachable by stepping.
     */
    public void speedDown(View view) {
        interacted = true;
        double speed = playerView.getSpeed();
        speed -= 0.1;
        if (speed > 0.49 && speed < 2.01) {
            playerView.setSpeed(speed);
            ((TextView) findViewById(R.id.speed_text)).setText(String.format(Locale.getDefault(), "%.1f", speed));
        }
        showBottomControls();
    }

    public void speedReset(View view) {
        interacted = true;
        playerView.setSpeed(1.0);
        ((TextView) findViewById(R.id.speed_text)).setText("1.0");
        showBottomControls();
    }

    public void fullScreenClicked(View view) {
        interacted = true;
        fullScreen = !fullScreen;
        updateOrientation();
    }

    public void playPause(View view) {
        playerView.togglePause();
        interacted = true;
    }

    /**
     * Subtracts 15 from the position in whatever units getPosition reports, and clamps to 0 so the
     * seek never goes negative.
     */
    public void backward15s(View view) {
        interacted = true;
        int ms = playerView.getPosition();
        ms -= 15;
        if (ms <= 0) {
            ms = 0;
        }
        playerView.seekTo(ms);
        showBottomControls();
    }

    /**
     * Skips the jump when it would land within 2 units of the end. Example: with duration 100 and
     * position 90, the target is 105, which is at least 98, so the method returns early and does
     * not show the controls either.
     */
    public void forward15s(View view) {
        interacted = true;
        int ms = playerView.getPosition();
        ms += 15;
        if (ms >= (playerView.getDuration() - 2)) {
            return;
        }
        playerView.seekTo(ms);
        showBottomControls();
    }

    public void settingButtonClicked(View view) {
        interacted = true;
        // Checks visibility rather than alpha. hideSettings leaves the panel VISIBLE until its
        // fade ends, so a tap during the fade-out calls showSettings again.
        if (topControls.getVisibility() == View.GONE) {
            showSettings();
        } else {
            hideSettings();
        }
    }

    /**
     * Hands the fragment the current playerView before syncing, because releasePlayer and
     * startPlayback replace the view whenever the track changes. The panel fades in over 300 ms,
     * and the bottom controls are shown once the fade ends.
     */
    public void showSettings() {
        settingsFragment.playerView = playerView;
        settingsFragment.syncPlayerSettings();
        topControls.setVisibility(View.VISIBLE);
        topControls.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showBottomControls();
                    }
                });
    }

    /**
     * Sets the panel to GONE only after the 300 ms fade has finished, so the panel stays visible,
     * though fading, until then.
     */
    public void hideSettings() {
        topControls.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topControls.setVisibility(View.GONE);
                        showBottomControls();
                    }
                });
    }

    public void closeVideo(View view) {
        finish();
    }

    /**
     * onScroll treats None and Ended in the same way, as "no gesture in progress".
     */
    private enum GestureState {
        GestureStateNone,
        GestureStateBegan,
        GestureStateChanged,
        GestureStateEnded
    }

    private enum GestureType {
        GestureTypeUnknown,           // 未确定方向
        GestureTypeSeeking,           // 横向滑动 → 控制进度
        GestureTypeVolume,            // 右侧区域纵向滑动 → 控制音量
        GestureTypeBrightness         // 左侧区域纵向滑动 → 控制亮度
    }


    /**
     * Audio focus is requested before the pendingFile check, so focus is taken even on the
     * early-return path, which never calls setContentView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        copySubtitleFont();
        resumePlayback = Preferences.getBoolean(getBaseContext(), "resume_playback");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        if (pendingFile == null) {
            CommonUtils.log("Failed to get metadata");
            return;
        }

        // Recorded before any brightness gesture switches the system to manual mode, so that
        // onPause can put it back.
        savedBrightnessMode = getBrightnessMode();

        source = pendingSource;
        pendingSource = null;

        currentFile = pendingFile;
        pendingFile = null;

        playlist = pendingPlaylist;
        pendingPlaylist = null;

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_movie_player);

        // Must run after source and currentFile are assigned, because createPlayerView reads both
        // to look up the saved playback position.
        playerView = createPlayerView();

        bottomControls = findViewById(R.id.control_panel);

        topControls = findViewById(R.id.setting_panel);
        topControls.setVisibility(View.GONE);
        // A touch anywhere on the settings panel hides it at once with no fade and consumes the
        // event.
        topControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                topControls.setVisibility(View.GONE);
                return true;
            }
        });

        settingsFragment = (PlayerSettingFragment) getSupportFragmentManager().findFragmentById(R.id.setting_fragment);

        SeekBar bar = findViewById(R.id.seek_bar);
        // While the thumb is being dragged, seeking suppresses time-pos and duration updates as
        // well as auto-hide. seekTarget starts at -1 for each drag, so a drag that never changes
        // the progress does not seek on release.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seeking) {
                    seekTarget = progress;
                    String txt = TimeUtils.formatTime(progress);
                    ((TextView) findViewById(R.id.position_text)).setText(txt);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                seekTarget = -1;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                interacted = true;
                if (seekTarget >= 0) playerView.seekTo(seekTarget);
            }
        });

        overlayContainer = findViewById(R.id.gesture_overlay);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControls();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击：播放/暂停
                playerView.togglePause();
                return true;
            }

            // Runs in three phases. The first scroll picks the gesture type, the second shows the
            // matching overlay, and every later scroll applies a change measured from the
            // gesture's starting point e1 rather than the per-event distance values. Example: on a
            // view 1080 px wide, a touch that starts at x=900 and moves 60 px vertically falls in
            // the right zone (900 > 680) and becomes a volume gesture. If no condition matches,
            // the state stays idle and the next scroll tries again.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 手势识别逻辑
                if (gestureState == GestureState.GestureStateNone || gestureState == GestureState.GestureStateEnded) {
                    // 判定方向
                    float x = e1.getX();
                    // The left 400 px zone is checked first, so on a view narrower than 800 px,
                    // where the two zones overlap, brightness wins.
                    if (x < 400 && Math.abs(e2.getY() - e1.getY()) > 50) {
                        gestureState = GestureState.GestureStateBegan;
                        gestureType = GestureType.GestureTypeBrightness;
                    } else if (x > overlayContainer.getWidth() - 400 && Math.abs(e2.getY() - e1.getY()) > 50) {
                        gestureState = GestureState.GestureStateBegan;
                        gestureType = GestureType.GestureTypeVolume;
                    } else if (Math.abs(e2.getX() - e1.getX()) > 50) {
                        gestureState = GestureState.GestureStateBegan;
                        gestureType = GestureType.GestureTypeSeeking;
                    }
                } else if (gestureState == GestureState.GestureStateBegan) {
                    if (gestureType == GestureType.GestureTypeBrightness) {
                        showBrightnessOverlay();
                        gestureState = GestureState.GestureStateChanged;
                    } else if (gestureType == GestureType.GestureTypeVolume) {
                        showVolumeOverlay();
                        gestureState = GestureState.GestureStateChanged;
                    } else {
                        showSeekOverlay();
                        gestureState = GestureState.GestureStateChanged;
                    }
                } else if (gestureState == GestureState.GestureStateChanged) {
                    if (gestureType == GestureType.GestureTypeBrightness) {
                        float dy = e2.getY() - e1.getY();
                        adjustBrightness(dy);
                    } else if (gestureType == GestureType.GestureTypeVolume) {
                        float dy = e2.getY() - e1.getY();
                        adjustVolume(dy);
                    } else if (gestureType == GestureType.GestureTypeSeeking) {
                        float dx = e2.getX() - e1.getX();
                        adjustSeek(dx);
                    }
                }
                return true;
            }
        });

        // Passes every event to the detector and always consumes the event. On ACTION_UP it
        // completes the gesture by type: brightness goes to requestWriteSettings, which also
        // schedules the overlay clear; volume just schedules the clear; seeking commits the
        // target. The state is then reset so the next touch starts a new gesture.
        overlayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (gestureType == GestureType.GestureTypeBrightness) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            MoviePlayerActivity.this.requestWriteSettings();
                        }
                    } else if (gestureType == GestureType.GestureTypeVolume) {
                        MoviePlayerActivity.this.scheduleVolumeHide();
                    } else if (gestureType == GestureType.GestureTypeSeeking) {
                        MoviePlayerActivity.this.commitSeek();
                    }
                    gestureState = GestureState.GestureStateEnded;
                    gestureType = GestureType.GestureTypeUnknown;
                }
                return true;
            }
        });

        ImageButton loopButton = findViewById(R.id.loop_button);
        // The stored loop mode and its icon are restored before playback starts, so the first
        // end-of-file event already follows the saved mode.
        loopMode = loadLoopMode();
        if (loopMode == LoopMode.LoopAll) {
            loopButton.setImageResource(R.drawable.ic_loop_all);
        } else if (loopMode == LoopMode.LoopSingle) {
            loopButton.setImageResource(R.drawable.ic_loop_single);
        } else {
            loopButton.setImageResource(R.drawable.ic_loop_none);
        }

        startPlayback();
    }

    /**
     * Takes a snapshot of the current position and duration for the overlay, and resets seekTarget
     * so that a gesture which never produces a valid target commits nothing.
     */
    private void showSeekOverlay() {
        overlayContainer.removeAllViews();
        handler.removeCallbacks(clearOverlayTask);
        seekTarget = -1;
        int max = playerView.getDuration();
        int current = playerView.getPosition();
        seekOverlay = (SeekOverlay) getLayoutInflater().inflate(R.layout.seek_overlay, null);
        overlayContainer.addView(seekOverlay);
        ProgressBar progressBar = seekOverlay.getProgressBar();
        progressBar.setProgress(current);
        progressBar.setMax(max);
        seekOverlay.setSeekTime(current);
        seekOverlay.setDuration(max);
    }

    /**
     * Maps the horizontal drag to time in proportion to the overlay width. Example: with duration
     * 3600 the range is capped at 900; with width 1000 and dx 250 the delta is 225, so the target
     * is position + 225. With duration 600 the range is 600. A target before 0 or past the end is
     * ignored, and the last valid target is kept.
     */
    private void adjustSeek(float dx) {
        int duration = playerView.getDuration();
        // 整个滑动宽度最多对应 15 分钟
        int range = duration;
        if (range > 60 * 15) {
            range = 60 * 15;
        }
        int position = playerView.getPosition();
        int delta = (int) ((dx / overlayContainer.getWidth()) * range);
        int seekTime = position + delta;
        if (seekTime < 0 || seekTime > duration) {
            return;
        }
        seekTarget = seekTime;
        seekOverlay.getProgressBar().setProgress(seekTarget);
        seekOverlay.setDeltaTime(delta);
        seekOverlay.setSeekTime(seekTarget);
    }

    /**
     * Seeks only if adjustSeek produced a valid target, then removes the overlay after 500 ms so
     * the result stays visible briefly.
     */
    private void commitSeek() {
        if (seekTarget >= 0) playerView.seekTo(seekTarget);
        handler.postDelayed(clearOverlayTask, 500);
    }

    private void scheduleVolumeHide() {
        handler.postDelayed(clearOverlayTask, 500);
    }

    /**
     * Stores the current stream volume with setVolume. adjustVolume reads that value back as the
     * base to which it adds the total drag from the start of the gesture.
     */
    private void showVolumeOverlay() {
        overlayContainer.removeAllViews();
        handler.removeCallbacks(clearOverlayTask);
        volumeOverlay = (VolumeOverlay) getLayoutInflater().inflate(R.layout.volume_overlay, null);
        overlayContainer.addView(volumeOverlay);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumeCap = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeOverlay.setVolume(volume);
        volumeOverlay.setMaxVolume(volumeCap);
        volumeOverlay.setText(volume);
    }

    /**
     * An upward drag (negative dy) raises the volume, and a drag across the full overlay height
     * equals the whole volume range. Example: height 1000, max 15, base 5 and dy -400 give 5 + 6 =
     * 11. The result is clamped to 0..max and truncated to an int before setStreamVolume, and
     * FLAG_PLAY_SOUND plays the system feedback sound.
     */
    private void adjustVolume(float dy) {
        float current = volumeOverlay.getVolume();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (dy < 0) {
            current += (Math.abs(dy) / overlayContainer.getHeight()) * max;
        } else {
            current -= (Math.abs(dy) / overlayContainer.getHeight()) * max;
        }
        if (current > max) {
            current = max;
        } else if (current < 0) {
            current = 0;
        }
        volumeOverlay.setText(current);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) current, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Switches the system brightness mode to manual so that automatic brightness does not override
     * the values adjustBrightness writes. onPause restores the saved mode.
     */
    private void showBrightnessOverlay() {
        overlayContainer.removeAllViews();
        handler.removeCallbacks(clearOverlayTask);
        brightnessOverlay = (BrightnessOverlay) getLayoutInflater().inflate(R.layout.brightness_overlay, null);
        overlayContainer.addView(brightnessOverlay);
        int current = brightnessOverlay.getBrightness(this);
        brightnessOverlay.setText(current);
        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Uses the same mapping as volume on a 0..255 scale: a drag across the full height covers the
     * whole range. Example: current 100, height 1000 and dy -200 give 100 + 51 = 151. If writing
     * system settings is not permitted, setSystemBrightness only logs the failure, and the overlay
     * text still changes.
     */
    private void adjustBrightness(float dy) {
        int current = brightnessOverlay.getBrightness(this);
        int newBrightness;
        if (dy < 0) {
            newBrightness = (int) (current + (Math.abs(dy) / overlayContainer.getHeight()) * 255);
        } else {
            newBrightness = (int) (current - (Math.abs(dy) / overlayContainer.getHeight()) * 255);
        }
        if (newBrightness > 255) {
            newBrightness = 255;
        } else if (newBrightness < 0) {
            newBrightness = 0;
        }
        brightnessOverlay.setText(newBrightness);
        setSystemBrightness(newBrightness);
    }


    /**
     * Showing the controls also starts the 5 s auto-hide timer. Hiding them leaves any pending
     * timer in place, and the timer does nothing harmful because hideControls simply runs again.
     */
    private void toggleControls() {
        boolean visible = bottomControls.getVisibility() == View.VISIBLE;
        if (visible) {
            hideControls();
        } else {
            showBottomControls();
            scheduleAutoHide();
        }
    }

    // 自动隐藏控制栏
    private final Handler hideHandler = new Handler();
    /**
     * Checks every 5 s until hiding is allowed. When shouldAutoHide refuses, the task reschedules
     * itself. Once the player has been released, it stops without rescheduling.
     */
    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            if (playerView == null) {
                return;
            }
            if (!shouldAutoHide()) {
                scheduleAutoHide();
                return;
            }
            hideControls();
        }
    };

    /**
     * Any earlier pending run is removed first, so there is never more than one timer and each
     * call restarts the full 5 s wait.
     */
    private void scheduleAutoHide() {
        hideHandler.removeCallbacks(autoHideTask);
        hideHandler.postDelayed(autoHideTask, 5000);
    }

    /**
     * The interacted flag is consumed here. One or more interactions since the last check put off
     * hiding by exactly one 5 s period. An open settings panel or an active seek-bar drag keeps
     * the controls visible for as long as it lasts.
     */
    private boolean shouldAutoHide() {
        if (topControls.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (seeking) {
            return false;
        }
        if (interacted) {
            interacted = false;
            return false;
        }
        return true;
    }

    /**
     * Before Android M the write-settings permission did not exist as a runtime permission, so it
     * counts as granted.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    /**
     * Called at the end of each brightness gesture. If the app cannot write system settings, the
     * method shows a dialog that opens the system screen for this package's write-settings
     * permission. The overlay clear is scheduled whether or not the dialog appears.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestWriteSettings() {
        if (!canWriteSettings()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.write_settings_permission_message)
                    .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .create();
            dialog.show();
        }
        handler.postDelayed(clearOverlayTask, 500);
    }

    /**
     * Full screen locks the screen to landscape, either way up according to the sensor; otherwise
     * the screen follows the user's rotation setting. Also called whenever mpv reports a
     * video-params change.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void updateOrientation() {
        if (fullScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
    }

    /**
     * Returns -1 when the setting cannot be read. onPause treats -1 as "nothing saved" and then
     * leaves the mode alone.
     */
    private int getBrightnessMode() {
        int result = -1;
        try {
            result = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
        return result;
    }

    private void setSystemBrightness(int brightness) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
    }

    private void setBrightnessMode(int mode) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
    }

    private enum LoopMode {
        LoopNone,
        LoopAll,
        LoopSingle
    }

    /**
     * Missing or unrecognized stored strings fall back to LoopNone. Values are stored by enum name
     * through saveLoopMode, so renaming a constant orphans existing preferences.
     */
    private LoopMode loadLoopMode() {
        String value = Preferences.getString(getBaseContext(), "VIDEO_LOOP_MODE");
        if (value == null) {
            value = LoopMode.LoopNone.toString();
        }
        try {
            return LoopMode.valueOf(value);
        } catch (Exception e) {
            return LoopMode.LoopNone;
        }
    }

    private void saveLoopMode(LoopMode mode) {
        Preferences.putString(getBaseContext(), "VIDEO_LOOP_MODE", mode.toString());
    }

    /**
     * Copies the bundled subtitle font into the app's files directory as subfont.ttf. The copy is
     * skipped when the existing file's length equals the asset stream's available() count; a
     * missing file has length 0 and is therefore written. Data moves through an 8 KB buffer until
     * read returns -1, and both streams are closed in finally.
     */
    private void copySubtitleFont() {
        Context ctx = getApplicationContext();
        AssetManager am = ctx.getAssets();
        final String fontPath = ctx.getFilesDir().getPath() + "/subfont.ttf";
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = am.open("subfont.ttf", AssetManager.ACCESS_STREAMING);
            File file = new File(fontPath);
            if (file.length() != input.available()) {
                output = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 8];
                int size = input.read(buffer);
                while (size >= 0) {
                    output.write(buffer, 0, size);
                    size = input.read(buffer);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
    }

    /**
     * Ignored until a file is loaded. Focus-change codes of zero or below count as a loss:
     * playback is toggled through playPause, and pausedByFocus records that. A positive code
     * toggles back only if the earlier loss caused the pause, so a pause the user started stays in
     * place.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioManager == null) {
            return;
        }
        if (playerView == null) {
            return;
        }
        if (playerView.loadState != LoadState.Loaded) {
            return;
        }
        if (focusChange <= 0) {
            //LOSS -> PAUSE
            playPause(bottomControls);
            pausedByFocus = true;
        } else {
            //GAIN -> PLAY
            if (pausedByFocus) {
                playPause(bottomControls);
            }
            pausedByFocus = false;
        }
    }

    /**
     * Creates a player only if releasePlayer removed the old one, shows the spinner and starts a
     * streaming session for non-local sources. The background step resolves the path and then
     * polls every 500 ms until the player reports it is initialized. The completion step sets the
     * media path and plays only when the path is non-empty, so a failed resolution leaves the
     * spinner showing.
     */
    private void startPlayback() {
        if (playerView == null) {
            playerView = createPlayerView();
        }
        ((TextView) findViewById(R.id.title)).setText(currentFile.getName());
        postShowLoading();
        if (source.getProtocolType() != ProtocolType.ProtocolTypeLocal) {
            StreamingSession.getInstance().start(this, source, currentFile);
        }
        TaskRunner.execute(new TaskRunner.Task() {
            String path;

            @Override
            public void doInBackground() {
                try {
                    path = resolvePath();
                    // 等待播放器初始化完成
                    do {
                        Thread.sleep(500);
                    } while (!playerView.initialized);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }

            @Override
            public void onPostExecute() {
                if (!CommonUtils.isEmpty(path)) {
                    playerView.setMediaPath(path);
                    playerView.play();
                }
            }
        });
    }

    /**
     * The view is added to the container before initialize is called. When resume_playback is on
     * and the history holds a position greater than 0, playback starts from there. The activity
     * registers itself as observer last; releasePlayer removes it.
     */
    private PlayerView createPlayerView() {
        PlayerView view = (PlayerView) getLayoutInflater().inflate(R.layout.player_view, null);
        ((ViewGroup) findViewById(R.id.player_container)).addView(view);
        view.initialize();
        if (resumePlayback) {
            PlaybackHistory metadata = new PlaybackHistory(getBaseContext(), source, currentFile);
            if (metadata.getPosition() > 0) {
                view.setStartPosition(metadata.getPosition());
            }
        }
        view.addObserver(this);
        return view;
    }

    /**
     * The position is written to history before the view is stopped and destroyed, because
     * getPosition needs the live player. The observer is removed before destroy so that no further
     * events reach this activity for the old view. Audio focus is abandoned on every release,
     * including a switch between tracks.
     */
    private void releasePlayer() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (playerView != null) {
            if (resumePlayback) {
                PlaybackHistory metadata = new PlaybackHistory(getBaseContext(), source, currentFile);
                metadata.setPosition(playerView.getPosition());
                metadata.save();
            }
            playerView.setStopped(Boolean.TRUE);
            playerView.removeObserver(this);
            playerView.destroy();
            ((ViewGroup) findViewById(R.id.player_container)).removeView(playerView);
            playerView = null;
        }
    }

    @Override
    protected void onResume() {
        // resumed starts as true, so the onResume that follows onCreate skips the restore. After
        // onPause clears the flag, the next resume hides the controls, refreshes the UI state that
        // was skipped while property events were being dropped, and resumes the player.
        if (resumed) {
            super.onResume();
            return;
        }
        resumed = true;
        if (playerView != null) {
            hideControls();
            restorePlaybackState();
            playerView.resume();
        }
        super.onResume();
    }

    /**
     * The system UI flags depend on whether the status bar should stay shown and on the API level.
     * Both panels are hidden together.
     */
    private void hideControls() {
        topControls.setVisibility(View.GONE);
        bottomControls.setVisibility(View.GONE);
        int options = (ScreenUtils.shouldShowStatusBar(this))
                ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 0x00003702 : 0x00001702
                : 0x00001706;
        getWindow().getDecorView().setSystemUiVisibility(options);
    }

    /**
     * Showing the bottom controls also resets the system UI flags that hideControls set, so both
     * are always changed together.
     */
    private void showBottomControls() {
        getWindow().getDecorView().setSystemUiVisibility(0x00000700);
        bottomControls.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses the player, marks the activity as not resumed so property events are dropped, and
     * puts back the brightness mode saved in onCreate if a gesture changed it.
     */
    @Override
    protected void onPause() {
        if (playerView != null) {
            playerView.setPaused(Boolean.TRUE);
        }
        super.onPause();
        resumed = false;
        int currentMode = getBrightnessMode();
        if (savedBrightnessMode != -1 && currentMode != savedBrightnessMode) {
            setBrightnessMode(savedBrightnessMode);
        }
    }

    /**
     * The auto-hide timer is cancelled first so it cannot touch views during teardown.
     * releasePlayer then saves the history, and the streaming session is stopped last.
     */
    @Override
    protected void onDestroy() {
        hideHandler.removeCallbacks(autoHideTask);
        releasePlayer();
        StreamingSession.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Dispatches mpv events by numeric id. Work that touches views or finishes the activity is
     * wrapped in runOnUiThread.
     */
    @Override
    public void event(int eventId) {
        // MPV_EVENT_SHUTDOWN
        if (eventId == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        // MPV_EVENT_END_FILE
        if (eventId == 7) {
            // Marks the player as stopped and unloaded, which makes onAudioFocusChange ignore
            // focus changes until the next file loads.
            playerView.playState = PlayState.Stopped;
            playerView.loadState = LoadState.Unknown;
            postHideLoading();
            postPauseState(true);
            // LoopNone ends the activity. The other modes move on only if the position is within 2
            // of the duration, so an end-of-file event far from the natural end does not advance.
            // Example: duration 120 and position 119 call nextVideo, while position 50 does
            // nothing.
            if (loopMode == LoopMode.LoopNone) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            } else if (playerView != null) {
                int position = playerView.getPosition();
                int duration = playerView.getDuration();
                if (Math.abs(duration - position) <= 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextVideo(null);
                        }
                    });
                }
            }
        }
        // MPV_EVENT_START_FILE
        if (eventId == 6) {
            // Sends each queued command again on every start-file event, so queued commands apply
            // to every file that loads.
            playerView.loadState = LoadState.Loading;
            for (String[] cmd : commandQueue) {
                MPVLib.command(cmd);
            }

        }
        // MPV_EVENT_FILE_LOADED
        if (eventId == 8) {
            // The Loaded state is what onAudioFocusChange requires. External subtitles are
            // attached each time a file finishes loading.
            playerView.loadState = LoadState.Loaded;
            postPauseState(playerView.isPaused());
            CommonUtils.log("Player File Loaded:" + currentFile.getName());
            loadExternalSubtitles();
            postHideLoading();
        }
        // MPV_EVENT_PLAYBACK_RESTART
        if (eventId == 21) {
            postPauseState(playerView.isPaused());
        }
    }

    /**
     * Property updates are dropped while the activity is paused. onResume later calls
     * restorePlaybackState to catch up.
     */
    @Override
    public void eventProperty(@NonNull String property) {
        if (!resumed) {
            return;
        }
        runOnUiThread(() -> handleStringProperty(property));
    }

    private void handleStringProperty(String name) {
        if (name.equals("track-list")) {
            playerView.updateTrackList();
        } else if (name.equals("video-params")) {
            updateOrientation();
        }
    }

    @Override
    public void eventProperty(@NonNull String property, long value) {
        if (!resumed) {
            return;
        }
        runOnUiThread(() -> handleLongProperty(property, value));
    }

    /**
     * During a seek-bar drag, both time-pos and duration are ignored, so the thumb and the
     * position text follow the finger rather than the player.
     */
    private void handleLongProperty(String name, long value) {
        if (seeking) {
            return;
        }
        if (name.equals("time-pos")) {
            postPosition(value);
        } else if (name.equals("duration")) {
            updateDuration(value);
        }
    }

    @Override
    public void eventProperty(@NonNull String property, boolean value) {
        if (!resumed) {
            return;
        }
        runOnUiThread(() -> handleBooleanProperty(property, value));
    }

    /**
     * String-valued property changes are received but not handled.
     */
    @Override
    public void eventProperty(@NonNull String property, @NonNull String value) {
    }

    private void handleBooleanProperty(String name, boolean value) {
        if (name.equals("pause")) {
            postPauseState(value);
        }
    }

    /**
     * The post* helpers wrap UI updates in runOnUiThread so that mpv callbacks can call them; when
     * already on the UI thread, the action runs immediately.
     */
    private void postPosition(long position) {
        runOnUiThread(() -> updatePosition(position));
    }

    private void postShowLoading() {
        runOnUiThread(() -> showLoading());
    }

    private void showLoading() {
        ((ProgressBar) findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
    }

    private void postHideLoading() {
        runOnUiThread(() -> hideLoading());
    }

    private void hideLoading() {
        ((ProgressBar) findViewById(R.id.loading_progress)).setVisibility(View.GONE);
    }

    private void postPauseState(boolean pause) {
        runOnUiThread(() -> updatePlayPauseIcon(pause));
    }

    private void postSpeedUpdate() {
        runOnUiThread(() -> updateSpeedText());
    }

    /**
     * Also refreshes the speed text on each position tick, so speed changes made from the settings
     * panel appear without a separate event.
     */
    private void updatePosition(long position) {
        String text = TimeUtils.formatTime(position);
        ((TextView) findViewById(R.id.position_text)).setText(text);
        if (!seeking) {
            ((SeekBar) findViewById(R.id.seek_bar)).setProgress((int) position);
        }
        postSpeedUpdate();
    }

    private void updateDuration(long duration) {
        String text = TimeUtils.formatTime(duration);
        ((TextView) findViewById(R.id.duration_text)).setText(text);
        if (!seeking) {
            ((SeekBar) findViewById(R.id.seek_bar)).setMax((int) duration);
        }
    }

    /**
     * Keeps playerView.playState in step with the icon. Each switch to playing restarts the
     * auto-hide timer, so the controls hide about 5 s after playback starts or resumes.
     */
    private void updatePlayPauseIcon(boolean pause) {
        ImageButton btn = findViewById(R.id.play_pause_button);
        int icon;
        if (pause) {
            icon = R.drawable.ic_play;
            playerView.playState = PlayState.Paused;
        } else {
            icon = R.drawable.ic_pause;
            playerView.playState = PlayState.Playing;
            scheduleAutoHide();
        }
        btn.setImageResource(icon);
    }

    private void updateSpeedText() {
        double speed = playerView.getSpeed();
        String text = String.format(Locale.getDefault(), "%.1f", speed);
        ((TextView) findViewById(R.id.speed_text)).setText(text);
    }

    /**
     * For non-local sources the path resolver supplies a playable path. If resolution fails, the
     * item's own path is used as it is.
     */
    private String resolvePath() {
        String path = currentFile.getPath();
        // 非本地文件时解析可播放的路径
        if (source.getProtocolType() != ProtocolType.ProtocolTypeLocal) {
            OperationResult fp = FileSystemFactory.getPathResolver(this, source, null).resolve(currentFile);
            if (fp.success) {
                path = (String) fp.data;
            }
        }
        return path;
    }

    /**
     * 加载外部字幕文件
     */
    private void loadExternalSubtitles() {
        // 检查播放列表是否为空，如果为空则直接返回
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        final MoviePlayerActivity activity = this;
        // Runs after every file-loaded event, so subtitles are attached again for each video
        // played. All subtitle files in the playlist are attached, whatever their names. Any
        // exception is logged, and playback continues without external subtitles.
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void onPostExecute() {

            }

            @Override
            public void doInBackground() {
                try {
                    // 创建一个字符串列表，用于存储外部字幕文件的路径
                    List<String> lst = new ArrayList<String>();
                    List<FileItem> subFiles = new ArrayList<FileItem>();

                    // 遍历播放列表中的所有文件
                    for (FileItem file : playlist) {
                        // 如果文件是字幕文件，则将其添加到 subFiles 列表中
                        if (CommonUtils.isSubtitle(file.getName())) {
                            subFiles.add(file);
                        }
                    }

                    // 如果媒体源的协议类型不是 ProtocolTypeLocal 且不是 ProtocolTypeMediaStore
                    if (source.getProtocolType() != ProtocolType.ProtocolTypeLocal && source.getProtocolType() != ProtocolType.ProtocolTypeMediaStore) {
                        // 获取该媒体源的文件系统
                        FileSystem factory = FileSystemFactory.getFileSystem(activity, source);
                        // 遍历所有字幕文件
                        for (FileItem file : subFiles) {
                            // 获取字幕文件对应的本地缓存文件
                            FileItem buffer = FileSystemFactory.getCacheFile(activity, file, source, false);
                            // 需要时将字幕文件下载到缓存文件
                            if (factory.needsDownload(file, buffer)) {
                                factory.download(file, buffer, null);
                            }
                            // 获取缓冲区文件的路径
                            String path = buffer.getPath();
                            // 如果路径不为空，且文件存在
                            if (path != null && new File(path).exists()) {
                                // 将缓冲区文件的路径添加到字符串列表中
                                lst.add(buffer.getPath());
                            }
                        }
                    } else {
                        // 遍历所有字幕文件
                        for (FileItem file : subFiles) {
                            // 如果文件存在
                            if (new File(file.getPath()).exists()) {
                                // 将文件的路径添加到字符串列表中
                                lst.add(file.getPath());
                            }
                        }
                    }

                    // 如果字符串列表中有外部字幕文件
                    if (lst.size() > 0) {
                        CommonUtils.log("Load External Subtitles");
                        // 将外部字幕文件加载到播放器视图中
                        playerView.addSubtitleFiles(lst);
                        // 如果应用设置中自动加载字幕文件已开启，则选中外部字幕
                        if (Preferences.getBoolean(activity, "auto_load_subtitle")) {
                            playerView.selectExternalSubtitle();
                        } else {
                            // 否则，关闭字幕
                            playerView.selectSubtitleTrack(-1);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
        });
    }

    /**
     * Called from onResume on the UI thread: the duration is applied directly, while the pause
     * state and position go through the post helpers, and the track list is refreshed to cover
     * events dropped while paused.
     */
    private void restorePlaybackState() {
        postPauseState(playerView.isPaused());
        postPosition(playerView.getPosition());
        updateDuration(playerView.getDuration());
        playerView.updateTrackList();
    }
}

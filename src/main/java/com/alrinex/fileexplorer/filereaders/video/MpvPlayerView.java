/*
 * SurfaceView that drives the mpv engine through MPVLib's global properties. Static helpers pick
 * tracks and read the pause state. Instance methods read duration and position and build per-type
 * track lists. The SurfaceHolder callbacks attach, resize and detach the render surface. The
 * readers return 0, or lists holding only None, while idle is true or no file is loaded.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.alrinex.mpv.MPVLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.FileUtils;
import unnamed.TrackInfo;
import unnamed.StringFormatter;
import unnamed.TextJoiner;
import unnamed.PlaybackState2;
import unnamed.DeviceUtils;

public class MpvPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Keyed audio, video and sub. Each list starts with a None entry of id -1, which setVideoTrack
     * and setSubtitleTrack turn into no.
     */
    public HashMap<String, ArrayList<TrackInfo>> trackLists;
    public PlaybackState2 playbackState;
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    public boolean surfaceReady = false;
    /**
     * volatile, so a write on one thread is seen by readers such as getDuration on another.
     */
    public volatile boolean idle = true;

    public MpvPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing pause property counts as paused.
     */
    public static boolean isPaused() {
        Boolean value = MPVLib.getPropertyBoolean("pause");
        return value == null || value;
    }

    /**
     * A negative index disables video and 0 lets mpv choose with auto. A positive value selects
     * that track id. The None entry's -1 falls in the first case.
     */
    public static void setVideoTrack(int index) {
        if (index < 0) {
            MPVLib.setPropertyString("vid", "no");
            return;
        }

        if (index == 0) {
            MPVLib.setPropertyString("vid", "auto");
            return;
        }

        MPVLib.setPropertyInt("vid", index);
    }

    /**
     * Same mapping as setVideoTrack, applied to sid.
     */
    public static void setSubtitleTrack(int index) {
        if (index < 0) {
            MPVLib.setPropertyString("sid", "no");
            return;
        }

        if (index == 0) {
            MPVLib.setPropertyString("sid", "auto");
            return;
        }

        MPVLib.setPropertyInt("sid", index);
    }

    /**
     * Returns 0 unless a file is loaded. A null property unboxes to a NullPointerException, which
     * the catch also turns into 0.
     */
    public int getDuration() {
        if (idle || playbackState != PlaybackState2.Loaded) {
            return 0;
        }

        try {
            return MPVLib.getPropertyInt("duration");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same guards as getDuration, reading time-pos.
     */
    public int getPosition() {
        if (idle || playbackState != PlaybackState2.Loaded) {
            return 0;
        }

        try {
            return MPVLib.getPropertyInt("time-pos");
        } catch (Exception e) {
            return 0;
        }
    }

    // read the track list from the media player
    public void loadTrackList() {
        // Created once. Later calls clear the lists and re-add None, so entries never accumulate
        // across reloads.
        if (trackLists == null) {
            trackLists = new HashMap<String, ArrayList<TrackInfo>>();
            trackLists.put("audio", new ArrayList<>());
            trackLists.put("video", new ArrayList<>());
            trackLists.put("sub", new ArrayList<>());
        }

        for (String type : trackLists.keySet()) {
            trackLists.get(type).clear();

            // add a "None" entry to every track list
            trackLists.get(type).add(new TrackInfo("None", -1));
        }

        // While idle the lists hold only None.
        if (idle) {
            return;
        }

        Integer n = MPVLib.getPropertyInt("track-list/count");
        if (n == null) {
            return;
        }

        // Walks every track index; types other than the three keys are skipped.
        for (int i = 0; i < n; i++) {
            String type = MPVLib.getPropertyString("track-list/" + i + "/type");
            if (trackLists.containsKey(type)) {
                String propName = StringFormatter.format(i, "track-list/", "/");

                // A missing id leaves 0.
                int id = 0;
                Integer propId = MPVLib.getPropertyInt(propName + "id");
                if (propId != null) {
                    id = propId;
                }

                String title = MPVLib.getPropertyString(propName + "title");
                String lang = MPVLib.getPropertyString(propName + "lang");
                String codec = MPVLib.getPropertyString(propName + "codec");

                String label = StringFormatter.format(id, "Track ", " ");

                // Audio replaces the title with the id label plus, when present, the language in
                // brackets, the codec, a positive channel count and a positive sample rate.
                if (type.equals("audio")) {

                    if (!FileUtils.isNullOrEmpty(lang)) {
                        label += "[" + lang + "]";
                    }

                    if (!FileUtils.isNullOrEmpty(codec)) {
                        label = TextJoiner.join(label, codec);
                    }

                    Integer channels = MPVLib.getPropertyInt(propName + "demux-channel-count");
                    if (channels != null && channels > 0) {
                        label += " " + channels + "ch";
                    }

                    Integer sampleRate = MPVLib.getPropertyInt(propName + "demux-samplerate");
                    if (sampleRate != null && sampleRate > 0) {
                        label += " " + sampleRate + "kHz";
                    }
                    title = label;

                } else if (type.equals("video")) {

                    // Video keeps the id label and joins the title to it when there is one.
                    if (!FileUtils.isNullOrEmpty(title)) {
                        title = TextJoiner.join(label, title);
                    } else {
                        title = label;
                    }

                } else if (type.equals("sub")) {

                    // Subtitles keep their own title. Without one, the fallback is built from the
                    // index i, not the id.
                    if (FileUtils.isNullOrEmpty(title)) {
                        title = StringFormatter.format(i, "Sub ", " ");
                    }

                } else {
                    title = label;
                }

                TrackInfo item = new TrackInfo(title, id);
                trackLists.get(type).add(item);
            }
        }
    }

    /**
     * If attaching throws, DeviceUtils.init prepares the native code again and the attach is retried once; a second failure
     * propagates. Video track 1 is selected only when the surface is valid.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        try {
            MPVLib.attachSurface(surface);
        } catch (Throwable t) {
            DeviceUtils.init();
            MPVLib.attachSurface(surface);
        }
        this.surfaceReady = true;

        if (surface != null && surface.isValid()) {
            MPVLib.setPropertyInt("vid", 1);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Sends the new size as WIDTHxHEIGHT, for example 1920x1080.
        MPVLib.setPropertyString("android-surface-size", String.format(Locale.getDefault(), "%dx%d", width, height));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches from mpv before clearing surfaceReady.
        MPVLib.detachSurface();
        this.surfaceReady = false;
    }
}

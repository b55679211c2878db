/*
 * Connects a preference screen to a running mpv player in both directions. syncPlayerSettings
 * reads the current tracks and mpv properties into the list and seek-bar preferences, and
 * onSharedPreferenceChanged sends each user change back to the PlayerView or to mpv options. The
 * change listener is registered in onResume and removed in onPause, so edits reach the player only
 * while the fragment is resumed. Both paths do nothing until a caller assigns playerView, and both
 * delay seek bars share one scale where position 30 means zero and each step is a tenth of a
 * second.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;

import com.alrinex.mpv.MPVLib;

import utils.Utils;
import prefs.PrefsHelper;

import res.PlayerStrings;
import res.PlayerPrefsRes;

import java.util.List;
import java.util.Locale;

public class PlayerSettingFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Assigned by the host from outside; while it is null, syncing and change handling return at
   * once.
   */
  public PlayerView playerView = null;

  /**
   * Formats the value with one decimal in the device locale and appends "s", so a title with 1.5
   * becomes "Title 1.5s".
   */
  private String buildDelayTitle(int resId, double value) {
    String title = getResources().getString(resId);
    return title + " " + String.format(Locale.getDefault(), "%.1f", value) + "s";
  }

  /**
   * Returns null when the fragment has no context or the context is some other kind of activity.
   */
  private MoviePlayerActivity getMoviePlayerActivity() {
    Context context = getContext();
    if (context != null && context instanceof MoviePlayerActivity) {
      return (MoviePlayerActivity) context;
    }
    return null;
  }

  /**
   * ListPreference stores track ids as strings, so they are parsed here; a missing key reads as
   * "-1", and a value that cannot be parsed also gives -1.
   */
  private int getIntPreference(SharedPreferences sharedPreferences, String key) {
    try {
      String trackIdStr = sharedPreferences.getString(key, "-1");
      return Integer.parseInt(trackIdStr);
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Entries and values are filled index by index, so picking entry i stores the id of option i as
   * a string. If either argument is null, the preference is left unchanged.
   */
  private void populateListPreference(
      ListPreference listPref, List<PlayerView.TrackOption> trackOptions) {
    if (listPref == null || trackOptions == null) return;
    String[] entries = new String[trackOptions.size()];
    String[] entryValues = new String[trackOptions.size()];
    for (int i = 0; i < trackOptions.size(); i++) {
      entries[i] = trackOptions.get(i).label;
      entryValues[i] = trackOptions.get(i).id.toString();
    }
    listPref.setEntries(entries);
    listPref.setEntryValues(entryValues);
  }

  /**
   * Copies the live player state into the preferences, so call it after playerView is set and the
   * screen exists. The first failure, such as a missing preference, is logged and skips every
   * later step.
   */
  public void syncPlayerSettings() {
    final String defaultValue = "Default";

    if (playerView == null) return; // player view not set

    try {
      PreferenceScreen preferenceScreen = getPreferenceScreen();
      SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();

      // Video Tracks
      ListPreference videoTracksPref = findPreference("player_video_tracks");
      populateListPreference(videoTracksPref, playerView.getVideoTracks());
      // The selection matches a visible entry only if the current id is among the listed options.
      videoTracksPref.setValue(String.valueOf(playerView.getVideoTrackId()));

      // Audio Tracks
      ListPreference audioTracksPref = findPreference("player_audio_tracks");
      populateListPreference(audioTracksPref, playerView.getAudioTracks());
      audioTracksPref.setValue(String.valueOf(playerView.getAudioTrackId()));

      // Subtitle Tracks
      ListPreference subtitleTracksPref = findPreference("player_subtitle_tracks");
      populateListPreference(subtitleTracksPref, playerView.getSubtitleTracks());
      subtitleTracksPref.setValue(String.valueOf(playerView.getSubtitleTrackId()));

      // Aspect Ratio
      ListPreference aspectPref = findPreference("player_aspect_ratio");
      String aspectRatio = sharedPreferences.getString("player_aspect_ratio", defaultValue);
      // A blank stored value shows as "Default", the same value the change handler treats as no
      // override.
      aspectPref.setValue(!Utils.isBlank(aspectRatio) ? aspectRatio : defaultValue);

      // Rotation
      ListPreference rotationPref = findPreference("player_rotation");
      String rotationStr = MPVLib.getPropertyString("video-rotate");
      int rotationValue = 0;
      try {
        rotationValue = Integer.parseInt(rotationStr);
      } catch (Exception ignored) {
      }
      // Only 90, 180 and 270 are shown as they are; any other value, or a string that failed to
      // parse and left 0, selects "0".
      if (rotationValue == 90 || rotationValue == 180 || rotationValue == 270) {
        rotationPref.setValue(rotationStr);
      } else {
        rotationPref.setValue("0");
      }

      // Audio Delay
      SeekBarPreference audioDelayPref = findPreference("player_audio_delay");
      String audioDelayStr = MPVLib.getPropertyString("audio-delay");
      double audioDelay = 0;
      try {
        audioDelay = Double.parseDouble(audioDelayStr);
      } catch (Exception ignored) {
      }
      // Converts seconds to a seek-bar position as 30 plus ten per second, so 0.5s gives 35 and
      // -2.0s gives 10. The int cast drops any finer fraction.
      audioDelayPref.setValue((int) (30 + audioDelay * 10));
      audioDelayPref.setTitle(buildDelayTitle(PlayerStrings.audioDelayTitle, audioDelay));

      // Subtitle Delay
      SeekBarPreference subtitleDelayPref = findPreference("player_subtitle_delay");
      String subtitleDelayStr = MPVLib.getPropertyString("sub-delay");
      double subtitleDelay = 0;
      try {
        subtitleDelay = Double.parseDouble(subtitleDelayStr);
      } catch (Exception ignored) {
      }
      subtitleDelayPref.setValue((int) (30 + subtitleDelay * 10));
      subtitleDelayPref.setTitle(buildDelayTitle(PlayerStrings.subtitleDelayTitle, subtitleDelay));

      // Subtitle Font Size
      SeekBarPreference fontSizePref = findPreference("player_subtitle_fontsize");
      int fontSize = MPVLib.getPropertyInt("sub-font-size");
      // A size of zero or less is replaced by 50, the same default the change handler uses.
      if (fontSize <= 0) {
        fontSize = 50;
      }
      fontSizePref.setValue(fontSize);
      fontSizePref.setTitle(buildDelayTitle(PlayerStrings.subtitleFontSizeTitle, fontSize));

    } catch (Exception e) {
      Utils.logException(e);
    }
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    // Inflates the screen first, because the lookups below find nothing before it exists.
    // Continuous updates then make the seek bars report while being dragged, not only on release.
    setPreferencesFromResource(PlayerPrefsRes.playerPreferences, rootKey);

    SeekBarPreference audioDelayPref = findPreference("player_audio_delay");
    if (audioDelayPref != null) {
      audioDelayPref.setUpdatesContinuously(true);
    }

    SeekBarPreference subtitleDelayPref = findPreference("player_subtitle_delay");
    if (subtitleDelayPref != null) {
      subtitleDelayPref.setUpdatesContinuously(true);
    }

    SeekBarPreference fontSizePref = findPreference("player_subtitle_fontsize");
    if (subtitleDelayPref != null) {
      fontSizePref.setUpdatesContinuously(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregister the listener while the fragment is paused
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
    // Pairs with the registration in onResume, so the listener is never registered twice.
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Register a listener for shared preference changes
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
    // Matching registration for the removal in onPause.
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // This method will be called whenever a shared preference changes.
    if (sharedPreferences == null || key == null) return;

    try {
      // A removed key is no longer contained, so removals are ignored here.
      if (!sharedPreferences.contains(key)) return;

      if (playerView == null) return; // player view not set

      if (key.equals("player_video_tracks")) {
        int videoTrackId = getIntPreference(sharedPreferences, "player_video_tracks");
        playerView.setVideoTrack(videoTrackId);
      }
      if (key.equals("player_audio_tracks")) {
        int audioTrackId = getIntPreference(sharedPreferences, "player_audio_tracks");
        playerView.setAudioTrack(audioTrackId);
      }
      if (key.equals("player_subtitle_tracks")) {
        int subtitleTrackId = getIntPreference(sharedPreferences, "player_subtitle_tracks");
        playerView.setSubtitleTrack(subtitleTrackId);
      }
      if (key.equals("player_hardware_decoder")) {
        boolean enable = sharedPreferences.getBoolean("player_hardware_decoder", true);
        playerView.setHardwareDecoding(enable);
        // After the decoder is switched, the settings panel is hidden through the hosting
        // activity.
        getMoviePlayerActivity().hideSettings();
      }
      if (key.equals("player_aspect_ratio")) {
        String updatedOption = sharedPreferences.getString("player_aspect_ratio", "Default");
        // A blank value or "Default" sends "-1" to mpv; every other choice is passed to mpv
        // unchanged.
        if (Utils.isBlank(updatedOption) || updatedOption.equals("Default")) {
          MPVLib.setOptionString("video-aspect", "-1");
        } else {
          MPVLib.setOptionString("video-aspect", updatedOption);
        }
      }
      if (key.equals("player_rotation")) {
        String updatedOption = sharedPreferences.getString("player_rotation", "0");
        // The stored rotation string is passed to mpv unchanged.
        MPVLib.setOptionString("video-rotate", updatedOption);
      }
      if (key.equals("player_audio_delay")) {
          int delay = sharedPreferences.getInt("player_audio_delay", 30);
          // Reverses the sync mapping, so position 35 gives 0.5s and position 10 gives -2.0s, and
          // the title is updated to match.
          double delayVal = (delay - 30.0) / 10.0;
          MPVLib.setOptionString("audio-delay", Double.toString(delayVal));
          SeekBarPreference pref = findPreference("player_audio_delay");
          pref.setTitle(buildDelayTitle(PlayerStrings.audioDelayTitle, delayVal));
      }
      if (key.equals("player_subtitle_delay")) {
        int delay = sharedPreferences.getInt("player_subtitle_delay", 30);
        // Same scale as the audio delay, applied to mpv's sub-delay option.
        double delayVal = (delay - 30.0) / 10.0;
        MPVLib.setOptionString("sub-delay", Double.toString(delayVal));
        SeekBarPreference pref = findPreference("player_subtitle_delay");
        pref.setTitle(buildDelayTitle(PlayerStrings.subtitleDelayTitle, delayVal));
      }
      if (key.equals("player_subtitle_fontsize")) {
        int fontSize = sharedPreferences.getInt("player_subtitle_fontsize", 50);
        // The font size goes to mpv as is, with no scaling.
        MPVLib.setOptionString("sub-font-size", Integer.toString(fontSize));
        SeekBarPreference pref = findPreference("player_subtitle_fontsize");
        pref.setTitle(buildDelayTitle(PlayerStrings.subtitleFontSizeTitle, fontSize));
        // Also saved through PrefsHelper, in addition to the shared preference that raised this
        // event.
        PrefsHelper.saveInt(getContext(),"player_subtitle_fontsize", fontSize);
      }

    } catch (Exception e) {
      // Each key matches only one branch, so an exception here is logged and the rest of that
      // change is dropped.
      Utils.logException(e);
    }
  }
}

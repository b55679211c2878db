/*
 * Renders ASS or SSA subtitles for the player activity as a set of positioned image views. While
 * the player is playing and the pending subtitle file has an ass or ssa extension, it reads the
 * video size and playback position and keeps one native LibAss instance per file path. It asks
 * that instance for the subtitle at the current time and rebuilds the layout only when the result
 * is marked as changed. Any exception during rendering is logged and otherwise ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;
import com.alrinex.ndklibs.AssImage;
import com.alrinex.ndklibs.AssSub;
import com.alrinex.ndklibs.LibAss;

import np.NPFog;

/** @noinspection unused*/
public final class SubtitleRenderTask implements Runnable {
    public final SubtitleHost owner ;

    public SubtitleRenderTask(SubtitleHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoPlayerActivity activity = this.owner.activity;
        // Nothing happens unless a player exists, the player is playing and a subtitle file is
        // pending.
        if (activity.exoPlayer != null && activity.exoPlayer.isPlaying() && activity.pendingSubtitleFile != null) {
            String videoPath = activity.pendingSubtitleFile.getPath();
            if (!FileUtils.isNullOrEmpty(videoPath) && FileUtils.hasExtensionIn(videoPath, new String[]{"ass", "ssa"})) {
                try {
                    activity.exoPlayer.verifyApplicationThread();
                    int videoWidth = activity.exoPlayer.videoSize.width;
                    activity.exoPlayer.verifyApplicationThread();
                    int videoHeight = activity.exoPlayer.videoSize.height;
                    long time = activity.exoPlayer.getCurrentPosition();
                    // The native instance is rebuilt only when none exists or its path differs,
                    // and the old one is freed first so that switching files never leaves two
                    // instances alive.
                    if (activity.assLib == null || !activity.assLib.assFilePath.equals(videoPath)) {
                        if (activity.assLib != null) {
                            LibAss.freeAssLib(activity.assLib);
                        }

                        activity.assLib = LibAss.initAssLib(videoPath);
                        // Records the path on the new instance, so the next run skips
                        // reinitializing for the same file.
                        activity.assLib.assFilePath = videoPath;
                    }

                    ViewGroup assLayout = (ViewGroup) activity.findViewById(NPFog.d(2099957389));
                    AssSub assSub = activity.assLib.subtitle(time, videoWidth, videoHeight);
                    // An unchanged or null result leaves the current views in place, so views are
                    // not rebuilt on every run.
                    if (assSub != null && assSub.isChanged) {
                        // Old images are removed before new ones are added, so a changed result
                        // with an empty image list clears the subtitles.
                        assLayout.removeAllViews();
                        if(assSub.assImageList != null && assSub.assImageList.length != 0) {
                            for(int i = 0; i < assSub.assImageList.length; ++i) {
                                AssImage img = assSub.assImageList[i];
                                Bitmap bitmap = img.bitmap();
                                // Images without a bitmap are skipped.
                                if (bitmap != null) {
                                    ImageView imageView = new ImageView(activity.getBaseContext());
                                    imageView.setBackgroundColor(Color.TRANSPARENT);
                                    imageView.clearColorFilter();
                                    imageView.setImageBitmap(bitmap);
                                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    int layoutWidth = assLayout.getWidth();
                                    int layoutHeight = assLayout.getHeight();
                                    // Centers the video area in the layout: with a 1080-wide
                                    // layout and a 720-wide video, marginX is 540 - 360 = 180, and
                                    // each image's posX is then added to it.
                                    int marginX = layoutWidth / 2 - videoWidth / 2 ;
                                    int marginY = layoutHeight / 2 - videoHeight / 2;
                                    layoutParams.setMargins(marginX + img.posX, marginY + img.posY, 0, 0);
                                    imageView.setLayoutParams(layoutParams);
                                    assLayout.addView(imageView);
                                }
                            }
                        }
                    }
                }
                catch (Exception exception) {
                    // Catches every exception, so a rendering failure only logs and leaves the
                    // current subtitles on screen.
                    Log.e("[AppLog]", exception.getMessage(), exception);
                }
            }
        }

    }
}

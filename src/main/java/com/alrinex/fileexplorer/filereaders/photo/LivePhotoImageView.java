/*
 * Shows a still photo with an optional paired video by stacking a PlayerView under an ImageView
 * and cross-fading between them. setMedia loads the photo, and when there is no separate video it
 * tries to split an embedded motion photo into a jpg and a mov on disk, then hands the video to
 * the player. playMotion acts on the player's playback state and retries through delayed tasks
 * while it buffers; stopMotion reverses the fade and rewinds. setPivot keeps both layers zoomed
 * together. The static pairLivePhotos links photo and video entries that share a base name.
 */
package com.alrinex.fileexplorer.filereaders.photo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.ndklibs.Kit;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.AppPaths;
import unnamed.CallbackTask;
import unnamed.TouchListener;
import unnamed.TaskDispatcher;
import unnamed.PlayerListener2;
import unnamed.GestureListener;
import unnamed.ScaleListener;

public class LivePhotoImageView extends FrameLayout {
    /**
     * Main-looper handler; cancelPending removes pendingRunnable from this handler's queue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView imageView;
    public PlayerView playerView;
    /**
     * Set to null on detach; playMotion rebuilds it when it finds null.
     */
    public ExoPlayer player;

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Zoom factor that setPivot applies to both layers; 1.0 is unzoomed.
     */
    public float scale = 1.0f;

    public Runnable pendingRunnable;

    /**
     * Last URIs stored or derived by setMedia; playMotion reloads from them when it has to rebuild
     * the player.
     */
    public Uri photoUri;
    public Uri videoUri;

    public LivePhotoImageView(Context context) {
        super(context);
        init(context);
    }

    public LivePhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Groups entries by lower-cased name without extension. Then, for each entry sized strictly
     * between 30720 and 20971520 bytes, it looks in the group for another in-range entry of the
     * opposite kind (heic/jpg/jpeg versus mov/mp4). For IMG_1.HEIC and img_1.MOV, both land in
     * group img_1: the HEIC gets livePhotoPair set to the MOV, and the MOV gets the HEIC plus
     * isLivePhotoVideo. Null names are skipped, and the first match in group order wins.
     */
    public static void pairLivePhotos(List<Metadata> files) {
        if (files.isEmpty()) {
            return;
        }

        HashMap<String, List<Metadata>> groups = new HashMap<>();
        for (Metadata item : files) {
            String name = item.getName();
            if (name == null) {
                continue;
            }

            // Only the last dot counts, so a.b.jpg groups under a.b; a name with no dot is used
            // whole.
            int idx = name.lastIndexOf('.');
            if (idx != -1) {
                name = name.substring(0, idx);
            }

            name = name.toLowerCase();
            List<Metadata> list = groups.get(name);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(name, list);
            }
            list.add(item);
        }

        HashSet<String> imageExts = new HashSet<>(Arrays.asList("heic", "jpg", "jpeg"));
        HashSet<String> videoExts = new HashSet<>(Arrays.asList("mov", "mp4"));

        for (Metadata item : files) {
            String name = item.getName();
            if (name == null) {
                continue;
            }
            int idx = name.lastIndexOf('.');
            String ext = idx == -1 ? "" : name.substring(idx + 1);
            ext = ext.toLowerCase();

            int idx2 = name.lastIndexOf('.');
            if (idx2 != -1) {
                name = name.substring(0, idx2);
            }
            name = name.toLowerCase();

            long fileSize = item.size;
            // Both bounds are exclusive, so a file of exactly 30720 or 20971520 bytes is never
            // paired.
            if (fileSize <= 30 * 1024 // 30KB
                    || fileSize >= 20 * 1024 * 1024 // 20MB
            ) {
                continue;
            }

            List<Metadata> group = groups.get(name);
            // A group of one has no partner.
            if (group == null || group.size() < 2) {
                continue;
            }

            for (Metadata maybe : group) {
                // Reference comparison skips only the entry itself.
                if (maybe == item) {
                    continue;
                }

                fileSize = maybe.size;
                if (fileSize <= 30 * 1024 // 30KB
                        || fileSize >= 20 * 1024 * 1024 // 20MB
                ) {
                    continue;
                }

                name = maybe.getName();
                idx = name.lastIndexOf('.');
                String ext2 = idx == -1 ? "" : name.substring(idx + 1);
                ext2 = ext2.toLowerCase();

                if ((imageExts.contains(ext) && videoExts.contains(ext2))
                        || (videoExts.contains(ext) && imageExts.contains(ext2))
                ) {
                    item.livePhotoPair = maybe;
                    // Only the video side gets isLivePhotoVideo; the image side's flag is left
                    // unchanged.
                    if (videoExts.contains(ext)) {
                        item.isLivePhotoVideo = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Removes pendingRunnable from the handler and clears the field; does nothing when nothing is
     * pending.
     */
    public final void cancelPending() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * The player is built first because the PlayerView binds to it at once. The PlayerView is
     * added before the ImageView so the photo draws on top. It starts transparent, so only the
     * still shows until playMotion fades it in.
     */
    public final void init(Context context) {
        createPlayer();

        playerView = new PlayerView(context);
        playerView.setUseController(false);
        playerView.setPlayer(player);
        playerView.setAlpha(0f);
        addView(playerView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));

        setOnTouchListener(new TouchListener(this));
    }

    /**
     * Builds a fresh player with repeat mode 0 and registers PlayerListener2 with this view. Used
     * at construction and by playMotion after a release.
     */
    public final void createPlayer() {
        player = new ExoPlayer.Builder(getContext()).build();
        player.setRepeatMode(0);
        player.addListener(new PlayerListener2(this));
    }

    /**
     * A null photo URI, or one without a path, returns at once and leaves earlier media in place.
     * The fields are stored before the try, so they hold the inputs even if the motion-photo check
     * throws.
     */
    public final void setMedia(Uri photoUri, @Nullable Uri videoUri) {
        if (photoUri == null || photoUri.getPath() == null) {
            // nothing to display
            return;
        }

        this.photoUri = photoUri;
        this.videoUri = videoUri;

        String uriPath = photoUri.getPath();
        try {

            // check if motion photo
            if (this.videoUri == null && Kit.isMotionPhotoImage(uriPath)) {
                // Outputs go to _livephoto under the app base directory, which is created on first
                // use.
                File appPath = new File(AppPaths.getDataDirectory(getContext()));
                File outputPath = new File(appPath, "_livephoto");

                if (!outputPath.exists()) {
                    outputPath.mkdirs();
                }

                // The base name is the last path segment minus its last extension:
                // /dcim/PXL_1.MP.jpg yields PXL_1.MP, giving PXL_1.MP.jpg and PXL_1.MP.mov. The
                // idx > 0 test keeps a name such as .hidden whole.
                String fn = uriPath.substring(uriPath.lastIndexOf("/") + 1);

                int idx = fn.lastIndexOf(".");
                if (idx > 0) {
                    fn = fn.substring(0, idx);
                }
                File photoFile = new File(outputPath, fn + ".jpg");
                // Old outputs are deleted first so the exists checks below only see files written
                // by this split.
                photoFile.delete();

                File videoFile = new File(outputPath, fn + ".mov");
                videoFile.delete();

                String photoOutputPath = photoFile.getAbsolutePath();
                String videoOutputPath = videoFile.getAbsolutePath();

                int status = Kit.splitMotionPhoto(uriPath, photoOutputPath, videoOutputPath);
                // A URI is replaced only on status 0 with the file present; otherwise the original
                // photo stays and the video stays null.
                if (status == 0) {
                    if (photoFile.exists()) {
                        photoUri = Uri.parse(photoOutputPath);
                    }
                    if (videoFile.exists()) {
                        videoUri = Uri.parse(videoOutputPath);
                    }
                }
            }

            // Reassigned because the split may have replaced the local URIs.
            this.photoUri = photoUri;
            this.videoUri = videoUri;

            if (this.photoUri != null) {
                imageView.setImageURI(this.photoUri);
            }

            if (this.videoUri != null) {
                MediaItem item = MediaItem.fromUri(this.videoUri);
                this.player.setMediaItems(ImmutableList.of(item));
            }
        } catch (Exception ignored) {
            // display image only
            if (photoUri != null) {
                // On any failure it falls back to the still, using the split photo if that URI was
                // already replaced.
                imageView.setImageURI(photoUri);
            }
        }
    }

    // playback states: 1 idle, 2 buffering, 3 ready, 4 ended
    public final void playMotion() {
        // A null player means onDetachedFromWindow released it. This branch rebuilds it, rebinds
        // the hidden PlayerView, reloads both URIs and prepares if idle. It then schedules
        // CallbackTask after a delay of 100 and returns without starting playback.
        if (player == null) {
            createPlayer();
            playerView.setPlayer(player);
            playerView.setAlpha(0f);

            if (photoUri != null) {
                imageView.setImageURI(photoUri);
            }

            if (videoUri != null) {
                MediaItem item = MediaItem.fromUri(videoUri);
                player.setMediaItems(ImmutableList.of(item));
            }

            player.getPlaybackState();

            if (player.getPlaybackState() == 1) {
                player.prepare();
            }

            TaskDispatcher.postDelayed(100, new CallbackTask(this, 3));
            return;
        }

        // Ended playback is left alone by this call.
        if (player.getPlaybackState() == 4) {
            return;
        }

        // The checks below re-read the state, so whatever prepare leaves it in is handled in this
        // same call.
        if (player.getPlaybackState() == 1) {
            player.prepare();
        }

        // While buffering, CallbackTask with this view and 3 is posted after a delay of 100
        // instead of waiting here.
        if (player.getPlaybackState() == 2) {
            TaskDispatcher.postDelayed(100, new CallbackTask(this, 3));
            return;
        }

        // Ready: playback starts and the layers cross-fade over 300 ms, the photo to transparent
        // and the video to opaque.
        if (player.getPlaybackState() == 3) {
            player.setPlayWhenReady(true);
            // start animation
            imageView.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .start();
            playerView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        }
    }

    /**
     * Cancels pending work, pauses and rewinds to 0, then fades the photo back over the video. The
     * fade runs even when the player has been released.
     */
    public final void stopMotion() {
        cancelPending();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
        }

        imageView.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
        playerView.animate()
                .alpha(0f)
                .setDuration(300)
                .start();
    }

    /**
     * Gives both layers the same pivot and current scale so the still and the video stay aligned
     * while zoomed; a new scale shows only after this call.
     */
    public final void setPivot(float x, float y) {
        this.imageView.setPivotX(x);
        this.imageView.setPivotY(y);
        this.imageView.setScaleX(this.scale);
        this.imageView.setScaleY(this.scale);

        this.playerView.setPivotX(x);
        this.playerView.setPivotY(y);
        this.playerView.setScaleX(this.scale);
        this.playerView.setScaleY(this.scale);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Pending work and motion are stopped before the player is released. Nulling player lets
        // playMotion rebuild it if the view is shown again.
        cancelPending();
        stopMotion();
        stopMotion();

        if (player != null) {
            player.release();
            player = null;
        }
        super.onDetachedFromWindow();
    }

}

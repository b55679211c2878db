/*
 * Fills one photo page with its loaded image once loading has finished. It picks which of three
 * views shows the item, feeds it the URIs, GIF path or bitmap given to the constructor, and then
 * hides the page's progress bar. Live photos are checked first, then a gif file-name extension,
 * and everything else falls back to the plain photo view, so exactly one of the three views ends
 * up visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

import java.io.IOException;

import np.NPFog;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

//Updates photo in Photo Page
public final class PhotoPageUpdater implements WaitableTask {
    public final Metadata metadata;
    public final View view;
    public final String uri;
    public final String videoUri;
    public final String gifPath;
    public final Bitmap bitmap;
    public final ThumbnailLoadTask owner;

    public PhotoPageUpdater(ThumbnailLoadTask owner, View view, Metadata metadata, String uri, String videoUri, String gifPath, Bitmap bitmap) {
        this.view = view;
        this.metadata = metadata;
        this.uri = uri;
        this.videoUri = videoUri;
        this.gifPath = gifPath;
        this.bitmap = bitmap;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        var fragmentHost = owner.host;
        // Hidden items are left untouched, including the progress bar.
        if (metadata.hidden) return;
        var photoView = (PhotoView) view.findViewById(R.id.photo_page_pv);
        var gifView = (GifImageView) view.findViewById(NPFog.d(2099956803));
        var livePhotoView = (LivePhotoImageView) view.findViewById(NPFog.d(2099956804));
        var liveBadge = view.findViewById(NPFog.d(2099956695));
        // The badge is reset here and turned back on only in the live photo branch, so a reused
        // page does not keep a stale badge.
        liveBadge.setVisibility(View.GONE);

        if (PhotoTypeChecker.isLivePhoto(fragmentHost.fragment, metadata)) {
            photoView.setVisibility(View.GONE);
            livePhotoView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            liveBadge.setVisibility(View.VISIBLE);

            try {
                // A null URI string is passed on as a null Uri rather than parsed; any failure
                // while setting the media is logged and the page still finishes.
                var imageUri = uri != null ? Uri.parse(uri) : null;
                var videoPlayUri = videoUri != null ? Uri.parse(videoUri) : null;
                livePhotoView.setMedia(imageUri, videoPlayUri);
            } catch (Exception e) {
                Log.e("[FileBrowser]", e.getMessage(), e);
            }
        } else if (FileUtils.hasExtensionIn(metadata.getName(), new String[]{"gif"})) {
            photoView.setVisibility(View.GONE);
            livePhotoView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            try {
                var drawable = new GifDrawable(gifPath);
                gifView.setImageDrawable(drawable);
            } catch (IOException e2) {
                Log.e("[FileBrowser]", e2.getMessage(), e2);
            }
        } else {
            photoView.setVisibility(View.VISIBLE);
            livePhotoView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            // A null bitmap means loading failed: the blank placeholder is shown, and the toast
            // appears only while the fragment is still attached to an activity.
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            } else {
                photoView.setImageResource(R.drawable.ic_blank);
                if (fragmentHost.fragment.getActivity() != null) {
                    Toast.makeText(fragmentHost.fragment.getActivity(), R.string.image_load_failure, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Every branch reaches this point, since their errors are caught and logged.
        var progressBar = (ProgressBar) view.findViewById(NPFog.d(2099956805));
        progressBar.setVisibility(View.GONE);
    }
}

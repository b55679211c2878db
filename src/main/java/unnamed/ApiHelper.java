/*
 * Static one-line wrappers that forward to platform APIs: ContentInfo.getClip, the
 * TrackChangeEvent.Builder constructor and NetworkRequest.getCapabilities, each returning the
 * result unchanged.
 */
package unnamed;

import android.content.ClipData;
import android.media.metrics.TrackChangeEvent;
import android.net.NetworkRequest;
import android.view.ContentInfo;

public abstract class ApiHelper {

    public static ClipData getClipData(final ContentInfo contentInfo) {
        return contentInfo.getClip();
    }

    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(final int networkType) {
        return new TrackChangeEvent.Builder(networkType);
    }

    public static int[] getNetworkCapabilities(final NetworkRequest request) {
        return request.getCapabilities();
    }
}

/*
 * Static one-line wrappers around platform methods that exist only on newer API levels, each
 * calling straight through on its argument.
 */
package unnamed;

import android.app.job.JobInfo;
import android.content.AttributionSource;
import android.media.metrics.LogSessionId;

public abstract class CompatUtils {
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static String getStringId(LogSessionId id) {
        return id.getStringId();
    }

    public static String getAttributionTag(AttributionSource attributionSource) {
        return attributionSource.getAttributionTag();
    }
}

/*
 * Collects a Uri, flags and extras through setter calls. build then wraps this builder in a
 * ClipDataSpec inside a ClipDataWrapper. mode and clipData are never assigned by this class.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ClipDataBuilder implements ClipDataBuilderApi {
    public Uri data;
    public int flags;
    public Bundle extras;
    public int mode;

    @Override
    public final void setData(Uri uri) {
        this.data = uri;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public final ClipDataWrapper build() {
        return new ClipDataWrapper(new ClipDataSpec(this));
    }

    @Override
    public final void setExtras(Bundle bundle) {
        this.extras = bundle;
    }
    public ClipData clipData;
}

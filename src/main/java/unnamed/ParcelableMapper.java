/*
 * Function object whose mapping is chosen by type. Type 1 rebuilds a SubtitleConfig from a Bundle.
 * Every other type turns a list of ConvertibleItem into a list of their converted values.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableMapper implements BundleFunction, MappingFunction, Invoker {
    public final int type;

    public ParcelableMapper(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 1:
                Bundle bundle = (Bundle) obj;
                Uri uri = (Uri) bundle.getParcelable(SubtitleConfig.KEY_URI);
                // The uri is required: getClass throws NullPointerException when the bundle has
                // none. The flags default to 0, and the mime type passes through
                // MimeTypeHelper.normalize.
                uri.getClass();
                SubtitleConfigBuilder builder = new SubtitleConfigBuilder(uri);
                builder.mimeType = MimeTypeHelper.normalize(bundle.getString(SubtitleConfig.KEY_MIME_TYPE));
                builder.language = bundle.getString(SubtitleConfig.KEY_LANGUAGE);
                builder.selectionFlags = bundle.getInt(SubtitleConfig.KEY_SELECTION_FLAGS, 0);
                builder.roleFlags = bundle.getInt(SubtitleConfig.KEY_ROLE_FLAGS, 0);
                builder.label = bundle.getString(SubtitleConfig.KEY_LABEL);
                builder.id = bundle.getString(SubtitleConfig.KEY_ID);
                return new SubtitleConfig(builder);
            default:
                List list = (List) obj;
                List arrayList = null;
                // A null list maps to null. Otherwise items are converted in order into a list
                // presized with ListUtils.sizeOrDefault.
                if (list != null) {
                    arrayList = new ArrayList(ListUtils.sizeOrDefault(list));
                    for (ConvertibleItem item : (Iterable<ConvertibleItem>) list) {
                        arrayList.add(item.convert());
                    }
                }
                return arrayList;
        }
    }

    @Override // unnamed.Invoker
    public void invoke(Object o) {
        ((EventTarget) o).getClass();
    }
}

/*
 * Holds raw bytes with their mime type, initialization data list and language, plus role and
 * selection flags. All fields except cachedObject are fixed at construction. The four-argument
 * constructor sets both flags to -1. The full constructor takes roleFlags before selectionFlags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MediaFormatData {
    public final byte[] data;
    public final List initData;
    public final String language;
    public final String mimeType;
    public final int selectionFlags;
    public Object cachedObject;
    public final int roleFlags;

    public MediaFormatData(byte[] data, String mimeType, ArrayList initData, String language) {
        this(data, mimeType, initData, language, -1, -1);
    }

    public MediaFormatData(byte[] data, String mimeType, List initData, String language, int roleFlags, int selectionFlags) {
        this.data = data;
        this.mimeType = mimeType;
        this.initData = initData;
        this.language = language;
        this.selectionFlags = selectionFlags;
        this.roleFlags = roleFlags;
    }
}

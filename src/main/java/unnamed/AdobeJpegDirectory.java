/*
 * Tag directory for Adobe JPEG fields, reporting its name and a static id-to-name table filled
 * once through TagRegistry.putTagNames.
 */
package unnamed;

import java.util.HashMap;

public class AdobeJpegDirectory extends TagDirectory {
    public static final HashMap tagNameMap;

    static {
        HashMap map = new HashMap();
        TagRegistry.putTagNames(0, map, "DCT Encode Version", 1, "Flags 0");
        TagRegistry.putTagNames(2, map, "Flags 1", 3, "Color Transform");
        // The table is built once per class load and shared by every instance.
        tagNameMap = map;
    }

    public AdobeJpegDirectory() {
        // Each instance gets its own AdobeJpegDescriptor, built around this directory.
        this.descriptor = new AdobeJpegDescriptor(this);
    }

    @Override
    public final String getName() {
        return "Adobe JPEG";
    }

    @Override
    public final HashMap getTagNameMap() {
        return tagNameMap;
    }
}

/*
 * Names the IFD0 Exif directory and shares one tag-name map across all instances.
 */
package unnamed;

import java.util.HashMap;

/**
 * The Exif tags found within the IFD0 directory.
 */
public class ExifIfd0Directory extends TagDirectory
{
    public static final HashMap tagNameMap;

    static {
        tagNameMap = new HashMap<>();
        // The map is filled once at class load, so getTagNameMap always returns it populated.
        addTagNames(tagNameMap);
    }

    public ExifIfd0Directory() {
        // Each instance gets its own descriptor bound to itself.
        this.descriptor = new TagDescriptor(this);
    }

    @Override
    public final String getName()
    {
        return "Exif IFD0";
    }

    @Override
    public final HashMap getTagNameMap()
    {
        return tagNameMap;
    }
}

/*
 * Serializes cache size info as a message with two tagged fields, the current size under tag 1 and
 * the maximum size under tag 2. The static block gives each FieldInfo an unmodifiable property map
 * that holds its tag annotation. encode writes both values through the given encoder context.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class CacheSizeSchema implements ValueEncoder {
    /**
     * A single shared instance; encode keeps no state between calls.
     */
    public static final CacheSizeSchema INSTANCE = new CacheSizeSchema();
    public static final FieldInfo currentCacheSizeField;
    public static final FieldInfo maxCacheSizeField;

    static {
        TagBuilder currentBuilder = TagBuilder.builder();
        currentBuilder.tag = 1;
        TagAnnotation currentTag = currentBuilder.build();
        HashMap currentProperties = new HashMap();
        currentProperties.put(ProtoTag.class, currentTag);
        currentCacheSizeField = new FieldInfo("currentCacheSizeBytes", Collections.unmodifiableMap(new HashMap(currentProperties)));
        TagBuilder maxBuilder = TagBuilder.builder();
        maxBuilder.tag = 2;
        TagAnnotation maxTag = maxBuilder.build();
        HashMap maxProperties = new HashMap();
        maxProperties.put(ProtoTag.class, maxTag);
        maxCacheSizeField = new FieldInfo("maxCacheSizeBytes", Collections.unmodifiableMap(new HashMap(maxProperties)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        CacheSizeInfo cacheSizeInfo = (CacheSizeInfo) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(currentCacheSizeField, cacheSizeInfo.currentSize);
        encoderContext.add(maxCacheSizeField, cacheSizeInfo.maxSize);
    }
}

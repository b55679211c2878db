/*
 * Adds two immutable flags, sync-sample and protected, to the base sample entry; every other
 * constructor argument goes to the base class unchanged.
 */
package unnamed;

import androidx.media3.common.DrmInitData;

public final class ExtendedSampleEntry extends SampleEntryBase {
    public final boolean isSyncSample;

    public final boolean isProtected;

    public ExtendedSampleEntry(String mediaHeederBoxType, SampleEntry parentEntry, long startPosition, int size,
            long duration, DrmInitData sampleDrmInitData, String codecs, String compressorName, long width,
            long height, boolean isTransformationNeeded, boolean isSyncSample, boolean isProtected) {
        // Arguments pass to super in the order they arrive, minus the final two flags, which only
        // this class stores.
        super(mediaHeederBoxType, parentEntry, startPosition, size, duration, sampleDrmInitData, codecs, compressorName, width,
                height, isTransformationNeeded);
        this.isSyncSample = isSyncSample;
        this.isProtected = isProtected;
    }
}

/*
 * Writes and walks length-prefixed fields in an android Parcel, where each field begins with an
 * int size and an int field id. writeKeyHeader emits these headers and fills in the previous
 * field's size when the next one starts. skipToKey reads the same layout to hop forward header by
 * header between startPosition and endPosition. A sub-writer shares the parcel and the three
 * caches and begins at the parcel's current position.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelWriter extends BaseParcel
{
    public final int endPosition;

    public final Parcel parcel;
    public int position;
    public final String prefix;
    public final int startPosition;

    public final SparseIntArray offsetsByKey = new SparseIntArray();
    public int currentKey = -1;
    public int currentEnd = -1;

    public ParcelWriter(Parcel parcel)
    {
        // Bounds default to the parcel's current position and its total size, with empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(0), new CacheMap(0), new CacheMap(0));
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix, CacheMap readCache, CacheMap writeCache, CacheMap parcelizerCache)
    {
        super(readCache, writeCache, parcelizerCache);

        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    @Override
    public final ParcelWriter createSubWriter()
    {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        // The sub-writer ends where this writer's cursor is. If the cursor has not moved from its
        // start yet, the sub-writer takes this writer's end instead.
        int end = this.position;
        if(end == this.startPosition)
        {
            end = this.endPosition;
        }
        return new ParcelWriter(parcel, dataPosition, end, this.prefix + "  ", this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public final boolean skipToKey(int fieldId)
    {
        // Each pass reads the header at position, size first and then id, and advances position by
        // that size. The size includes the 8-byte header, so the next pass lands on the next
        // header. currentEnd holds the last id read.
        while(this.position < this.endPosition && this.currentEnd != fieldId)
        {
            if(String.valueOf(this.currentEnd).compareTo(String.valueOf(fieldId)) > 0)
            {
                return false;
            }
            int fieldStart = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(fieldStart);
            int readInt = parcel.readInt();
            this.currentEnd = parcel.readInt();
            this.position += readInt;
        }
        return this.currentEnd == fieldId;
    }

    @Override
    public final void writeKeyHeader(int fieldId)
    {
        int previousKey = this.currentKey;
        SparseIntArray sparseIntArray = this.offsetsByKey;
        Parcel parcel = this.parcel;
        // Fills in the previous field's size. For example, a header written at 100 with the parcel
        // now at 124 stores 24 at 100, then the position is restored to 124 so writing continues
        // there. Nothing is patched before the first header, while currentKey is still -1.
        if(previousKey >= 0)
        {
            int headerPosition = sparseIntArray.get(previousKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(headerPosition);
            parcel.writeInt(dataPosition - headerPosition);
            parcel.setDataPosition(dataPosition);
        }
        this.currentKey = fieldId;
        sparseIntArray.put(fieldId, parcel.dataPosition());
        // Placeholder size 0, overwritten when the next header is written.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}

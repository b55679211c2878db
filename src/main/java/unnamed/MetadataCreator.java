/*
 * Rebuilds a Metadata from a Parcel by reading every field in a fixed order; a parcel written in
 * any other order yields wrong fields or read errors.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrinex.fileexplorer.Metadata;

/*
 * Recreates a Metadata from its parcel form
 */
public final class MetadataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        Metadata model = new Metadata();

        // The parent is read first as a nested parcelable using Metadata's class loader, so a
        // chain of parents comes back as nested objects.
        model.parent = (Metadata) parcel.readParcelable(Metadata.class.getClassLoader());
        model.name = parcel.readString();
        model.size = parcel.readLong();
        // Booleans are stored as single bytes; any nonzero byte reads as true.
        model.isDirectory = parcel.readByte() != 0;
        model.lastModified = parcel.readLong();
        model.path = parcel.readString();
        model.fileId = parcel.readString();
        model.parentId = parcel.readString();
        model.mimeType = parcel.readString();
        model.downloadUrl = parcel.readString();
        model.thumbnailUrl = parcel.readString();
        model.ownerName = parcel.readString();
        model.shared = parcel.readByte() != 0;
        model.checksum = parcel.readString();
        model.etag = parcel.readString();
        model.driveId = parcel.readString();
        model.revisionId = parcel.readString();
        model.hidden = parcel.readByte() != 0;
        model.linkTarget = parcel.readString();
        model.permissions = parcel.readString();
        model.createdBy = parcel.readString();
        model.modifiedBy = parcel.readString();
        model.description = parcel.readString();
        model.contentHash = parcel.readString();
        model.extension = parcel.readString();

        return model;
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a Metadata array of the given size with every entry null.
        return new Metadata[size];
    }
}

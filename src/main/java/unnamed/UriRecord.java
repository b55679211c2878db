/*
 * Immutable record pairing a Uri with a kind code and an offset.
 */
package unnamed;

import android.net.Uri;

public final class UriRecord {

  public final long offset;

  public final Uri uri;

  public final int kind;

  public UriRecord(int kind, long offset, Uri index) {
    this.uri = index;
    this.offset = offset;
    this.kind = kind;
  }
}

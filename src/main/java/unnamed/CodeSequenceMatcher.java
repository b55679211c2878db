/*
 * Matches the ID3 frame ids COMM and MLLT, and also their three-letter forms under major version
 * 2.
 */
package unnamed;

import java.io.IOException;

/**
 * Matcher for COMM and MLLT Id3 frame codes.
 */
/** @noinspection unused, unused, unused*/
public final class CodeSequenceMatcher implements ChunkMatcher {

  @Override
  public boolean matches(int majorVersion, int id0, int id1, int id2, int id3) {
    // Under version 2 the fourth id is ignored, so 'C','O','M' followed by any id3 matches.
    return id0 == 'C' && id1 == 'O' && id2 == 'M' && (id3 == 'M' || majorVersion == 2)
        || id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || majorVersion == 2);
  }

  public static void throwIoException(Object o, String str) {
      // rethrow throws the IOException unchecked, so callers need no throws clause; its return
      // type only lets this line use throw.
      throw rethrow(new IOException(str + o));
  }

  /** Throws the given checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
      throw (T) th;
  }
}

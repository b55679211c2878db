/*
 * A value object that records the outcome of a path lookup as a PathType, plus a path string that
 * matters only for malformed paths. Shared constants cover the types that carry no path, and
 * equals treats any two results of those types as equal.
 */
package unnamed;

import java.util.Arrays;

public final class PathResult {

  /** The type of this result. */
  public PathType type;
  /** Compared by {@link #equals} only when {@link #type} is {@link PathType#MALFORMED_PATH}. */
  public String path;

  /**
   * Each constant leaves path null.
   */
  public static final PathResult NOT_FOUND;
  public static final PathResult NOT_FILE;
  public static final PathResult NOT_FOLDER;
  public static final PathResult RESTRICTED_CONTENT;
  public static final PathResult OTHER;

  static {
    PathResult notFound = new PathResult();
    notFound.type = PathType.NOT_FOUND;
    NOT_FOUND = notFound;
    PathResult notFile = new PathResult();
    notFile.type = PathType.NOT_FILE;
    NOT_FILE = notFile;
    PathResult notFolder = new PathResult();
    notFolder.type = PathType.NOT_FOLDER;
    NOT_FOLDER = notFolder;
    PathResult restrictedContent = new PathResult();
    restrictedContent.type = PathType.RESTRICTED_CONTENT;
    RESTRICTED_CONTENT = restrictedContent;
    PathResult other = new PathResult();
    other.type = PathType.OTHER;
    OTHER = other;
  }


  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof PathResult)) {
      return false;
    }
    PathResult other = (PathResult) obj;
    if (type != other.type) {
      return false;
    }
    switch (type) {
      case MALFORMED_PATH:
        // Equal references match first, including two nulls. Otherwise this.path must be non-null,
        // or a NullPointerException is thrown.
        return path == other.path || path.equals(other.path);
      case NOT_FOUND:
      case NOT_FILE:
      case NOT_FOLDER:
      case RESTRICTED_CONTENT:
      case OTHER:
        return true;
        // Any other type is never equal to a distinct object, even one with the same type and
        // path.
        default: break;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes type and path together, and null entries are allowed.
    return Arrays.hashCode(new Object[] {type, path});
  }

  @Override
  public final String toString() {
    // The text form comes from PathFormatter.DEFAULT with its flag set to false.
    return PathFormatter.DEFAULT.format(this, false);
  }
}

/*
 * Lists the two image encodings, JPEG and PNG, that callers can choose.
 */
package unnamed;

public enum ImageFormat {
  /** The {@code JPEG} image format */
  JPEG,
  /** The {@code PNG} image format */
  PNG;
}

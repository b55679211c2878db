/*
 * Decodes one row of a 1D barcode by trying several format readers in turn. The constructor picks
 * readers from the POSSIBLE_FORMATS hint, or falls back to all of them when none are chosen.
 * decodeRow returns the first reader's success, and reset passes through to every reader.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 此实现可以检测和解码一维条形码标记中的多种格式。
 */
public final class MultiFormatOneDReader extends RowReader {

  /**
   * Order here is the order tried in decodeRow.
   */
  public final RowReader[] readers;

  public MultiFormatOneDReader(Map hints) {
    Collection possibleFormats = hints == null ? null :
        (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    // Only the hint's presence counts; its value is ignored.
    boolean useCode39CheckDigit = hints != null &&
                                  hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
    Collection<RowReader> readers = new ArrayList<>();
    if (possibleFormats != null) {
      // One EanUpcReader handles all four EAN/UPC formats, so it is added once.
      if (possibleFormats.contains(BarcodeFormat.EAN_13) ||
          possibleFormats.contains(BarcodeFormat.UPC_A) ||
          possibleFormats.contains(BarcodeFormat.EAN_8) ||
          possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new EanUpcReader(hints));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_39)) {
        readers.add(new Code39Reader(useCode39CheckDigit));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_93)) {
        readers.add(new Code93Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_128)) {
        readers.add(new Code128Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.ITF)) {
        readers.add(new ItfReader());
      }
      if (possibleFormats.contains(BarcodeFormat.CODABAR)) {
        readers.add(new CodabarReader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_14)) {
        readers.add(new Rss14Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_EXPANDED)) {
        readers.add(new RssExpandedReader());
      }
    }
    // Reached with null hints, no format list, or a list naming none of these formats. The
    // fallback Code39Reader ignores the check-digit hint.
    if (readers.isEmpty()) {
      readers.add(new EanUpcReader(hints));
      readers.add(new Code39Reader(false));
      readers.add(new CodabarReader());
      readers.add(new Code93Reader());
      readers.add(new Code128Reader());
      readers.add(new ItfReader());
      readers.add(new Rss14Reader());
      readers.add(new RssExpandedReader());
    }
    this.readers = readers.toArray(new RowReader[readers.size()]);
  }

  @Override
  public Result decodeRow(int rowNumber, BitArray row, Map hints)
      throws NotFoundException {
    for (RowReader reader : readers) {
      try {
        // The first reader that does not throw wins, so earlier readers take priority on ambiguous
        // rows.
        return reader.decodeRow(rowNumber, row, hints);
      } catch (ReaderException re) {
        // continue
      }
    }

    // Thrown only after every reader has failed on this row.
    throw NotFoundException.e;
  }

  @Override
  public void reset() {
    for (RowReader reader : readers) {
      reader.reset();
    }
  }

}

/*
 * Pairs an index, handled by IndexedRecord, with a ByteReader.
 */
package unnamed;

public final class IndexedPayload extends IndexedRecord {
   public final ByteReader reader;

   public IndexedPayload(int index, ByteReader reader) {
      super(index);
      this.reader = reader;
   }
}

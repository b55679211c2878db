/*
 * Parses Ducky segments of the APPC metadata type into one directory per segment. After the
 * five-byte marker, a segment holds records of an unsigned tag byte and an unsigned length byte,
 * and tag 0 ends them. Tag 1 must be a 4-byte integer, tags 2 and 3 are text, and any other tag is
 * stored as raw bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public final class DuckyTagReader implements MetadataReader {
  @Override
  public final List getSupportedTypes() {
     return Collections.singletonList(MetadataType.APPC);
  }

   @Override
   public final void parse(List segments,MetadataOutput output,MetadataType type) {
     for (byte[] segment : (List<byte[]>) segments) {
         // Segments shorter than five bytes, or with a different prefix, are skipped.
         if (segment.length >= 5 && "Ducky".equals(new String(segment, 0, 5))) {
        	 ByteReader reader = new ByteReader(segment, 5);
           TagDirectory directory = new DuckyTagDirectory();
           // The directory is added before parsing, so errors recorded later still reach the
           // output.
           output.addDirectory(directory);
           try {
             while (true) {
				 int tag = reader.readUnsignedByte();
               	 if (tag == 0) {
                break;
            }
				 int length = reader.readUnsignedByte();
               if (tag != 1) {
                 if (tag == 2 || tag == 3) {
                   // Text tags carry a 4-byte prefix before the UTF-16BE text.
                   reader.skipBytes(4L);
                   // The length byte includes the 4-byte prefix, so only length - 4 bytes are
                   // text.
                   byte[] text = reader.readBytes(length - 4);
                   String value;
                   try {
                     value = new String(text, "UTF-16BE");
                   } catch (UnsupportedEncodingException e) {
                     value = new String(text);
                   }
                   directory.putValue(tag, value);
                 } else {
                   directory.putValue(tag, reader.readBytes(length));
                 }
               } else if (length != 4) {
                 directory.addError("Unexpected length for the quality tag");
                 break;
               } else {
                 directory.putInt(tag, reader.readInt());
               }
             }
         } catch (IOException e) {
             // A read failure ends this segment, and its message is kept as a directory error.
             directory.addError(e.getMessage());
           }
         }
     }
   }
}

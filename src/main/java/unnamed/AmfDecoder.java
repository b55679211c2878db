/*
 * Parses AMF-encoded values from an a15 buffer into Java objects. readValue dispatches on a type
 * number and recurses for objects, maps and arrays, while readString and readMap handle the parts
 * these share. Unsupported types yield null, and null members are left out of the containing
 * collection.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/** Decodes AMF data. */
public final class AmfDecoder extends BaseDecoder {
  public long[] timesUs;
  public long[] fileOffsets;
  public long offset;

  public AmfDecoder(TrackOutput2 input) {
    super(input);
  }

  /**
   * Reads an AMF string.
   *
   * @param data The data from which to read.
   * @return The string.
   */
  public static String readString(a15 data) {
    // The int from E is both the count given to L and the string length, starting at the b held
    // before that call; the bytes are decoded with the platform default charset.
    int type = data.E();
    int start = data.b;
    data.L(type);
    return new String(data.a, start, type);
  }

  /**
   * Reads an AMF value.
   *
   * @param type The type of the value.
   * @param data The data from which to read.
   * @return The value, or null if the type is not supported.
   */
  public static Serializable readValue(int type, a15 data) {
    switch (type) {
      case 0:
        // Type 0 reinterprets the bits returned by s as a double.
        return Double.longBitsToDouble(data.s());

      case 1:
        return data.y() == 1;

      case 2:
        return readString(data);

      case 3: {
        // An object ends at the end-of-object marker.
        HashMap object = new HashMap();
        while (true) {
          String key = readString(data);
          int valueType = data.y();
          // Type 9 read after a key is the end-of-object marker.
          if (valueType == 9) {
            return object;
          }
          Serializable value = readValue(valueType, data);
          if (value != null) {
            object.put(key, value);
          }
        }
      }

      case 8:
        return readMap(data);

      case 10: {
        int count = data.C();
        // Capacity is bounded by the bytes left, so a large declared count cannot force a huge
        // allocation up front; the loop still runs count times.
        ArrayList value = new ArrayList(initialCapacity(count, data));
        for (int i = 0; i < count; i++) {
          Serializable element = readValue(data.y(), data);
          if (element != null) {
            value.add(element);
          }
        }
        return value;
      }

      case 11: {
        Date date = new Date((long) Double.longBitsToDouble(data.s()));
        // The trailing two bytes are skipped.
        data.L(2);
        return date;
      }

      default:
        return null; // Unsupported
    }
  }

  /**
   * Reads an AMF map.
   *
   * @param data The data from which to read.
   * @return The map.
   */
  public static HashMap readMap(a15 data) {
    int size = data.C();
    HashMap value = new HashMap(initialCapacity(size, data));
    for (int i = 0; i < size; i++) {
      String key = readString(data);
      Serializable member = readValue(data.y(), data);
      if (member != null) {
        value.put(key, member);
      }
    }
    return value;
  }

  /**
   * Returns a collection capacity for a declared element count, limited by the bytes left in the
   * data, since every element takes at least one byte.
   */
  private static int initialCapacity(int count, a15 data) {
    // For example, a count of 1000 with 60 bytes left gives 60, and a negative count gives 0.
    return Math.max(0, Math.min(count, data.a.length - data.b));
  }
}

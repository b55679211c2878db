/*
 * Growable store of attribute id and value pairs, with one pair of parallel arrays per value type:
 * int, float, String and boolean. Each count is both the number of stored pairs and the next free
 * index. The add methods write the id and the value at that index and then increment the count,
 * doubling both arrays when they are full.
 */
package unnamed;

import java.util.Arrays;

public final class AttributeBuffer {
   public int intCount;
   public int[] intAttrIds;
   public int[] intAttrValues;
   public int floatCount;
   public int[] floatAttrIds;
   public float[] floatAttrValues;
   public int stringCount;
   public int[] stringAttrIds;
   public String[] stringAttrValues;
   public int boolCount;
   public int[] boolAttrIds;
   public boolean[] boolAttrValues;

   /**
    * Takes the value before the id, unlike the other add methods, so call sites must pass
    * arguments in this order.
    */
   public final void addFloat(float value, int id) {
      // The arrays must be non-null and non-empty beforehand, because doubling a length of zero
      // stays zero; with length 4, the fifth add grows both arrays to 8.
      if(this.floatCount >= this.floatAttrIds.length) {
         this.floatAttrIds = Arrays.copyOf(this.floatAttrIds, this.floatAttrIds.length << 1);
         this.floatAttrValues = Arrays.copyOf(this.floatAttrValues, this.floatAttrValues.length << 1);
      }

      this.floatAttrIds[this.floatCount] = id;
      float[] values = this.floatAttrValues;
      int count = this.floatCount;
      this.floatCount = count + 1;
      values[count] = value;
   }

   public final void addInt(int id, int value) {
      if(this.intCount >= this.intAttrIds.length) {
         this.intAttrIds = Arrays.copyOf(this.intAttrIds, this.intAttrIds.length << 1);
         this.intAttrValues = Arrays.copyOf(this.intAttrValues, this.intAttrValues.length << 1);
      }

      // Ids and values stay aligned: index i of intAttrIds pairs with index i of intAttrValues.
      this.intAttrIds[this.intCount] = id;
      int[] values = this.intAttrValues;
      int count = this.intCount;
      this.intCount = count + 1;
      values[count] = value;
   }

   /**
    * A null value is stored as given; the count still advances.
    */
   public final void addString(int id, String value) {
      if(this.stringCount >= this.stringAttrIds.length) {
         this.stringAttrIds = Arrays.copyOf(this.stringAttrIds, this.stringAttrIds.length << 1);
         this.stringAttrValues = Arrays.copyOf(this.stringAttrValues, this.stringAttrValues.length << 1);
      }

      this.stringAttrIds[this.stringCount] = id;
      String[] values = this.stringAttrValues;
      int count = this.stringCount;
      this.stringCount = count + 1;
      values[count] = value;
   }

   /**
    * Grows the boolean arrays the same way, doubling both together so their lengths stay equal.
    */
   public final void addBoolean(int id, boolean value) {
      if(this.boolCount >= this.boolAttrIds.length) {
         this.boolAttrIds = Arrays.copyOf(this.boolAttrIds, this.boolAttrIds.length << 1);
         this.boolAttrValues = Arrays.copyOf(this.boolAttrValues, this.boolAttrValues.length << 1);
      }

      this.boolAttrIds[this.boolCount] = id;
      boolean[] values = this.boolAttrValues;
      int count = this.boolCount;
      this.boolCount = count + 1;
      values[count] = value;
   }
}

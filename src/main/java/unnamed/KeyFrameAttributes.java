/*
 * Reads keyframe settings from XML attributes into public fields. A static table turns each
 * styleable index into a case number. parseAttributes visits only the attributes that are present,
 * so fields that are absent keep their current values as defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class KeyFrameAttributes {
   /**
    * Keys are indices into the KeyFrameAttributes styleable array, and values are the case numbers
    * used below. An unmapped index returns 0, which matches no case and is skipped.
    */
   public static final SparseIntArray ATTR_INDEX_MAP = new SparseIntArray();

   static {
      ATTR_INDEX_MAP.append(3, 1);
      ATTR_INDEX_MAP.append(5, 2);
      ATTR_INDEX_MAP.append(9, 3);
      ATTR_INDEX_MAP.append(2, 4);
      ATTR_INDEX_MAP.append(1, 5);
      ATTR_INDEX_MAP.append(0, 6);
      ATTR_INDEX_MAP.append(4, 7);
      ATTR_INDEX_MAP.append(8, 8);
      ATTR_INDEX_MAP.append(7, 9);
      ATTR_INDEX_MAP.append(6, 10);
   }

   public float alpha;
   public float elevation;
   public int pathMode;
   public int easing;
   public float scale;
   public int rotationAxis;
   public String targetString;
   public int visibility;
   public int targetId;

   public final void parseAttributes(Context context, AttributeSet attrs) {
      TypedArray array = context.obtainStyledAttributes(attrs, Styleables.KeyFrameAttributes);
		// getIndexCount counts only attributes that were actually set.
		int indexCount = array.getIndexCount();

      for(int i = 0; i < indexCount; ++i) {
         int index = array.getIndex(i);
         switch(ATTR_INDEX_MAP.get(index)) {
         case 1:
            this.alpha = array.getFloat(index, this.alpha);
            break;
         case 2:
            this.visibility = array.getInt(index, this.visibility);
            break;
         case 3:
            // Type 3 is TypedValue.TYPE_STRING. Any other type is read as an integer index into
            // Easings.EASINGS.
            if (array.peekValue(index).type == 3) {
               array.getString(index);
            } else {
                // An integer outside the array bounds throws ArrayIndexOutOfBoundsException.
                String easingName = Easings.EASINGS[array.getInteger(index, 0)];
            }
            break;
         case 4:
            array.getInt(index, 0);
            break;
         case 5:
            pathMode = KeyFrameUtils.readPathMode(array, index, pathMode);
            break;
         case 6:
            easing = array.getInteger(index, easing);
            break;
         case 7:
            scale = array.getFloat(index, scale);
            break;
         case 8:
            rotationAxis = array.getInteger(index, rotationAxis);
            break;
         case 9:
            elevation = array.getFloat(index, elevation);
            break;
         case 10:
            int type = array.peekValue(index).type;
            // Type 1 is TypedValue.TYPE_REFERENCE, and its resource id becomes the target
            // directly.
            if (type == 1) {
               targetId = array.getResourceId(index, -1);
            } else if (type == 3) {
               targetString = array.getString(index);
               // Only a "type/name" reference resolves to a resource id.
               if (targetString.indexOf("/") > 0) {
                  // A string with no slash after its first character sets only targetString and
                  // leaves targetId unchanged.
                  targetId = array.getResourceId(index, -1);
               }
            } else {
               array.getInteger(index, targetId);
            }
            break;
         }
      }

      // The TypedArray is returned to the platform after the last read and must not be used
      // afterwards.
      array.recycle();
   }
}

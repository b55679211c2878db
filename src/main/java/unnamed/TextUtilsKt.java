/*
 * Unrelated static helpers: value appending, codec choice by number, unique file naming, reading
 * SQLite row and index metadata through cursors, summing ancestor elevation, and range and indent
 * utilities. The methods share no state.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewParent;

import com.alrinex.fileexplorer.Metadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public abstract class TextUtilsKt {
    /**
     * A non-null transform takes precedence, and its result is cast to CharSequence. Otherwise
     * null and CharSequence values go straight to StringBuilder.append, which writes "null" for
     * null. A Character is appended as a single char, and anything else goes through
     * String.valueOf.
     */
    public static void appendValue(StringBuilder builder, Object obj, Predicate3 transform) throws IOException {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(obj));
            return;
        }
        if (obj == null ? true : obj instanceof CharSequence) {
            builder.append((CharSequence) obj);
            return;
        }
        if (obj instanceof Character) {
            builder.append(((Character) obj).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(obj));
        }
    }

    /**
     * Only 1 selects PassthroughCodec; 0 and every other value give ArcEdgeTreatment.
     */
    public static Assertions2 createCodec(int i) {
        if (i != 0) {
            return i != 1 ? new ArcEdgeTreatment() : new PassthroughCodec();
        }
        return new ArcEdgeTreatment();
    }

    /**
     * Each pass scans the whole list. On the first name match, the candidate becomes
     * base-counter.extension using the pass number, and the scan restarts. With "a.txt" and
     * "a-1.txt" present, "a.txt" becomes "a-1.txt", then "a-2.txt", which matches nothing and is
     * returned. A name absent from the list comes back unchanged.
     */
    public static String makeUniqueName(String str, List list) {
        String baseName = PathUtils.getBaseName(str);
        String extension = PathUtils.getExtension(str);
        boolean z;
        int i = 0;
        // Restart the scan with the new name until no entry has it.
        do {
            i++;
            z = false;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Metadata) it.next()).getName().equals(str)) {
                    str = String.format(Locale.getDefault(), "%s-%d.%s", baseName, Integer.valueOf(i), extension);
                    z = true;
                    break;
                }
            }
        } while (z);
        return str;
    }

    /**
     * Reads every row of the id, seq, from and to columns into ColumnRow objects; the getClass
     * calls throw NullPointerException on a null from or to value. A result with one row or fewer
     * is returned as is, and a larger one in natural sort order.
     */
    public static final List readSortedRows(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("seq");
        int columnIndex3 = cursor.getColumnIndex("from");
        int columnIndex4 = cursor.getColumnIndex("to");
        ArrayListBuilder arrayListBuilder = new ArrayListBuilder(10);
        while (cursor.moveToNext()) {
            int i = cursor.getInt(columnIndex);
            int i2 = cursor.getInt(columnIndex2);
            String string = cursor.getString(columnIndex3);
            string.getClass();
            String string2 = cursor.getString(columnIndex4);
            string2.getClass();
            arrayListBuilder.add(new ColumnRow(string, i, i2, string2));
        }
        ArrayListBuilder builtList = Sorting.build(arrayListBuilder);
        builtList.getClass();
        int size = builtList.getSize();
        if (size <= 1) {
            return ListConversions.toList(builtList);
        }
        Object[] rows = (Object[]) builtList.toArray(new Comparable[0]);
        if (rows.length > 1) {
            Arrays.sort(rows);
        }
        return Arrays.asList(rows);
    }

    public static final IndexInfo readIndexInfo(Database database, String str, boolean z) throws IOException {
        IndexInfo obj;
        Cursor cursor = database.query(new SqlQuery(SqlStrings.concat("PRAGMA index_xinfo(`", str, "`)"), null));
        try {
            int columnIndex = cursor.getColumnIndex("seqno");
            int columnIndex2 = cursor.getColumnIndex("cid");
            int columnIndex3 = cursor.getColumnIndex("name");
            int columnIndex4 = cursor.getColumnIndex("desc");
            if (columnIndex != -1 && columnIndex2 != -1 && columnIndex3 != -1 && columnIndex4 != -1) {
                // Both maps are keyed by seqno, so names and sort orders come out in index-column
                // order whatever order the cursor returns.
                TreeMap treeMap = new TreeMap();
                TreeMap treeMap2 = new TreeMap();
                while (cursor.moveToNext()) {
                    // SQLite reports cid -1 for the rowid and -2 for expressions, so only real
                    // table columns are kept.
                    if (cursor.getInt(columnIndex2) >= 0) {
                        int i = cursor.getInt(columnIndex);
                        String string = cursor.getString(columnIndex3);
                        String str2 = cursor.getInt(columnIndex4) > 0 ? "DESC" : "ASC";
                        string.getClass();
                        Integer seqNo = Integer.valueOf(i);
                        treeMap.put(seqNo, string);
                        treeMap2.put(seqNo, str2);
                    }
                }
                Collection names = treeMap.values();
                names.getClass();
                List nameList = ListConversions.toList(names);
                Collection orders = treeMap2.values();
                orders.getClass();
                obj = new IndexInfo(str, z, nameList, ListConversions.toList(orders));
            } else {
                obj = null;
            }
            cursor.close();
            return obj;
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                Closeables.closeFinally(cursor, th);
                throw th2;
            }
        }
    }

    /**
     * Does nothing unless the shadow config is enabled. Sums getElevation over every View
     * ancestor, so 4 on the parent and 2 on the grandparent give 6. It calls
     * onParentElevationChanged only when that total differs from the stored one.
     */
    public static void updateElevation(View view, ElevationHost elevationHost) {
        ShadowConfig shadowConfig = elevationHost.state.shadowConfig;
        if (shadowConfig == null || !shadowConfig.enabled) {
            return;
        }
        float elevation = 0.0f;
        View ancestor = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = ancestor.getParent()) {
            ancestor = (View) parent;
            elevation += ancestor.getElevation();
        }
        ElevationState elevationState = elevationHost.state;
        if (elevationState.parentElevation != elevation) {
            elevationState.parentElevation = elevation;
            elevationHost.onParentElevationChanged();
        }
    }

    /**
     * The step must be positive, and its sign comes from the range: a range from 10 down to 1 with
     * step 2 yields IntProgression(10, 1, -2).
     */
    public static IntProgression withStep(IntRange intRange, int i) {
        intRange.getClass();
        if (i <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + i + ".");
        }
        int i2 = intRange.first;
        int i3 = intRange.last;
        if (intRange.step <= 0) {
            i = -i;
        }
        return new IntProgression(i2, i3, i);
    }

    /**
     * The minimum indent is the count of leading whitespace over non-blank lines, or 0 if there
     * are none. A blank first or last line is dropped, and every other line loses that many
     * leading characters, never more than its length. For lines "", "    a", "      b", "" the
     * minimum is 4, and the result joins "a" and "  b".
     */
    public static String trimIndent(String str) {
        List lines = StringLines.lines(str);
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : lines) {
            if (!StringLines.isBlank((String) obj2)) {
                arrayList.add(obj2);
            }
        }
        ArrayList arrayList2 = new ArrayList(ListUtils.sizeOrDefault(arrayList));
        for (Object obj3 : arrayList) {
            String line = (String) obj3;
            int lineLength = line.length();
            int indent = 0;
            while (true) {
                if (indent >= lineLength) {
                    indent = -1;
                    break;
                }
                if (!CharClass.isWhitespace(line.charAt(indent))) {
                    break;
                }
                indent++;
            }
            if (indent == -1) {
                indent = line.length();
            }
            arrayList2.add(Integer.valueOf(indent));
        }
        Iterator it2 = arrayList2.iterator();
        Comparable minimum;
        if (!it2.hasNext()) {
            minimum = null;
        } else {
            minimum = (Comparable) it2.next();
            while (it2.hasNext()) {
                Comparable comparable2 = (Comparable) it2.next();
                if (minimum.compareTo(comparable2) > 0) {
                    minimum = comparable2;
                }
            }
        }
        Integer num = (Integer) minimum;
        int minIndent = num != null ? num.intValue() : 0;
        int length = str.length();
        int lastIndex = lines.size() - 1;
        ArrayList result = new ArrayList();
        int i2 = 0;
        for (Object next : lines) {
            int i3 = i2 + 1;
            // i2 goes negative only if the index counter has wrapped past Integer.MAX_VALUE.
            if (i2 < 0) {
                CollectionOps.throwIndexOverflow();
                throw null;
            }
            String line = (String) next;
            String trimmed;
            if (i2 != 0 && i2 != lastIndex || !StringLines.isBlank(line)) {
                if (minIndent < 0) {
                    Preconditions.fail(StringFormatter.format(minIndent, "Requested character count ", " is less than zero."));
                    return null;
                }
                int cut = line.length();
                if (minIndent <= cut) {
                    cut = minIndent;
                }
                trimmed = line.substring(cut);
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                result.add(trimmed);
            }
            i2 = i3;
        }
        StringBuilder sb2 = new StringBuilder(length);
        ListConversions.joinTo(result, sb2);
        return sb2.toString();
    }

    /**
     * The margin is fixed to "|", so the blank check always passes. A blank first or last line is
     * dropped. A line whose first non-whitespace character is "|" keeps only what follows it, so "
     * |foo" becomes "foo"; any other line, blank interior lines included, is kept unchanged.
     */
    public static String trimMargin(String str) {
        if (!StringLines.isBlank("|")) {
            List lines = StringLines.lines(str);
            int length = str.length();
            int lastIndex = lines.size() - 1;
            ArrayList arrayList = new ArrayList();
            int i2 = 0;
            for (Object obj : lines) {
                int i3 = i2 + 1;
                if (i2 < 0) {
                    CollectionOps.throwIndexOverflow();
                    throw null;
                }
                String str2 = (String) obj;
                if (i2 != 0 && i2 != lastIndex || !StringLines.isBlank(str2)) {
                    int length2 = str2.length();
                    int i4 = 0;
                    while (true) {
                        if (i4 >= length2) {
                            i4 = -1;
                            break;
                        }
                        if (!CharClass.isWhitespace(str2.charAt(i4))) {
                            break;
                        }
                        i4++;
                    }
                    String stripped;
                    if (i4 == -1 || !StringPrefix.startsWith(str2, i4, "|", false)) {
                        stripped = null;
                    } else {
                        stripped = str2.substring(i4 + "|".length());
                    }
                    if (stripped != null) {
                        str2 = stripped;
                    }
                } else {
                    str2 = null;
                }
                if (str2 != null) {
                    arrayList.add(str2);
                }
                i2 = i3;
            }
            StringBuilder sb = new StringBuilder(length);
            ListConversions.joinTo(arrayList, sb);
            return sb.toString();
        }
        ErrorThrowingAdapter.fail("marginPrefix must be non-blank string.");
        return null;
    }

    /**
     * Returns the half-open range from i to i2 - 1, so (0, 3) covers 0, 1 and 2. For i2 equal to
     * Integer.MIN_VALUE the subtraction would overflow, so the empty range is returned instead.
     */
    public static IntRange rangeUntil(int i, int i2) {
        int i3 = i2 - 1;
        if (i2 <= Integer.MIN_VALUE) {
            IntRange empty = IntRange.EMPTY;
            return IntRange.EMPTY;
        }
        return new IntRange(i, i3, 1);
    }
}

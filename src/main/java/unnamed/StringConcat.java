/*
 * Builds target followed by the index and then paramType, e.g. (3, "arg", "Int") gives "arg3Int";
 * the index is appended despite its name.
 */
package unnamed;

public abstract class StringConcat {
  public static StringBuilder concatWithIndex(
      int unusedIndex, String target, String paramType) {
    StringBuilder sb = new StringBuilder(target);
    sb.append(unusedIndex).append(paramType);
    return sb;
  }
}

/*
 * Ascending or descending direction for a sort.
 */
package unnamed;

public enum SortOrder
{
    ASC,
    DESC
}

/*
 * Ascending or descending direction for a sort; the names are stored in the SORT_ORDER setting.
 */
package unnamed;

public enum SortOrder
{
    SortOrderAscending,
    SortOrderDescending
}

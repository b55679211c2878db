package unnamed;

/**
 * What a folder listing is sorted by; the names are stored in the SORT_TYPE setting.
 */
public enum SortType {
    SortByName,
    SortByType,
    SortBySize,
    SortByDate
}

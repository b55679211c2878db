/*
 * How a backup sorts files into remote folders: as they lie, or by month or year of their date.
 */
package unnamed;

public enum CategorizeType {
    Uncategorized,
    CategorizedByMonth,
    CategorizedByYear
}

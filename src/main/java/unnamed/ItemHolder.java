/*
 * Holds one HolderItem in a final field set at construction.
 */
package unnamed;

public final class ItemHolder
{
    public final HolderItem item;

    public ItemHolder(HolderItem item) {
        this.item = item;
    }
}

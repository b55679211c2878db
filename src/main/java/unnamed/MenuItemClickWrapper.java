/*
 * Passes each clicked item through owner.wrapMenuItem before handing it to the delegate, so the
 * delegate only ever sees the wrapped item. The delegate's result is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemClickWrapper implements MenuItem.OnMenuItemClickListener
{
    public final CompatMenuWrapper owner;
    public final MenuItem.OnMenuItemClickListener delegate;

    public MenuItemClickWrapper(CompatMenuWrapper owner, MenuItem.OnMenuItemClickListener delegate)
    {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item)
    {
        return this.delegate.onMenuItemClick(this.owner.wrapMenuItem(item));
    }
}

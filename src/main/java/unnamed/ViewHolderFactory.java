/*
 * Factory that ignores both its arguments and always returns a new DefaultViewHolder.
 */
package unnamed;

public final class ViewHolderFactory implements ViewHolderFactoryContract {
   @Override
   public ViewHolder create(ViewGroupRef vgr, ViewType vt) {
      return new DefaultViewHolder();
   }
}

/*
 * Layout params bound to a LayoutOwner: the base receives the host, 0, and 16 when topmost or 0
 * otherwise, and the host is also kept as owner.
 */
package unnamed;

public final class LayoutParamsHolder extends BaseLayoutParams {
   public final LayoutOwner owner;

   public LayoutParamsHolder(LayoutOwner host, boolean topmost) {
      super(host, 0, topmost ? 16 : 0);
      this.owner = host;
   }
}

/*
 * Forwards onCancel to the object passed in, which must be an l0 or the cast fails.
 */
package unnamed;

public final class CancelListener2 implements CancellationListener {
    public final Object owner;

    public CancelListener2(Object obj) {
        this.owner = obj;
    }

    @Override
    public void onCancel() {
        ((androidx.fragment.app.l0) this.owner).a();
    }
}

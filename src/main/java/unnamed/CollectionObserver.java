/*
 * Forwards every result it receives to the owner's target through dispatch, always passing true as
 * the flag.
 */
package unnamed;

public final class CollectionObserver
    implements ResultListener2 {

    public final ObserverHost owner;

    public CollectionObserver(ObserverHost owner) {
        this.owner = owner;
    }

    @Override
	public final void onResult(Environment2 value) {
        this.owner.target.dispatch(value, true);
    }
}

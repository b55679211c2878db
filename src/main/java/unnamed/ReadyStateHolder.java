/*
 * Saved state built from a StateSource that carries an isReady flag; DEFAULT is its shared
 * creator.
 */
package unnamed;

public final class ReadyStateHolder extends SavedStateBase {
    public static final StateCreator DEFAULT = new StateCreator();
    public boolean isReady;

    public ReadyStateHolder(StateSource source) {
        super(source);
    }
}

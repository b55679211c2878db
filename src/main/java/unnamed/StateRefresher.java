/*
 * Acceptor that casts its argument to PanelController, calls updateState on it and then
 * refreshState on its owner; any other argument type throws ClassCastException.
 */
package unnamed;

public final class StateRefresher implements Acceptor {
    public final boolean enabled;

    public StateRefresher(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        PanelController panelController = (PanelController) obj;
        panelController.updateState();
        panelController.owner.refreshState();
    }
}

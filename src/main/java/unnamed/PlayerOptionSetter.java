/*
 * Deferred action that casts its argument to a PanelController and applies the stored option and
 * flag to its player.
 */
package unnamed;

public final class PlayerOptionSetter implements Acceptor {

    public final boolean flag;
    public final PlaybackOption option;

    public PlayerOptionSetter(PlaybackOption option, boolean flag) {
        this.option = option;
        this.flag = flag;
    }

    @Override
	public final void accept(Object arg) {
        PanelController controller = (PanelController) arg;
        PlaybackOption option = this.option;
        boolean flag = this.flag;
        controller.player.applyOption(option, flag);
    }
}

/*
 * Wraps a media item as a remote call that sets it as the player's source, either from a default
 * start or keeping the current item index and playback position.
 */
package unnamed;

public final class PlaybackSeekAction implements RemoteCall {

    public final MediaItemSnapshot source;

    public final boolean useDefaultPosition;

    public PlaybackSeekAction(MediaItemSnapshot source, boolean useDefaultPosition) {
        this.source = source;
        this.useDefaultPosition = useDefaultPosition;
    }

    @Override
    public final Object execute(ValueResolver valueResolver, ValueContext context, int i) {
        ValueBindingSource bindingSource = ValueBinding.sourceOf(this.source);
        boolean useDefault = this.useDefaultPosition;
        // With useDefaultPosition the fixed index and position values are passed, so the player's
        // current index and position are read only when they are to be kept.
        return valueResolver.setSource(context, bindingSource, useDefault ? -1 : valueResolver.player.getCurrentIndex(), useDefault ? -9223372036854775807L : valueResolver.player.getCurrentPosition());
    }
}

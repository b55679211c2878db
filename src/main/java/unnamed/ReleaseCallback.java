/*
 * Releases the owner's session player when a result arrives, whatever environment is passed.
 */
package unnamed;

public final class ReleaseCallback implements ResultListener2 {

	public final PlayerHost owner;

	public ReleaseCallback(PlayerHost owner){this.owner =owner;}

	@Override
	public final void onResult(Environment2 e) {
		owner.session.player.release();
	}
}

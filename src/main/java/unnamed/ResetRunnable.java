/*
 * Runnable that calls reset(false) on the target, so the reset can be queued as a task.
 */
package unnamed;

public final class ResetRunnable implements Runnable {

	public final ResettableTarget target;

	public ResetRunnable(ResettableTarget target){this.target =target;}

	@Override
	public final void run() {
		this.target.reset(false);
	}
}

/*
 * Either tells every listener of an ObservableModel its current value (kind 0) or, for any other
 * kind, runs a FileSyncTask's sync. The target must match the kind or the cast fails.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerNotifier2 implements Runnable {

	public final int kind;
	public final NotifyTarget target;

	public ListenerNotifier2(NotifyTarget target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		int kind = this.kind;
		NotifyTarget target = this.target;
		switch (kind) {
			case 0:
			{
				ObservableModel model = (ObservableModel)target;
				// Each listener gets the value read at call time, in list order.
				for (ChangeListener listener : (ArrayList<ChangeListener>)model.listeners) {
					listener.onComplete(model, model.value);
				}
				return;
			}
			default:
				((FileSyncTask)target).runSync();
				return;
		}
	}
}

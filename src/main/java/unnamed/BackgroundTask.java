/*
 * Runnable that picks its work from an integer type. Type 0 refreshes a database-backed live data
 * value, and every other type advances a side sheet's settling. The target object is cast to match
 * the type, so a mismatched pair fails with ClassCastException.
 */
package unnamed;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object target;

    public BackgroundTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0: {
                TrackingLiveData liveData = (TrackingLiveData) obj;
                AtomicBoolean invalid = liveData.invalid;
                AtomicBoolean computing = liveData.computing;
                // compareAndSet makes the observer registration happen once per live data
                // instance, even when several refresh runs race.
                if (liveData.observerRegistered.compareAndSet(false, true)) {
                    ChangeTracker tracker = liveData.database.tracker;
                    TableObserver observer = liveData.observer;
                    tracker.addObserver(new ObserverLink(tracker, observer));
                }
                // Recompute while invalidated, unless another thread already holds the computing flag
                boolean computed;
                do {
                    if (computing.compareAndSet(false, true)) {
                        try {
                            Object value = null;
                            computed = false;
                            // Each successful swap clears the invalid flag before computing. An
                            // invalidation that arrives during call() sets the flag again and
                            // causes another pass, and only the last value is kept.
                            while (invalid.compareAndSet(true, false)) {
                                try {
                                    value = liveData.computeFunction.call();
                                    computed = true;
                                } catch (Exception e) {
                                    throw new RuntimeException("Exception while computing database live data.", e);
                                }
                            }
                            // Nothing is posted when the flag was already clear, so no duplicate
                            // value is emitted.
                            if (computed) {
                                liveData.postResult(value);
                            }
                        } finally {
                            computing.set(false);
                        }
                    } else {
                        computed = false;
                    }
                } while (computed && invalid.get());
                return;
            }
            default: {
                SettleTracker settleTracker = (SettleTracker) obj;
                settleTracker.posted = false;
                SideSheetBehavior sideSheetBehavior = settleTracker.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // When the drag helper still has motion left, settling continues toward the same
                // target state. Otherwise, if h equals 2, w receives the target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTracker.continueSettlingTo(settleTracker.targetState);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.w(settleTracker.targetState);
                }
                return;
            }
        }
    }
}

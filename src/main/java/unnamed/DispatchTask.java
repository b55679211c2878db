/*
 * Runnable that forwards a period event to a PeriodTarget; windowIndex and periodId are read from
 * the source when run executes, not when the task is built.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final PeriodSource source;
    public final PeriodTarget target;

    public DispatchTask(PeriodSource periodSource, PeriodTarget periodTarget) {
        this.source = periodSource;
        this.target = periodTarget;
    }

    @Override
    public final void run() {
        PeriodSource periodSource = this.source;
        int i = periodSource.windowIndex;
        PeriodId periodId = periodSource.periodId;
        this.target.onPeriodEvent(i, periodId);
    }
}

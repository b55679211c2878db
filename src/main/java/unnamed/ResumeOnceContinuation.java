/*
 * Delivers a continuation's result at most once, arbitrated by the _decision field through
 * decisionUpdater. resumeWith simply forwards to resumeDirect, which loops on a compare-and-set
 * until it acts. From 0 it moves to 2 and returns without resuming anything, from 1 it resumes the
 * intercepted delegate with the wrapped result, and any other value reports "Already resumed".
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceContinuation extends ResumableContinuation {
    public static final AtomicIntegerFieldUpdater decisionUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ResumeOnceContinuation.class, "_decision");

    private volatile int _decision;

    @Override
    public final void resumeWith(Object obj) {
        resumeDirect(obj);
    }

    @Override
    public final void resumeDirect(Object obj) {
        AtomicIntegerFieldUpdater updater;
        do {
            updater = decisionUpdater;
            int current = updater.get(this);
            if (current != 0) {
                // State 1: already suspended, so the delegate is resumed here
                if (current == 1) {
                    ContinuationResumer.resume(ContinuationInterceptors.intercepted(delegate), CryptoUtils.wrapResult(obj));
                    return;
                }
                StateErrors.illegalState("Already resumed");
                return;
            }
        } while (!updater.compareAndSet(this, 0, 2));
    }

    public ResumeOnceContinuation(SuspendedTask continuation, TaskContext coroutineContext) {
        super(continuation, coroutineContext);
    }
}

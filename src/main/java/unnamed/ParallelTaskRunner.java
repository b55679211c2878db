/*
 * Pairs a ParallelTask with its TaskCompletion. run blocks until the pool finishes or one hour
 * passes, then reports through the completion's owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs the task's items on a fixed thread pool, waits for them, sorts the results and
 * notifies the owner if the task is still its current one.
 */
public final class ParallelTaskRunner implements Runnable {

  public ParallelTaskRunner(ParallelTask task, TaskCompletion state) {
    this.state = state;
    this.task = task;
  }

  @Override
  public void run() {
    ParallelTask task = this.task;
    ExecutorService es = Executors.newFixedThreadPool(task.threadCount);
    for (int i : (ArrayList<Integer>) task.indices) {
      es.execute(new ParallelTaskWorker(task, task.input, i, task.options));
    }
    es.shutdown();
    try {
      // An interrupt or timeout is not fatal; execution continues with whatever results were
      // collected.
      es.awaitTermination(1, TimeUnit.HOURS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    Collections.sort(task.results);
    TaskCompletion state = this.state;
    TaskHost host = (TaskHost) state.owner;
    // Identity check: if the owner has moved on to another task, the sorted results are dropped
    // without a refresh.
    if ((ParallelTask) state.task == host.currentTask) {
      task.results.size();
      host.refresh(true);
      host.currentTask = null;
    }
  }

  public final TaskCompletion state;
  public final ParallelTask task;
}

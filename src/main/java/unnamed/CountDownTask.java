/*
 * Runs a path lookup once and keeps either its result or the thrown exception. The latch is
 * counted down in every case.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class CountDownTask implements BackgroundJob {
   public final PathProvider task;
   public final CountDownLatch latch;
   public Object result;
   public Exception error;

   public CountDownTask(PathProvider task, CountDownLatch latch) {
      this.task = task;
      this.latch = latch;
      this.result = null;
      this.error = null;
   }

   @Override
   public final void execute() {
      try {
         this.result = this.task.getPathString();
      } catch (Exception e) {
         this.error = e;
      } finally {
         this.latch.countDown();
      }
   }
}

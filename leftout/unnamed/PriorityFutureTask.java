/*
 * Wraps a Callable or Runnable as a FutureTask that sorts by priority and then by age. Each
 * instance takes a sequence number from the scheduler's static counter when it is constructed.
 * compareTo puts high-priority tasks first and otherwise orders by that number. A failure thrown
 * by the wrapped work is logged through the host's error log with the task's message before the
 * future records it.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
   public final long index;
   public final boolean highPriority;
   public final WorkerScheduler scheduler;
   public final String errorMessage;

   public PriorityFutureTask(WorkerScheduler scheduler, Callable callable, boolean highPriority) {
      super(callable);
      // getAndIncrement gives every task a distinct, increasing index. The counter is static, so
      // numbering is shared across all WorkerScheduler instances rather than kept per scheduler.
      long index = WorkerScheduler.taskCounter.getAndIncrement();
      this.index = index;
      this.errorMessage = "Task exception on worker thread";
      this.highPriority = highPriority;
      this.scheduler = scheduler;
      // The counter's next step after Long.MAX_VALUE wraps to Long.MIN_VALUE, and later tasks
      // would then sort ahead of older ones. This is only logged; the task is still built.
      if (index == Long.MAX_VALUE) {
         AppComponents components = ((AppServiceHost)scheduler.host).components;
         AppServiceHost.checkInitialized(components);
         components.errorLog.log("Tasks index overflow");
      }
   }

   public PriorityFutureTask(WorkerScheduler scheduler, Runnable runnable, boolean highPriority, String errorMessage) {
      // The Runnable form completes with a null result. The caller supplies the message that
      // setException logs.
      super(runnable, (Object)null);
      long index = WorkerScheduler.taskCounter.getAndIncrement();
      this.index = index;
      this.errorMessage = errorMessage;
      this.highPriority = highPriority;
      this.scheduler = scheduler;
      if (index == Long.MAX_VALUE) {
         AppComponents components = ((AppServiceHost)scheduler.host).components;
         AppServiceHost.checkInitialized(components);
         components.errorLog.log("Tasks index overflow");
      }
   }

   // High-priority tasks come first, then tasks in creation order
   public final int compareTo(Object other) {
      PriorityFutureTask otherTask = (PriorityFutureTask)other;
      boolean otherHigh = otherTask.highPriority;
      boolean thisHigh = this.highPriority;
      // If the priorities differ, a low-priority this returns 1 and sorts later, while a
      // high-priority this falls through to -1. If they are equal, the smaller index sorts first;
      // for example, indices 5 and 9 give -1, and 9 and 5 give 1.
      if (thisHigh != otherHigh) {
         if (!thisHigh) {
            return 1;
         }
      } else {
         long otherIndex = otherTask.index;
         long thisIndex = this.index;
         if (thisIndex >= otherIndex) {
            if (thisIndex > otherIndex) {
               return 1;
            }

            // Equal indices are reported as a warning and compare as equal. They are not treated
            // as an error.
            AppComponents components = ((AppServiceHost)this.scheduler.host).components;
            AppServiceHost.checkInitialized(components);
            components.warningLog.logWith("Two tasks share the same index. index", thisIndex);
            return 0;
         }
      }

      return -1;
   }

   /**
    * This runs when the wrapped work throws. The error is logged with this task's message, which
    * is fixed by the Callable constructor and supplied by the Runnable one, and is then stored, so
    * get() rethrows it wrapped in an ExecutionException.
    */
   public final void setException(Throwable error) {
      AppComponents components = ((AppServiceHost)this.scheduler.host).components;
      AppServiceHost.checkInitialized(components);
      components.errorLog.logWith(this.errorMessage, error);
      super.setException(error);
   }
}

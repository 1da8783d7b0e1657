/*
 * Wraps a Runnable as a ScheduledTask whose long argument goes to the superclass; run delegates to
 * the task, and toString appends the task to the superclass text.
 */
package unnamed;

public final class DelayedRunnable extends ScheduledTask {
	public final Runnable task;

	public DelayedRunnable(Runnable runnable, long j) {
		super(j);
		this.task = runnable;
	}

	@Override
	public final void run() {
		this.task.run();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(this.task);
		return sb.toString();
	}
}

/*
 * Wraps a Runnable as a task that carries the time and blocking flag handed to xs7; run just calls
 * the wrapped runnable.
 */
package unnamed;

public final class zs7 extends xs7 {
    public final Runnable c;

    public zs7(Runnable runnable, long time, boolean blocking) {
        super(time, blocking);
        this.c = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.c.run();
    }

    @Override
    public final String toString() {
        // Prints as Task[SimpleName@id, a, Blocking or Non-blocking], where id comes from qr1.w.
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.c;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(qr1.w(runnable));
        sb.append(", ");
        sb.append(this.a);
        sb.append(", ");
        return oz8.h(sb, this.b ? "Blocking" : "Non-blocking", ']');
    }
}

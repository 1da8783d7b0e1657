/*
 * m hands child e the cause from q(job), after first settling a state field of e.d by
 * compare-and-swap when x() is true, which can end m early.
 */
package unnamed

class qx0(
    @JvmField val e: gn0
) : vu3() {

    override fun l(): Boolean {
        return true
    }

    override fun m(cause: Throwable?) {
        val job = k()
        val child = e
        val cancellationCause = child.q(job)
        if (child.x()) {
            // A claimed reusable continuation keeps the cause for later instead of being cancelled now.
            val dispatched = child.d as a12
            val offset = a12.t
            // Each pass re-reads the field. The claimed marker is swapped for the cause, and a
            // Throwable already present is left alone; both cases return without calling n. Any
            // other value is swapped to null and leaves the loop. A failed swap is retried only
            // while the field is unchanged.
            outer@ while (true) {
                val state = o9.a.getObjectVolatile(dispatched, offset)
                val claimed = b12.b
                if (state == claimed) {
                    do {
                        if (o9.a.compareAndSwapObject(dispatched, a12.t, claimed, cancellationCause)) {
                            return
                        }
                    } while (o9.a.getObjectVolatile(dispatched, offset) === claimed)
                    continue
                }
                if (state is Throwable) {
                    return
                }
                do {
                    if (o9.a.compareAndSwapObject(dispatched, a12.t, state, null)) {
                        break@outer
                    }
                } while (o9.a.getObjectVolatile(dispatched, offset) === state)
            }
        }

        child.n(cancellationCause)
        if (!child.x()) {
            child.o()
        }
    }
}

/*
 * When cancelled, disposes the handle inside each element of handles, in array order, and ignores
 * the throwable.
 */
package unnamed

class DisposeHandlersOnCancel(
    val handles: Array<DisposeHandle>
) : FailureListener2 {

    fun disposeHandles() {
        for (c in handles) {
            c.handle.dispose()
        }
    }

    override fun onCancel(e: Throwable) {
        disposeHandles()
    }

    override fun toString(): String {
        return "DisposeHandlersOnCancel[" + handles + "]"
    }
}

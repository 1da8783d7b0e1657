/*
 * Provides a base coroutine scope whose job is created on first use and completed once when the
 * object is closed. Subclasses implement processRequest, and launchAndAwait runs it as a child of
 * this scope under a per-call job that the caller's cancellation also cancels. The closed flag is
 * changed through Unsafe at a fixed field offset, and clientRefCount$internal is meant to be
 * changed through the static field updater. Both are resolved by field name when the class is
 * initialised.
 */
package unnamed

import kotlinx.coroutines.Job as CancellableJob
import java.io.Closeable
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

abstract class ScopedCloseable : CoroutineScope, Closeable {
    // Looked up by name through clientRefCountUpdater
    @Volatile
    @JvmField
    var `clientRefCount$internal` = 0

    /**
     * Created only when coroutineContext is first read. Because close() reads it, closing an
     * unused instance first creates the job and then completes it.
     */
    @JvmField
    val lazyScopeJob = lazy {
        CancellableJob(CoroutineContextHolder.job)
    }
    @JvmField
    val lazyContext = lazy<CoroutineContext> {
        lazyScopeJob.value
    }
    @Volatile
    private var closed: Int = 0

    override val coroutineContext: CoroutineContext
        get() = lazyContext.value

    override fun close() {
        // Only the first call switches the flag from 0 to 1 and completes the job
        if (UnsafeAccess.UNSAFE.compareAndSwapInt(this, closedOffset, 0, 1)) {
            (coroutineContext[Job] as? kotlinx.coroutines.CompletableJob)?.complete()
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    suspend fun launchAndAwait(data: BannerLayoutBinding): Any? {
        val job = CancellableJob(data.executionContext)
        val context = coroutineContext + job + CallContextDefaults.element
        val parentJob = kotlin.coroutines.coroutineContext[Job]
        parentJob?.invokeOnCompletion(true, true) { job.cancel() }?.also { handle ->
            job.invokeOnCompletion { handle.dispose() }
        }
        return async(context + CallContextElement(context)) { processRequest(data) }.await()
    }

    abstract suspend fun processRequest(data: BannerLayoutBinding): Any?

    abstract fun createChannel(): CoroutineChannel

    companion object {
        @JvmField
        val closedOffset: Long =
            UnsafeAccess.UNSAFE.objectFieldOffset(ScopedCloseable::class.java.getDeclaredField("closed"))

        @JvmField
        val clientRefCountUpdater: AtomicIntegerFieldUpdater<ScopedCloseable> =
            AtomicIntegerFieldUpdater.newUpdater(ScopedCloseable::class.java, "clientRefCount\$internal")
    }
}

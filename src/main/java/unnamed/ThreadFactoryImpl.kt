package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** Threads of CommonUtils.createThreadPool: the default factory's threads, daemon as asked. */
class ThreadFactoryImpl(private val daemon: Boolean) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Executors.defaultThreadFactory().newThread(runnable).also { it.isDaemon = daemon }
}

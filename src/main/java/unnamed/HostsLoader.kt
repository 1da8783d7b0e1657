/*
 * Builds a list of hosts from remote configuration while holding the data source's mutex. The
 * first run stores its inputs in fields and locks the mutex. After resuming, it runs a host task
 * under a 15-second timeout. It then parses a region-specific hosts entry and falls back to the
 * default entry, each parsed first with flags and proxy and then without them. The mutex is
 * released when the body completes, and any failure caught after locking yields an empty list.
 */
package unnamed

import unnamed.HostApi as HostsSource

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation

class HostsLoader(
    @JvmField val dataSource: HostsSource,
    @JvmField val suffix: String?,
    @JvmField val flags: Int?,
    @JvmField val proxyHost: String?,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The fields from mutex through savedProxyHost keep local values alive across suspensions;
     * labels 1 and 2 reload them.
     */
    @JvmField
    var mutex: SuspendLock? = null

    @JvmField
    var source: HostsSource? = null

    @JvmField
    var savedSuffix: String? = null

    @JvmField
    var savedFlags: Int? = null

    @JvmField
    var savedProxyHost: String? = null

    @JvmField
    var hosts: ArrayList<Any?>? = null

    @JvmField
    var resumeState = 0

    @JvmField
    var scope: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        val scope = this.scope
        val suspended = COROUTINE_SUSPENDED
        val label = resumeState
        val lock: SuspendLock
        val hostsSource: HostsSource
        val regionSuffix: String?
        val hostFlags: Int?
        val hostProxy: String?
        var hostList: ArrayList<Any?>? = null
        var outcome: Any? = null
        var failure: Throwable? = null
        // Label 2 resumes after the timed task. The list was already created and saved in hosts,
        // and a failed result is kept as failure rather than thrown.
        if (label == 2) {
            hostList = hosts
            outcome = hostList
            regionSuffix = savedSuffix
            hostFlags = savedFlags
            hostProxy = savedProxyHost
            hostsSource = source!!
            lock = mutex!!
            try {
                ResultChecks.throwOnFailure(result)
            } catch (e: Throwable) {
                failure = e
            }
        } else {
            // Label 1 resumes once the mutex has been acquired.
            if (label == 1) {
                regionSuffix = savedSuffix
                hostFlags = savedFlags
                hostProxy = savedProxyHost
                hostsSource = source!!
                lock = mutex!!
                ResultChecks.throwOnFailure(result)
            } else if (label == 0) {
                ResultChecks.throwOnFailure(result)
                hostsSource = dataSource
                val sourceMutex = hostsSource.mutex
                lock = sourceMutex
                this.scope = scope
                this.mutex = lock
                this.source = hostsSource
                regionSuffix = suffix
                savedSuffix = regionSuffix
                hostFlags = flags
                savedFlags = hostFlags
                hostProxy = proxyHost
                savedProxyHost = hostProxy
                resumeState = 1
                // Suspends until the source mutex is free; every later step runs while holding it.
                if (sourceMutex.lock(this) === suspended) {
                    return suspended
                }
            } else {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // A new empty list is saved before suspending, so label 2 fills the same instance that
            // becomes the result.
            try {
                val newHosts = ArrayList<Any?>()
                hostList = newHosts
                this.scope = null
                this.mutex = lock
                this.source = hostsSource
                savedSuffix = regionSuffix
                savedFlags = hostFlags
                savedProxyHost = hostProxy
                hosts = newHosts
                resumeState = 2
                val timed = TimeoutUtils.withTimeoutOf(
                    15.toDuration(DurationUnit.SECONDS),
                    HostsTask(hostsSource, null, 27),
                    this
                )
                if (timed === suspended) {
                    return suspended
                }
                // The task's own result is not used; the outcome is the list filled below.
                outcome = newHosts
            } catch (e: Throwable) {
                failure = e
            }
        }
        if (failure == null) {
            try {
                val list = hostList!!
                val regionHosts: String?
                if (regionSuffix != null) {
                    val key = String.format("hosts_%s", regionSuffix)
                    val regionConfig = hostsSource.remoteConfig.value
                    regionHosts = regionConfig.config.lookup(key).asText()
                } else {
                    regionHosts = null
                }
                val remoteConfig = hostsSource.remoteConfig.value
                val defaultHosts = remoteConfig.config.lookup("hosts").asText()
                // Try the filtered list first, then the same source without filters.
                if (regionHosts != null && !regionHosts.isBlank()) {
                    val parsed = hostsSource.parseHosts(regionHosts, hostFlags, hostProxy)
                    if (parsed != null) {
                        list.addAll(parsed)
                    }
                    // The unfiltered parse runs only when the filtered parse added nothing.
                    if (list.isEmpty()) {
                        val unfiltered = hostsSource.parseHosts(regionHosts, null, null)
                        if (unfiltered != null) {
                            list.addAll(unfiltered)
                        }
                    }
                }
                // The default entry is used only when the regional entry gave nothing. A
                // whitespace-only default text is still parsed, since only its length is checked.
                if (list.isEmpty() && defaultHosts.length > 0) {
                    val parsed = hostsSource.parseHosts(defaultHosts, hostFlags, hostProxy)
                    if (parsed != null) {
                        list.addAll(parsed)
                    }
                    if (list.isEmpty()) {
                        val unfiltered = hostsSource.parseHosts(defaultHosts, null, null)
                        if (unfiltered != null) {
                            list.addAll(unfiltered)
                        }
                    }
                }
            } catch (e: Throwable) {
                failure = e
            }
        }
        // The finally block unlocks on every completion of this body, whether it returns the list
        // or the empty fallback.
        try {
            val empty = ArrayList<Any?>()
            return if (failure != null) empty else outcome
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * Each run gets a fresh loader with the same inputs, and value becomes its scope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
        @Suppress("UNCHECKED_CAST")
        val loader = HostsLoader(dataSource, suffix, flags, proxyHost, completion as Continuation<Any?>)
        loader.scope = value
        return loader
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (create(value, continuation as Continuation<Any?>) as HostsLoader).invokeSuspend(Unit)
    }
}

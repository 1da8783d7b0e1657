package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

/**
 * launchDefault for the suspend lambda classes (`suspend (Any?) -> Any?` in Kotlin): on the JVM
 * each is the Function2 of value and continuation that launchDefault takes.
 */
@Suppress("UNCHECKED_CAST")
fun CoroutineLauncher.Companion.launchDefault(
    scope: CoroutineScope,
    context: CoroutineContext?,
    start: CoroutineStart?,
    function: suspend (Any?) -> Any?,
    mask: Int,
): Job = CoroutineLauncher.launchDefault(scope, context, start, function as Function2<Any?, Any?, Any?>, mask)

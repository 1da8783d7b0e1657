/*
 * Mode 1 of FlowOperator, which nothing in the tree constructs, moved here verbatim: a copy of
 * kotlinx-coroutines' dropWhile over its internal flag holder (cn6), with AddressLookupCollector's
 * dropWhile type that it builds (now in AddressLookupCollectorLeftOut.kt). Left out of the build
 * (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector as ChannelScope

internal class FlowOperatorLeftOut(val upstream: FlowInput, val block: suspend (Any?) -> Any?, val mode: Int) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            1 -> {
                val collected = cn6(0)
                upstream.collect(AddressLookupCollector(collected, collector, block))
            }
        }
    }
}

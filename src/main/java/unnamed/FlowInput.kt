package unnamed

import kotlinx.coroutines.flow.Flow

/** A flow of untyped values, as the operators and continuations of the flat package name it. */
typealias FlowInput = Flow<Any?>

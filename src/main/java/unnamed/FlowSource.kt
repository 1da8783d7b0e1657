package unnamed

/** The name the decompiled flow code gives kotlinx's Flow (values untyped); Java callers write kotlinx.coroutines.flow.Flow. */
typealias FlowSource = kotlinx.coroutines.flow.Flow<Any?>

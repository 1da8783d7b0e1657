package unnamed

import java.util.Locale

class CountProvider private constructor(
    val kind: Int,
    val source: Any?,
    val target: Any?,
) : FlowTransformer {
    constructor(source: BuildConfiguration, target: StringManager) : this(kind = 5, source = source, target = target)

    // The constructor used decides which flow is built
    override fun transform(fs: kotlinx.coroutines.flow.Flow<Any?>) = when (kind) {
        else -> produceFlow(FlowMapper(fs, 19), SessionFlowCoroutine(null, this, 10))
    }
}

package unnamed

import java.util.Locale
import kotlinx.coroutines.flow.transformLatest

class CountProvider private constructor(
    val kind: Int,
    val source: Any?,
    val target: Any?,
) : FlowStageTransform {
    constructor(source: BuildConfiguration, target: StringManager) : this(kind = 5, source = source, target = target)

    // The constructor used decides which flow is built
    override fun transform(fs: kotlinx.coroutines.flow.Flow<Any?>) = when (kind) {
        else -> FlowMapper(fs, 19).transformLatest(SessionFlowCoroutine(null, this, 10) as suspend kotlinx.coroutines.flow.FlowCollector<Any?>.(Any?) -> Unit)
    }
}

package unnamed

import java.util.Locale
import kotlinx.coroutines.flow.transformLatest

class CountProvider private constructor(
    val kind: Int,
    val source: Any?,
    val target: Any?,
) : FlowStageTransform {
    constructor(source: BuildConfiguration, target: StringManager) : this(kind = 5, source = source, target = target)
    constructor(source: AuthSource, target: CredentialsStore) : this(kind = 0, source = source, target = target)
    constructor(source: MessageSource, target: RemoteGateway?) : this(kind = 3, source = source, target = target)
    constructor(source: StringManager, target: ResultLoader) : this(kind = 1, source = source, target = target)
    constructor(source: GatewaySource?, target: RemoteGateway?) : this(kind = 4, source = source, target = target)
    constructor(source: LogSource, target: LogScope) : this(kind = 2, source = source, target = target)

    // The constructor used decides which flow is built
    override fun transform(fs: kotlinx.coroutines.flow.Flow<Any?>) = when (kind) {
        0 -> produceFlow(ResumeDispatcher(fs, 24), CallFlowContinuation(null, this, 21))
        1 -> produceFlow(ResumeDispatcher(fs, 25), CallFlowContinuation(null, this, 22))
        2 -> produceFlow(ResumeDispatcher(fs, 26), CallFlowContinuation(null, this, 23))
        3 -> produceFlow(FlowMapper(fs, 4), SessionFlowCoroutine(null, this, 1))
        4 -> produceFlow(FlowMapper(fs, 5), SessionFlowCoroutine(null, this, 2))
        else -> FlowMapper(fs, 19).transformLatest(SessionFlowCoroutine(null, this, 10) as suspend kotlinx.coroutines.flow.FlowCollector<Any?>.(Any?) -> Unit)
    }

    // Counts entries that are not viewed, visible and have non-blank text; no state when there are none
    suspend fun countEntries(): Any? {
        val gateway = target as RemoteGateway
        val entries = gateway.loadRecentEntries()
        val visible = ArrayList<MessageEnvelope>()
        for (o in entries as Iterable<*>) {
            val entry = o as MessageEnvelope?
            if (!entry!!.viewed && entry.isVisible() && !entry.text.isBlank()) {
                visible.add(entry)
            }
        }
        val count: Int? = if (visible.isEmpty()) null else visible.size
        return CountResult(count?.let { CountState(it.toString()) })
    }

    suspend fun loadResult(): Any? {
        val loader = target as ResultLoader
        val result = loader.load(false)
        if (result is Success) {
            return result.value
        }
        return null
    }

    companion object {
        // Only positive counts produce a state
        @JvmStatic
        fun countFor(k: CountKey, map: Map<String, Int>): CountState? {
            val name = k.name.lowercase(Locale.ROOT)
            val value = map[name]
            var positive = value
            if (value != null && value <= 0) positive = null
            if (positive != null) {
                val count = positive
                return CountState(count.toString())
            }
            return null
        }
    }
}

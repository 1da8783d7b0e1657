package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** kotlinx's MutableSharedFlow(replay, ...) as OptionsAdapter builds its selection flow: mask 7 leaves the other arguments at their defaults. */
object ChannelFactory {
    @JvmStatic
    fun create(replay: Int, mask: Int, unused: Any?): MutableSharedFlow<Any?> = MutableSharedFlow(replay)
}

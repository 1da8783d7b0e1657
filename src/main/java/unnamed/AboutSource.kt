package unnamed

import com.priravik.tea.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The about screen's command handler: LoadAbout reads the about text from the string system
 * parameters ([provider], key AboutText) and sends AboutLoading, then the text (SuspendCaseLambda 2).
 */
class AboutSource(@JvmField val provider: ActivityRouter) : Handler {
    override fun handle(command: Any): Flow<Any> =
        if (command is AboutCommand.LoadAbout) {
            @Suppress("UNCHECKED_CAST")
            flow(SuspendCaseLambda(this, null, 2) as suspend FlowCollector<Any>.() -> Unit)
        } else {
            emptyFlow()
        }
}

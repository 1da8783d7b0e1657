package unnamed

import android.content.Context
import java.util.Locale
import com.priravik.tea.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The about screen's version line: LoadVersion sends VersionLoading, then the version text of
 * [buildInfo] in the chosen language's form (SuspendCaseLambda 9).
 */
class VersionInfoSource(
    @JvmField val localeProvider: ChosenLocale,
    @JvmField val strings: Context,
    @JvmField val buildInfo: AppEnvironment,
) : Handler {
    override fun handle(command: Any): Flow<Any> =
        if (command is AboutCommand.LoadVersion) {
            @Suppress("UNCHECKED_CAST")
            flow(SuspendCaseLambda(this, null, 9) as suspend FlowCollector<Any>.() -> Unit)
        } else {
            emptyFlow()
        }
}

/** The app's chosen language (AccountRepository) as the version line reads it: re-read, then as a Locale. */
class ChosenLocale(private val store: AccountRepository) {
    fun refresh() = store.refresh()

    val locale: Locale get() = store.localeInfo
}

/** The debug switch that adds the git branch and revision to the version line. */
enum class DebugFeature { buildDetails }

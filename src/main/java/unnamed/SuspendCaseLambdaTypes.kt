package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// what SuspendCaseLambda 4, 5, 6 and 8 read and emit (nothing builds those cases): a profile's header and
// rows, a text and the build summary, each after its loading marker.

/** Cases 4 and 5's source: the rider's profile as it changes. */
interface ProfileSource {
    val repository: ProfileFlowRepository
}

/** Its profile store (the built ProfileRepository holds the sign-in answer, not this profile). */
interface ProfileFlowRepository {
    fun observeProfile(): Flow<Any?>
}

/** The stored profile; [ProfileMapper] gives its shown form. */
interface ProfileData

/** A profile as shown: its header and its rows (the built Profile is the backend's profile form). */
interface ProfileView {
    val headerText: String?
    val items: List<*>?
}

data class ProfileItem(val label: String, val value: String)

/** the shown form of profile data is the data where it is one, else none. */
object ProfileMapper {
    fun toProfile(data: ProfileData): ProfileView? = data as? ProfileView
}

object HeaderLoading
data class HeaderLoaded(val header: String)
object ListLoading
data class ListLoaded(val items: List<*>)
/** Case 5's row (the built ListItem is another row type). */
data class ProfileListItem(val label: String, val value: String)

/** Case 6's text source and what it emits. */
interface TextRepository {
    fun observeText(): Flow<Any?>
}
data class TextLoaded(val text: String)

/** Case 8's build facts (the app's AppEnvironment) and what it emits. */
interface BuildInfoSource
data class BuildSummaryLoaded(val summary: String)

/** the build summary is the version name and code, as the about page's version line shows them. */
fun AppEnvironment.buildSummary(): String = "${versionName()} (${versionCode()})"

/** Case 13's checker: a feature's availability flag, and what the case emits for it. */
interface AvailabilityChecker {
    val state: Flow<Boolean>
}
object FeatureAvailable
object FeatureUnavailable

/** the flag is the state's current value (its first), read in the case's continuation. */
object StateReader {
    fun readFlag(state: Flow<Boolean>, continuation: kotlin.coroutines.Continuation<*>): Any? =
        SuspendUtils.resume(continuation) { state.first() }
}

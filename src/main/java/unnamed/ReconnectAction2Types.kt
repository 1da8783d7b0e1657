package unnamed

import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.StateFlow

// what ReconnectAction2's kinds 0-2 read and nothing in the tree holds, written plain from its lines (nothing
// constructs ReconnectAction2). Kind 3 runs over the built WebSocketConnection (alias imports in ReconnectAction2.kt).

/**
 * Kind 0's view model: the profile recovery (the built ProfileViewModel is the debt panel's). Its profile store is the
 * one SuspendCaseLambda 4/5 read (observeProfile, the stored ProfileData).
 */
interface ProfileViewModel2 {
    val strings: ResourceProvider
    val messages: EventSubject<String>
    val profileRecoverer: ProfileRecoverer
    val progress: MutableLiveData<ProgressState2>
    val profileRepository: ProfileFlowRepository
    fun updateProfile(profile: RecoveredProfile)
}

/** The recovery request: true once the profile is recovered (called from a state machine with its continuation). */
fun interface ProfileRecoverer {
    fun recover(continuation: Continuation<*>): Any?
}

/** Kind 0's progress value (the built ProgressState is the city list's one-flag state). */
data class ProgressState2(val message: String?, val kind: Int, val visible: Boolean)

/** A stored profile in the shape kind 0 writes back: its settings, recovery offered or not. */
data class RecoveredProfile(val settings: RecoverySettings) : ProfileData

data class RecoverySettings(val recoveryAvailable: Boolean)

/** Kind 1's source of the meet point's contact: a (name, phone) pair (the built ContactSource is a user source). */
fun interface MeetPointContactSource {
    fun loadContact(continuation: Continuation<*>): Any?
}

/**
 * Kind 2's view model (the built ItemsViewModel is OrderSuspendTask 27's list screen): whether the list is available,
 * where that is published, its repository and what it shows.
 */
interface ItemsViewModel2 {
    val environment: StateFlow<Boolean?>
    val availableState: AvailableState
    val repository: ItemsRepository
    fun showItems(items: List<*>)
}

fun interface AvailableState {
    fun publish(available: Boolean)
}

/** the list is available when its environment's flag is set. */
object AvailabilityChecks {
    fun isAvailable(value: Boolean?): Boolean = value == true
}

/** Kind 2's repository: the items, refreshed or not. */
interface ItemsRepository {
    suspend fun loadItems(refresh: Boolean, force: Boolean): List<*>?

    companion object {
        /** The load as a state machine calls it, with its continuation (the mask names no defaulted argument here). */
        fun loadItems(repository: ItemsRepository, refresh: Boolean, force: Boolean, continuation: Continuation<*>, mask: Int): Any? =
            SuspendUtils.resume(continuation) { repository.loadItems(refresh, force) }
    }
}

/**
 * Kind 1's watcher of the meet-point panel's contact fields (1 the name, 2 the phone). an edited contact
 * enables the panel's save button as an edited message does (MapPointViewModel.mutableFlag).
 */
class ContactTextWatcher(
    private val panel: com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel,
    private val kind: Int,
) : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: android.text.Editable?) {
        panel.viewModel.mutableFlag.value = !s.isNullOrEmpty()
    }
}

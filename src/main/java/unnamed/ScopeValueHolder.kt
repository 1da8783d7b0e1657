package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The saved sign-in ends the code screen reads (PhoneAuthViewModel.hasSavedAuth). Nothing in the first commit saves one yet: none. */
class ScopeValueHolder {
    private val saved = MutableStateFlow<SavedAuth?>(null)

    fun source(): Flow<SavedAuth?> = saved
}

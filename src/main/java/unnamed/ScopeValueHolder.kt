package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The sign-in's saved result, which the code screen reads (PhoneAuthViewModel.hasSavedAuth): the last one onAuthResult had. */
class ScopeValueHolder {
    private val saved = MutableStateFlow<SavedAuth?>(null)

    fun source(): Flow<SavedAuth?> = saved

    fun save(result: AuthResult) {
        saved.value = SavedAuth(result.success, result.code, result.message, result.redirectUrl, result.details.needsRegistration)
    }
}

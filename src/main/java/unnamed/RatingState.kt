package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The profile fields the server requires of the rider, from the last hello answer (SP id 292). */
class RatingState {
    val requiredFields = MutableStateFlow<List<RequiredProfileField>>(emptyList())
}

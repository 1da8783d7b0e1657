package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The signed-in rider's profile as the last hello answer gave it; null before one or after a flush (SP id 289). */
class ReviewState {
    val profile = MutableStateFlow<Any?>(null)
}

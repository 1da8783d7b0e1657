package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** A start-up binding (SP id 149) over the user and bonus repositories on the IO dispatcher; nothing calls it yet. */
class BonusController(val dispatcher: CoroutineDispatcher, val userRepository: LocationSource, val bonusRepository: LocationSource, val kind: Int)

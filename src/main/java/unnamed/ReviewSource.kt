package unnamed

/**
 * SP id 181: the review sync (CallSyncCoordinator, 180) takes it lazily, LogoutInteractor clears
 * it on logout.
 */
class ReviewSource(private val profileSync: LocationSource) {

    /** Empties the lists the profile sync (66) loaded, so the next user starts without them. */
    fun clear() {
        val repository = profileSync.value as RemoteConfigRepository
        repository.itemsState.value = emptyList()
        repository.localItemsState.value = emptyList()
    }
}

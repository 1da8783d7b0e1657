/*
 * MapPointViewModel.resolveAddressPair, moved verbatim (DECISION 2, 01:20 methods rule): nothing calls it, and
 * PointUseCase.load(forceRefresh), Ok, AppLocation (MeetAddress, CustomName) and the settings' value stand nowhere
 * (fetchPointList is back in MapPointViewModel, s20/order-a).
 */
package unnamed

class MapPointViewModelLeftOut {
    // Falls back from the meet address to the custom name, then to an empty string.
    suspend fun resolveAddressPair(): Pair<String, String> {
        // A non-Ok load result or a null location yields an empty string.
        val mainAddress = (
                (pointUseCase.load(forceRefresh = false) as? Ok)?.value as AppLocation?
                )?.let { entity ->
                entity.MeetAddress.ifBlank {
                    entity.CustomName.ifBlank { "" }
                }
            } ?: ""

        // The wake address is passed through unchanged.
        val wakeAddress = locationUseCase.getSettings().value
        return mainAddress to wakeAddress
    }
}

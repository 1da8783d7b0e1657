/*
 * MapPointViewModel.fetchPointList and resolveAddressPair, moved verbatim (DECISION 2, 01:20 methods rule): nothing calls
 * them, and MapRepository.GetPointsList, AddressItem.latitude/longitude/pointType, PointUseCase.load, Ok, AppLocation
 * stand nowhere.
 */
package unnamed

class MapPointViewModelLeftOut {
    suspend fun fetchPointList(item: AddressItem?): List<Any?> {
        val loc = item?.latitude
        val lng = item?.longitude
        val type = item?.pointType
        val address = item?.address
        // A null item sends all four filters as null; a null repository result becomes an empty
        // list.
        return withContext(Dispatchers.IO) {
            repository.GetPointsList(
                latitude = loc,
                longitude = lng,
                PointType = type,
                contains = address
            )
        } ?: emptyList()

    }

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

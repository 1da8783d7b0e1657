package unnamed

/**
 * Dataset для экрана выбора точки на карте.
 *
 * @param pointIndex индекс точки
 * @param address адрес
 * @param query поисковый запрос
 * @param isSpecialEvent признак специального события
 */
data class PickOnMapDataset(
    val pointIndex: Int,
    val address: ParcelableRouteAddress?,
    val query: String,
    val isSpecialEvent: Boolean,
)

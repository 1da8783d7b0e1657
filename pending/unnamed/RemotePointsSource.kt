package unnamed

class RemotePointsSource(val dataSource: TripSourceHolder) {

    suspend fun fetchPoints(): List<LocalPoint>? {
        val roomPoints: List<TariffRoomEntity>? =
            androidx.room.util.DBUtil.performSuspending(dataSource.database, true, false, BadgeTextProvider(13))
        // A null query result stays null instead of becoming an empty list.
        return roomPoints?.map { LocalPoint(it.code, it.tariffJson) }
    }

    suspend fun savePoints(points: List<LocalPoint>): Any? {
        // Each point maps onto an entity with the same code and tariff JSON.
        val roomPoints: List<TariffRoomEntity> =
            points.map { TariffRoomEntity(it.code, it.tariffJson) }
        return androidx.room.util.DBUtil.performSuspending(
            dataSource.database, false, true,
            DispatchingFunction(21, dataSource, roomPoints)
        )
    }
}

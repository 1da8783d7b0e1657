package unnamed

import com.priravik.feature.wear.models.WearTrip

/** One channel to a paired watch (WearMessageHandler); WearManager (SwitchingProvider id 364) holds the set of them. */
interface WearSync {
    fun sendTripsToWear(trips: List<WearTrip>)

    suspend fun subscribe(callback: WearSyncCallback?)

    suspend fun start()

    suspend fun unsubscribe(callback: WearSyncCallback?)

    suspend fun stop()

    suspend fun release()
}

/** What a watch channel hands the watch's actions to: the trip tracking service. */
interface WearSyncCallback

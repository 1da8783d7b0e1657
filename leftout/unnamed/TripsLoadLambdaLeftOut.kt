/*
 * TripsLoadLambda's cases 1, 2 and the else (DriverChatViewModel's trip-flow collector, trip bind and reload event),
 * moved out of src/main/java/unnamed/TripsLoadLambda.kt, lines unchanged (issue 37, s25/tcp): their names stand
 * nowhere (sharedSource.get, SuspendTaskLambda 17, eventChannel, LoadEvent, ReloadEvent, clock.get().await()).
 */
package unnamed

class TripsLoadLambda(
    val host: DriverChatViewModel,
    val caseIndex: Int,
) {
    suspend fun invokeSuspend(): Any? = when (caseIndex) {
        1 -> {
            val tripFlow = host.repositories.sharedSource.get(host.getTripId())
            tripFlow.collect(SuspendTaskLambda(host, null, 17))
            Unit
        }
        2 -> {
            // A trip id of -1 sends LoadEvent instead of awaiting trip data to bind.
            if (host.getTripId() == -1L) {
                host.eventChannel.send(LoadEvent)
            } else {
                val provider = host.repositories.clock.get()
                val tripData = provider.await()
                host.bindTrip(tripData)
            }
            Unit
        }
        else -> {
            // Any caseIndex outside 0 to 3, negatives included, sends ReloadEvent.
            host.eventChannel.send(ReloadEvent)
            Unit
        }
    }
}

/*
 * Left out of NavigationEventHandler (DECISION 2): handleVehicleLoaded, which none of the main screen's
 * flows reaches (the state flow carries trip events, login descriptors and links, the clock its time
 * in milliseconds: no TimerEntry); TimerEntry and RouteOptions.build stand nowhere.
 */
package unnamed

class NavigationEventHandlerLeftOut {
    suspend fun handleVehicleLoaded(vehicle: TimerEntry) {
        owner.tripsVisible = RouteOptions.build(vehicle)
    }

}

package unnamed

/**
 * Marker of the about screen's store messages (AboutActivity, CopyrightFragment): what the screen
 * sends and what loading the about page's parts sends back.
 */
interface TripEvent

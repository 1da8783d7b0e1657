package unnamed

/** A one-off event for a screen (ShowSnack, StatusEvent). */
interface UiEvent

package unnamed

/** A one-off event for a screen (ShowSnack; UiCoordinator dispatches StatusEvent under it). */
interface UiEvent

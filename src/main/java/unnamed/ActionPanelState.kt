package unnamed

/** An action panel's state: the order panel's (SHOW, ERROR, CANCEL), the trip screen's (PANEL, CREATING, ERROR). */
enum class ActionPanelState { SHOW, ERROR, CANCEL, PANEL, CREATING }

package unnamed

/**
 * The menu store's intents. ProviderDispatcher 28 starts MenuFragment's store with the three
 * refreshes queued: profile, menu, then badges.
 */
sealed interface MenuIntent

object RefreshProfileIntent : MenuIntent

object RefreshMenuIntent : MenuIntent

object RefreshBadgesIntent : MenuIntent

/** A menu item's switch was toggled (TwoArgFunctionReference 3): the item's id and its new state. */
data class MenuToggleEvent(val id: String, val checked: Boolean) : MenuIntent

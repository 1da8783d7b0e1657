/*
 * Load action with optional login data and menu state, compared by value.
 */
package unnamed

data class LoadCustomItemList(val loginData: TimeValue?, val menuState: ValueKey?) : LoadAction

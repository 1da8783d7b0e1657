/*
 * Store for ScreenState, with all of its behavior inherited from BaseStore.
 */
package unnamed

class ScreenStateStore : BaseStore<ScreenState>()

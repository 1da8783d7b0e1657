/*
 * A store fixed to ScreenState, adding nothing to BaseStore.
 */
package unnamed

class ScreenStateStore : BaseStore<ScreenState>()

/*
 * An empty store specialized to TimeoutProvider, inheriting all behavior from BaseStore.
 */
package unnamed

internal class OfferListViewModel : BaseStore<TimeoutProvider>()

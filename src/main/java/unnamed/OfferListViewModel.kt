/*
 * An empty store specialized to TimeoutProvider, inheriting all behavior from TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class OfferListViewModel : TypeToken<TimeoutProvider>()

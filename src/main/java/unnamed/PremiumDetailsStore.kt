/*
 * TypeToken specialized to StoreValue, with no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

public class PremiumDetailsStore : TypeToken<StoreValue>() {
}

/** The programme's details as the premium details screen loads them (PremiumDetailsViewModel). */
typealias StoreValue = PremiumPromo

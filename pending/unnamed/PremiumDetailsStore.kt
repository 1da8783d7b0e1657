/*
 * BaseStore specialized to StoreValue, with no members of its own.
 */
package unnamed

public class PremiumDetailsStore : BaseStore<StoreValue>() {
}

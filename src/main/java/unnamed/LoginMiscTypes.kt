package unnamed

/*
 * Types that first-commit files of parts login and misc name and no file of the commit holds, under any name
 * (issue 36); each is written in its plainest form from the lines that use it, with only what they read.
 */

/** The parcelable base of AuthorizationObject (a parcelled object with no fields). */
abstract class ParcelableItem : android.os.Parcelable

/** What KasproAccountStateChanged is: a state change of the wallet. */
interface Stateful

/** LazyProvider's two stores: kind 0 reads the first, any other kind the second. */
class StoreProviders(@JvmField val primaryStore: javax.inject.Provider<*>, @JvmField val secondaryStore: javax.inject.Provider<*>)

package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The text search results' scroll listener (AddressTextSearchFragment adds it as
 * ScrollListener(analytics)). It holds the screen's analytics; AddressMapSearchAnalytics has no
 * scroll event, so it reports nothing.
 */
class AddressSearchScrollListener(val analytics: AddressMapSearchAnalytics) : RecyclerView.OnScrollListener()

/** The fragment's one-argument form of ScrollListener (the class of that name is a scroll-view listener by kind). */
fun ScrollListener(analytics: AddressMapSearchAnalytics): RecyclerView.OnScrollListener = AddressSearchScrollListener(analytics)

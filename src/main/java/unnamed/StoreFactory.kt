package unnamed

import com.priravik.tea.Handler
import com.priravik.tea.Reducer

/** What a screen's store is made of (the DI graph builds one per screen); createStore takes both. */
class StoreFactory(@JvmField val handlers: Set<Handler>, @JvmField val reducer: Reducer)

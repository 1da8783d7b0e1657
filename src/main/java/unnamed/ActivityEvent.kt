package unnamed

/** What the screens' back handlers receive (their callbacks cast the value to this): the back callback itself. */
typealias ActivityEvent = androidx.activity.OnBackPressedCallback

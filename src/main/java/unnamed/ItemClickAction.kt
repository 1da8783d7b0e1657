package unnamed

/**
 * The kaspro top-up types list hands MultiTypeAdapter ActionHandler(fragment, 25) under these names:
 * the adapter keeps it as its extra, and SwitchClickListener 28 reads the list fragment from it.
 */
typealias ItemClickAction = ActionHandler
typealias ListFragmentRef = ActionHandler

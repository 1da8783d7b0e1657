package unnamed

/** An incoming link's state in UriOrderHandler.handleDeeplink (OrderDeeplink.state): HANDLED once taken. */
enum class DeeplinkMode { HANDLED }

/**
 * How UriOrderHandler.processLink reads a link: DEFAULT is the app's own "order" link, APP a booking
 * link of the app's web host, GOOGLE a maps link ("gmm1" host).
 */
enum class LinkKind { DEFAULT, APP, GOOGLE }

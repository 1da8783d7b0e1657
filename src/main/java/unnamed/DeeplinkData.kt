package unnamed

import android.content.Intent
import android.net.Uri

/**
 * An incoming link for UriOrderHandler.handleDeeplink: its uri, the intent it came with, and
 * [mode], set to HANDLED once the handler has taken it so it runs only once.
 */
class DeeplinkData(val uri: Uri?, val intent: Intent?) {
    var mode: DeeplinkMode? = null
}

enum class DeeplinkMode { HANDLED }

/**
 * How UriOrderHandler.processLink reads a link: DEFAULT is the app's own "order" link, APP a booking
 * link of the app's web host, GOOGLE a maps link ("gmm1" host).
 */
enum class LinkKind { DEFAULT, APP, GOOGLE }

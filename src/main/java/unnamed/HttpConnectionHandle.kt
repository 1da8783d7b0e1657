package unnamed

import java.net.HttpURLConnection

/** An opened connection as AppUiUtils.openGetConnection hands it on (kind 0). */
class HttpConnectionHandle(connection: HttpURLConnection, kind: Int)

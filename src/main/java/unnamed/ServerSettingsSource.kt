package unnamed

/**
 * The server's app settings as the phone step reads them (PhoneAuthViewModel2: the default locale's
 * country). No request in the tree or the backend replacement loads them, so none. Written from its use.
 */
class ServerSettingsSource {
    fun getSettings(): Settings? = null
}

package unnamed

/**
 * The password of the network diagnostics archive in non-debug builds (CoroutineTripLoader 4).
 * The first commit holds no value for it, and none is shipped: it is read from the setting
 * archive_password (a system property), empty unless configured, and the encrypted archive is
 * written only when one is configured.
 */
val CommonUtils.Companion.ARCHIVE_PASSWORD: CharArray
    get() = System.getProperty("archive_password", "").toCharArray()

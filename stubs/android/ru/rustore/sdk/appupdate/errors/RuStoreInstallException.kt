/* Stand-in for the RuStore SDK (not served): an update install that RuStore refused. */
package ru.rustore.sdk.appupdate.errors

import ru.rustore.sdk.core.exception.RuStoreException

class RuStoreInstallException(message: String?) : RuStoreException(message)

/*
 * Stand-in for the RuStore SDK (not served): the app update model. With no store here the
 * defaults say no update is available and none is being installed.
 */
package ru.rustore.sdk.appupdate.model

/** updateAvailability 1 is "no update", installStatus 0 is "unknown". */
class AppUpdateInfo(
    val updateAvailability: Int = 1,
    val installStatus: Int = 0,
    val updatePriority: Int = 0,
)

class InstallState(val installStatus: Int = 0)

class AppUpdateOptions private constructor(val appUpdateType: Int) {
    class Builder {
        private var appUpdateType = 0

        fun appUpdateType(type: Int): Builder = apply { appUpdateType = type }

        fun build(): AppUpdateOptions = AppUpdateOptions(appUpdateType)
    }
}

package unnamed

import android.os.Build

/** The app preferences behind the language store (AccountRepository, SP 33), as DeviceInfoCollector reads them. */
val PreferencesStore.store: DeepLinkStore
    get() = (this as AccountRepository).store()

/** The device id the language store's refresh() keeps in the app preferences (null before the first refresh). */
val DeepLinkStore.deviceId: String?
    get() = values[AccountRepository.DEVICE_ID_KEY] as String?

/** The device model DeviceInfoCollector reports (maker and model; inferred). */
fun PreferencesStore.describe(): String = Build.MANUFACTURER + " " + Build.MODEL

/*
 * Builds a DeviceInfoPayload from location, preferences, session and app info. Each source is read
 * through a Lazy<*> that is created on first access. collect() may suspend until a location
 * arrives, then reads the other sources in turn.
 */
package unnamed

import android.os.Build

private typealias AndroidAppInfo = AppInfoProvider

/** A fresh location when none is cached: the location center's fetch (the provider's last known point). */
private suspend fun LocationCallback.awaitLocation(): GeoPoint? = (this as? LocationCenter)?.fetchLocation()

public class DeviceInfoCollector(
    private val coroutineContextHolder: kotlin.coroutines.CoroutineContext,
    appInfoAdapter: LocationSource,
    sessionInfoAdapter: LocationSource,
    preferencesComponent: LocationSource,
    deviceCollection: LocationSource,
    clientConfigAdapter: LocationSource,
    locationCallback: LocationSource,
) {

    /**
     * None of these sources is built in the constructor; each is created when collect() first
     * reads its value.
     */
    private val appInfoObject: Lazy<AppInfoProvider> =
        lazy { appInfoAdapter.get() as AppInfoProvider }

    private val sessionInfoObject: Lazy<SessionInfo2> =
        lazy { sessionInfoAdapter.get() as SessionInfo2 }

    private val preferencesLogic: Lazy<PreferencesStore> =
        lazy { preferencesComponent.get() as PreferencesStore }

    private val tripCacheRepository: Lazy<Any> =
        lazy { deviceCollection.get()!! }

    private val locationManagerAdapter: Lazy<Any> =
        lazy { clientConfigAdapter.get()!! }

    private val locationCallbackObject: Lazy<LocationCallback> =
        lazy { locationCallback.get() as LocationCallback }

    private val deviceInfoFlow = kotlinx.coroutines.flow.MutableStateFlow<DeviceInfo?>(null)

    /**
     * This call can suspend indefinitely if no location is cached and none arrives.
     */
    public suspend fun collect(): DeviceInfoPayload {
        // Use the cached location if there is one, otherwise wait for a fresh one
        val lastLocation: GeoPoint? = locationCallbackObject.value.getLocation()
            ?: locationCallbackObject.value.awaitLocation()
        // When no location was obtained, both coordinates stay null rather than falling back to 0.
        val latitude = lastLocation?.latitude
        val longitude = lastLocation?.longitude
        // refresh() is called before deviceId is read, so the value comes from the refreshed
        // store.
        val deviceIdStr = preferencesLogic.value.run {
            refresh()
            store.deviceId
        }
        val modelStr = preferencesLogic.value.describe().toString()
        val idStr = sessionInfoObject.value.sessionId()
        val tokenStr = sessionInfoObject.value.token()
        // This cast requires the app info provider to be an AndroidAppInfo; any other type throws
        // ClassCastException.
        val appInfo = appInfoObject.value
        val buildStr = appInfo.versionName
        val versionInt = appInfo.versionCode()
        // The platform field is the running device's API level, for example 34 on Android 14, not
        // an app setting.
        val osInt = Build.VERSION.SDK_INT
        val packageStr = appInfo.appId
        val sourceStr = appInfo.platform()
        val dto = ApplicationSettingsDto(
            udid = tokenStr,
            version = buildStr,
            versionCode = versionInt,
            sdk = osInt,
            packageName = packageStr,
            source = sourceStr
        )
        return DeviceInfoPayload(
            deviceId = deviceIdStr,
            latitude = latitude,
            longitude = longitude,
            model = modelStr,
            sessionId = idStr,
            application = dto
        )
    }

}

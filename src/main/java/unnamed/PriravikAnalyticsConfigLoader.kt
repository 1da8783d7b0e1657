/*
 * Builds the analytics configuration by finding a transfer config, then combining it with a string
 * resource, session, app, install-time and deep-link data. buildAnalyticsConfig first calls
 * loadTransferConfig, which reads JSON from storage. Only if that yields null does it parse the
 * same key from preferences. Without a transfer config or with a blank source resource, it logs a
 * Firebase event and returns null. Most failures are caught and logged rather than thrown.
 */
package unnamed

import com.google.gson.Gson
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import com.google.firebase.analytics.FirebaseAnalytics
import com.pyaterochka.client.R
import com.priravik.analytics.data.models.AnalyticsTransferConfig
import com.priravik.analytics.data.models.AppStartInfo
import com.priravik.analytics.data.models.CryptoPayloadData
import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto
import com.priravik.feature.analytics.priravik.di.PriravikModule
import unnamed.AppEnvironment

class PriravikAnalyticsConfigLoader(
    val storage: AnalyticsStorage,
    val preferences: ObjectListWrapper,
    val stateHolder: StringStateHolder,
    val appInfo: AppInfoProvider,
    val sessionInfo: SessionInfo2,
    val context: Context,
    val deepLinkStore: DeepLinkStore,
) : AnalyticsConfigProvider {

    /**
     * A missing or blank stored value returns null early. A JSON parse failure is logged under the
     * Gson helper, and the resulting null DTO is still handed to fromDto. Any other failure is
     * logged here and yields null.
     */
    override suspend fun loadTransferConfig(): AnalyticsTransferConfig? {
        return runCatching {
            val key = PreferenceKey<String>("ANALYTICS_TRANSFER_SETTINGS")
            val jsonString = storage.read(key, "")
                ?.takeIf { it.isNotBlank() }
                ?: return@runCatching null

            val dto = runCatching<AnalyticsTransferConfigDto?> {
                GsonHelper.gson.fromJson(jsonString, TransferConfigDtoTypeToken().type)
            }.onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }.getOrNull()
            AnalyticsTransferConfig.fromDto(dto)
        }.getOrElse {
            AppLog.logError(this@PriravikAnalyticsConfigLoader, it)
            null
        }
    }

    override suspend fun buildAnalyticsConfig(): PriravikAnalyticsConfig? {
        // Runs only when the storage path returns null. A parse failure here is dropped without
        // logging, and a null DTO gives null without calling fromDto.
        val transferConfig = loadTransferConfig() ?: runCatching {
            val mapper = Gson()
            val dto = runCatching<AnalyticsTransferConfigDto?> {
                mapper.fromJson(
                    preferences.getString("ANALYTICS_TRANSFER_SETTINGS"),
                    RemoteTransferConfigDtoTypeToken().type,
                )
            }.getOrNull()
            dto?.let { AnalyticsTransferConfig.fromDto(it) }
        }.getOrElse {
            AppLog.logError(this@PriravikAnalyticsConfigLoader, it)
            null
        }

        // This requires appInfo to be an AppEnvironment; any other implementation throws
        // here.
        val provider = appInfo as AppEnvironment
        val analyticsSource = provider.context.getString(R.string.module_config_analytics_source)
        // Both conditions must hold. Otherwise the else branch reports the missing config and
        // returns null.
        return if (transferConfig != null && analyticsSource.isNotBlank()) {
            // API 33 and above use the PackageInfoFlags overload, older versions the int-flags
            // overload. Any lookup failure makes the install time 0.
            val firstInstallTime = runCatching {
                if (Build.VERSION.SDK_INT >= 33) {
                    context.packageManager.getPackageInfo(provider.packageName(), PackageManager.PackageInfoFlags.of(0L)).firstInstallTime
                } else {
                    context.packageManager.getPackageInfo(provider.packageName(), 0).firstInstallTime
                }
            }.getOrDefault(0L)

            // Загружаем нативную библиотеку priravik
            runCatching { System.loadLibrary("priravik") }.onFailure { AppLog.logError(this@PriravikAnalyticsConfigLoader, it) }

            val sessionId = sessionInfo.sessionId()
            val integration = provider.packageName()
            val nativeClientVersion = provider.appVersion()
            val version = provider.getVersionName()
            val language = sessionInfo.language().orEmpty()
            val integrationVersionCode = provider.versionCode()

            // A missing deep-link parameter becomes an empty string before parsing. Any parse
            // failure becomes a null intent, and orEmpty turns a null JSON result into an empty
            // string.
            val deeplinkPayload = runCatching {
                val uri = (deepLinkStore.params["install_app_deeplink"] ?: "") as String
                Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
            }.getOrElse { null }
                .resolveEventToJson()
                .orEmpty()

            // Arguments are positional, so their order must match the AppStartInfo constructor.
            val startInfo = AppStartInfo(
                integration,
                version,
                nativeClientVersion,
                language,
                firstInstallTime,
                integrationVersionCode,
                deeplinkPayload,
            )

            val cryptoData = CryptoPayloadData(
                PriravikModule.payloadKey(),
                "mz_android",
            )

            PriravikAnalyticsConfig(
                analyticsSource,
                sessionId,
                startInfo,
                transferConfig,
                cryptoData,
            )
        } else {
            // Сообщаем в Firebase, что конфигурация передачи аналитики отсутствует
            runCatching {
                // A failure to log this event is itself only logged; the result stays null.
                val analytics = FirebaseAnalytics.getInstance(context)
                analytics.logEvent("analyticsTransferEmptyConfig", null)
            }.onFailure { AppLog.logError(this@PriravikAnalyticsConfigLoader, it) }
            null
        }
    }
}

package unnamed

import coil.request.ImageRequest
import unnamed.CountState as Badge
import unnamed.NonCash as NoncashItem
import unnamed.OfficePhone as OfficePhoneItem
import unnamed.PromoMenuItem as PromocodeItem
import unnamed.SettingsMenuItem as SettingsItem
import unnamed.SharedOrdersMenuItem as SharedOrdersItem
import unnamed.PreferenceStore
import unnamed.PreferenceStore as PreferenceWriter
import unnamed.PreferenceStore as PreferenceSaver
import coil.ImageLoader as ImageFetcher
import coil.ImageLoader as ImageFetcherImpl
import unnamed.ScopedStateHolder as ActivityTracker
import unnamed.LoginResponseDto as LoginInfo
import io.ktor.utils.io.WriterScope
import unnamed.ZoomAction as CameraZoomAction
import androidx.datastore.preferences.core.Preferences
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.InputEvent
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.priravik.feature.main.MainActivityV2
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/** The key of a DataStore preference (writePreference). */
private typealias SettingKey = Preferences.Key<Any?>

class SuspendStateDispatcher(private val target: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * As the callers launch it (a suspend block over a scope): [kind] 18 is LogoImageVIew's
     * themed logo ([target] the view).
     */
    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, kind)

    /**
     * [kind] 21: MainScreenViewModel.consumeTrackingIntent's ride ([target] its extras, [arg] the
     * view model) opens on the trip screen of the main screen attached to it (SuspendActionContinuation 4).
     */
    constructor(target: Any?, arg: Any?, completion: Continuation<*>?, kind: Int) : this(target, kind) {
        this.arg = arg
    }

    private var arg: Any? = null

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = {
            when (kind) {
                18 -> applyLogoTheme(target as LogoImageVIew)
                21 -> (arg as MainScreenViewModel).let { it.dispatch(it.getState(), SuspendActionContinuation(target, null, 4)) }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    suspend fun readPreference(store: PreferenceStore, key: Preferences.Key<Any?>, defaultValue: Any?): Any? {
        val preferences = store.dataStore.data.firstOrNull()
        return preferences?.get(key) ?: defaultValue
    }

    suspend fun writeLongPreference(store: PreferenceStore, key: Preferences.Key<Long?>, value: Long?): Any? =
        store.dataStore.edit { preferences -> preferences[key] = value }

    suspend fun writePreference(writer: PreferenceWriter, key: SettingKey, value: Any?) {
        writer.dataStore.edit { preferences -> preferences[key] = value }
    }

    suspend fun applyLogoTheme(view: LogoImageVIew) {
        val result = runCatching {
            val login = view.getLoginUseCase.observe().firstOrNull() as LoginInfo?
            val profile = login?.let { toProfile(it) }
            // The theme is lowercased with Locale.ROOT, so "NewYear" matches "newyear". A missing
            // login or theme shows the default logo.
            val theme = profile?.theme?.logo?.lowercase(Locale.ROOT)
            when (theme) {
                "newyear" -> view.setImageResource(R.drawable.logotype_new_year)
                "8march" -> view.setImageResource(R.drawable.logotype_8march)
                "23feb" -> view.setImageResource(R.drawable.logotype_23feb)
                else -> view.setImageDrawable(view.context.getDrawable(view.placeholderResId))
            }
        }
        val error = result.exceptionOrNull()
        // Only cancellation is rethrown. Any other failure leaves the current image unchanged.
        if (error != null && error is CancellationException) {
            throw error
        }
    }

}

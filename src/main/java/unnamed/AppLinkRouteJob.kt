/*
 * Runs one small action chosen by the integer kind against a receiver cast to the type that kind
 * expects, with flag as the only argument. Kind 0 is the large path: routeAppLink first tries to
 * handle a login link itself. Otherwise it picks one activity for the incoming link, starts it and
 * finishes the activity, with buildWebViewIntent serving the card-adding actions. The other kinds
 * register a flag provider, toggle a back-press callback, pass a state to the tracking service,
 * switch a component's enabled state or trigger a reconnect. A receiver of the wrong type for its
 * kind fails with ClassCastException when execute runs.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle

import androidx.work.impl.background.systemalarm.RescheduleReceiver

import com.priravik.feature.debt.ui.DebtDetailsActivity
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.feature.support.SupportActivity
import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.preferences.PreferencesActivity
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.utils.applinks.AppIconActivity
import com.priravik.priravik.utils.applinks.AppLinkActivity
import com.priravik.priravik.utils.applinks.HostsActivity
import com.priravik.priravik.utils.applinks.LoginProxyActivity

/** Intent actions a routed link keeps: links and app shortcuts come as VIEW. */
private val forwardedActions = setOf(Intent.ACTION_VIEW)

/**
 * All three values are fixed at construction, so each call to execute repeats the same action with
 * the same flag.
 */
class AppLinkRouteJob(
    private val kind: Int,
    private val flag: Boolean,
    private val receiver: Any
) {
    fun execute() {
        when (kind) {
            0 -> routeAppLink(receiver as AppLinkActivity, flag)
            1 -> {
                // The registered lambda captures flag, so the provider returns the value this job
                // was built with.
                val c = receiver as ProviderScope
                val f = c.providers
                val c1 = ProviderKeys.flagKey
                f.register(c1) { flag }
            }
            2 -> {
                val c = receiver as LoginActivity
                // A true flag enables the callback so it takes back presses; a false flag lets
                // them pass on to other handling.
                c.backPressedCallback.setEnabled(flag)
            }
            // Kinds 1, 3, 4 and else: nothing constructs them (AppLinkActivity builds kind 0, the sign-in kind 2).
            3 -> {
                val c = receiver as TrackingService
                c.onStateChanged(flag)
            }
            4 -> {
                val c = receiver as Context
                // flag picks between two enabled-state values for the RescheduleReceiver
                // component; the last argument is the same in both cases.
                c.packageManager.setComponentEnabledSetting(ComponentName(c, RescheduleReceiver::class.java), if (flag) 1 else 2, 1)
            }
            else -> {
                val c = receiver as NetworkWatcher
                // Only a true flag does anything on this branch.
                if (flag) {
                    val context = c.context
                    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                    if (connectivityManager != null) {
                        val network = connectivityManager.activeNetwork
                        // A null active network yields null capabilities, so with no manager or no
                        // network the check below is false and nothing happens.
                        val caps = connectivityManager.getNetworkCapabilities(network)
                        // transport 4 is NetworkCapabilities.TRANSPORT_VPN
                        val isOnline1 = caps?.hasTransport(4) == true
                        if (isOnline1) {
                            // Any pending job is cancelled before reconnecting, and any throwable
                            // from reconnect is swallowed rather than leaving execute.
                            c.job?.cancel(null)
                            try {
                                c.reconnector.reconnect(context)
                            } catch (ignored: Throwable) {
                            }
                        }
                    }
                }
            }
        }
    }

    // Always ends with finish on c. A handled login link starts nothing here, and any other link
    // starts exactly one activity.
    private fun routeAppLink(c: AppLinkActivity, flag: Boolean) {
        var intent: Intent?
        val result = runCatching {
            val parsedUri = AppLinkActivity.unwrapDeepLink(c.intent?.data)
            if (parsedUri != null && parsedUri.getQueryParameter("action") == "login") {
                c.deepLinkTracker.importJson(parsedUri.getQueryParameter("user"))
                // Clearing the data means the intent no longer carries the login link.
                c.intent?.data = null
                TrackingService.Companion.restart(c)
                c.relaunch(EntryFormatter(0))
                true
            } else {
                false
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.error(c, error)
        }

        // This is true only when the login branch completed without throwing.
        val pred = result.getOrDefault(false)

        if (!pred) {
            // With flag set, every link goes to the splash screen. It gets the raw data, the
            // incoming action only if it is VIEW, and all incoming extras.
            if (flag) {
                c.viewModel.value.handleIntent(c.intent, true)
                intent = Intent(c, SplashScreen::class.java)
                intent.data = c.intent.data
                if (forwardedActions.contains(c.intent.action)) {
                    intent.action = c.intent.action
                }
                intent.putExtras(c.intent)
            } else {
                c.viewModel.value.handleIntent(c.intent, false)
                // The link is unwrapped again here; a null result goes to the main screen.
                val parsedInner = AppLinkActivity.unwrapDeepLink(c.intent.data)
                if (parsedInner == null) {
                    intent = Intent(c, MainActivityV2::class.java)
                } else {
                    val availability = c.appLinkProvider
                    val host = parsedInner.host
                    // These fixed hosts, and geo links below, go to the main screen before any
                    // action query is read.
                    if (host != null && host in setOf("bonus.brand-one.example", "bonus-sea.brand-two.example", "order.brand-two.example", "gmm1", "order")) {
                        intent = Intent(c, MainActivityV2::class.java)
                    } else if (parsedInner.scheme == "geo") {
                        intent = Intent(c, MainActivityV2::class.java)
                    } else {
                        val queryAction = parsedInner.getQueryParameter("action")
                        // Example: action=params opens ProfileActivity. A missing or unlisted
                        // action gives null, which falls back to the main screen below.
                        intent = if (queryAction == null) null else when (queryAction) {
                            "tariff", "payment", "tab", "sberbank", "addbankcard", "account", "createwalletkaspro", "promo", "time" -> {
                                Intent(c, MainActivityV2::class.java)
                            }
                            "auth" -> Intent(c, LoginProxyActivity::class.java)
                            "preferences", "decor" -> Intent(c, PreferencesActivity::class.java)
                            "params" -> Intent(c, ProfileActivity::class.java)
                            "openorder", "call", "tip", "editpayment", "edittariff" -> Intent(c, TripActivity::class.java)
                            "openintercityorder" -> Intent(c, JointTripInfoActivity::class.java)
                            "createintercityorder" -> Intent(c, JointTripActivity::class.java)
                            "changeappicon" -> Intent(c, AppIconActivity::class.java)
                            "addhost" -> Intent(c, HostsActivity::class.java)
                            "language" -> Intent(c, SelectLanguageActivity::class.java)
                            "hiddenpromo" -> Intent(c, HiddenActivationActivity::class.java)
                            // The chat's order is the link's id, as ChatMessageProcessor builds the chat push's link.
                            "chat" -> Intent(c, ChatActivity::class.java).putExtra("ride_id", parsedInner.getQueryParameter("id")?.toLongOrNull() ?: -1L)
                            "fastaddpixcard", "fastaddbankcard", "fastaddsbp" -> buildWebViewIntent(c, parsedInner)
                            "feedback" -> {
                                val fbIntent = Intent(c, FeedBackActivity::class.java)
                                // When live chat is enabled, feedback opens the support screen
                                // instead of the feedback form.
                                if (availability.isLiveChatEnabled()) {
                                    val supportIntent = Intent(c, SupportActivity::class.java)
                                    supportIntent
                                } else {
                                    fbIntent
                                }
                            }
                            "notifications" -> Intent(c, InboxActivity::class.java)
                            "debtlist" -> Intent(c, DebtDetailsActivity::class.java)
                            "livechat" -> {
                                val liveIntent = Intent(c, SupportActivity::class.java)
                                // When live chat is off this gives null, and the user lands on the
                                // main screen.
                                if (availability.isLiveChatEnabled()) liveIntent else null
                            }
                            "share" -> {
                                // Missing or blank text gives null and so the main screen;
                                // otherwise a chooser wraps a plain-text send intent.
                                val extra = parsedInner.getQueryParameter("text")
                                val shareText = extra?.takeIf { it.isNotBlank() }
                                if (shareText != null) {
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.setType("text/plain")
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                                    Intent.createChooser(shareIntent, null)
                                } else {
                                    null
                                }
                            }
                            else -> null
                        }
                    }
                    if (intent != null) {
                        // The share chooser is left as built. Every other target gets the
                        // unwrapped link as data, the incoming action if it is VIEW, and all
                        // incoming extras. Those extras replace any same-named extra set above,
                        // such as ride_id or the web view bundle's keys.
                        if (intent.action != "android.intent.action.CHOOSER") {
                            intent.data = parsedInner
                            if (forwardedActions.contains(c.intent.action)) {
                                intent.action = c.intent.action
                            }
                            intent.putExtras(c.intent)
                        }
                    } else {
                        intent = Intent(c, MainActivityV2::class.java)
                    }
                }
            }
            // Every branch above assigns intent, so a non-null intent is started here.
            c.startActivity(intent)
        }
        c.finish()
    }

    // The whole link string, query included, is wrapped in a WebViewRequest and written into a
    // fresh bundle by TypefaceCompatBase.toBundle.
    private fun buildWebViewIntent(c: AppLinkActivity, uri: Uri): Intent {
        val uriString = uri.toString()
        val requestUri = WebViewRequest(uriString)
        val webIntent = Intent(c, WebViewActivity::class.java)
        val extras = Bundle()
        TypefaceCompatBase.toBundle(requestUri, extras)
        webIntent.putExtras(extras)
        return webIntent
    }
}

/** Kind 3's call: the tracking service takes a connection state as handleConnectionState. */
private fun TrackingService.onStateChanged(connected: Boolean) = handleConnectionState(connected)

/*
 * Kinds 1 (ProviderScope/ProviderKeys, which stand nowhere), 4 (a copy of WorkManager's RescheduleReceiver
 * toggle) and else (VPN reconnect through NetworkWatcher, which stands nowhere) of AppLinkRouteJob, which nothing
 * in the tree constructs (18:00 DECISION 2: AppLinkActivity builds kind 0 only), moved here verbatim from
 * execute; the when gets an added `else -> Unit`. Left out of the build.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle

            1 -> {
                val c = receiver as ProviderScope
                val f = c.providers
                val c1 = ProviderKeys.flagKey
                f.register(c1) { flag }
            }
            4 -> {
                val c = receiver as Context
                c.packageManager.setComponentEnabledSetting(ComponentName(c, RescheduleReceiver::class.java), if (flag) 1 else 2, 1)
            }
            else -> {
                val c = receiver as NetworkWatcher
                if (flag) {
                    val context = c.context
                    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                    if (connectivityManager != null) {
                        val network = connectivityManager.activeNetwork
                        val caps = connectivityManager.getNetworkCapabilities(network)
                        // transport 4 is NetworkCapabilities.TRANSPORT_VPN
                        val isOnline1 = caps?.hasTransport(4) == true
                        if (isOnline1) {
                            c.job?.cancel(null)
                            try {
                                c.reconnector.reconnect(context)
                            } catch (ignored: Throwable) {
                            }
                        }
                    }
                }
            }

            // s6-order-b (DECISION 2): kind 3, which nothing constructs (AppLinkActivity builds kind 0 only; kind 2, the
            // sign-in's back callback switch, is back in AppLinkRouteJob, s16/order-a): TrackingService has no onStateChanged(Boolean)
            3 -> {
                val c = receiver as TrackingService
                c.onStateChanged(flag)
            }

/*
 * The cases of ScreenStateHandler's invoke that nothing in the tree constructs, moved here verbatim (DECISION 2) so
 * that the built cases (0, 2, 7-13, 15, 17-28 but 16) compile. 14 copies ktor-client-okhttp's
 * OkHttpEngine.createOkHttpClient (the preconfigured or new client, its own dispatcher, the timeouts; checked against
 * the jar). Case 1 (a ListenerRegistry under a lock) and the else branch (ToggleState) are back in
 * ScreenStateHandler; 16, 6 and 3-5 (the live chat's row tap and chat action, over
 * LivechatFragment.onItemClick/handleChatAction) are back too: the fragment holds the library copy alone.
 */
package unnamed

import io.ktor.client.engine.okhttp.OkHttpEngine as HttpEngine
import io.ktor.client.plugins.HttpTimeoutConfig as TimeoutSettings
import unnamed.PromoItemUi as PromotionItem
import com.mukeshsolanki.OtpView
import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import android.content.Intent
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

            // Three case ids share this handler, and each forwards the position as an Int.
            14 -> {
                val timeouts = o as TimeoutSettings?
                val config = (this.receiver as HttpEngine).config
                val preconfigured = config.preconfigured
                // Starts from the preconfigured client if there is one, otherwise from a new
                // default client. Either way newBuilder() leaves that client untouched.
                val builder = (preconfigured ?: OkHttpClient()).newBuilder()
                // A fresh Dispatcher goes into the builder only when building from the default
                // client. Clients built that way then do not share one dispatcher, while a
                // preconfigured client keeps its own.
                if (config.preconfigured == null) {
                    builder.dispatcher(Dispatcher())
                }
                // configure runs before the timeouts are applied, so a non-null timeout below
                // replaces whatever configure set for the same field.
                config.config.invoke(builder)
                // A null TimeoutSettings, or a null field within it, leaves the value from
                // configure or from the base client.
                if (timeouts != null) {
                    val connectTimeout = timeouts.connectTimeoutMillis
                    if (connectTimeout != null) {
                        val longValue = connectTimeout.toLong()
                        // Long.MAX_VALUE means no timeout, which OkHttp expresses as 0
                        val connectMillis = if (longValue == Long.MAX_VALUE) 0L else longValue
                        builder.connectTimeout(connectMillis, TimeUnit.MILLISECONDS)
                    }
                    val socketTimeout = timeouts.socketTimeoutMillis
                    // One socket timeout sets both the read and the write timeout. Long.MAX_VALUE maps to
                    // 0 for both, so 15000 gives 15000 on each and Long.MAX_VALUE gives 0 on each.
                    if (socketTimeout != null) {
                        val longValue = socketTimeout.toLong()
                        val readMillis = if (longValue == Long.MAX_VALUE) 0L else longValue
                        builder.readTimeout(readMillis, TimeUnit.MILLISECONDS)
                        val writeMillis = if (longValue != Long.MAX_VALUE) longValue else 0L
                        builder.writeTimeout(writeMillis, TimeUnit.MILLISECONDS)
                    }
                }
                return builder.build()
            }

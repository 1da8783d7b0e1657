package unnamed

import androidx.appcompat.content.res.AppCompatResources

import unnamed.Success as SuccessResult
import unnamed.ChatMessage2 as ChatMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import unnamed.DependencyLookup as ProviderInitializer
import unnamed.LocationSource as ModuleProvider
import android.accounts.Account
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Tasks
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import com.priravik.domain.model.chat_new.exception.ChatRemoteException
import com.priravik.feature.widget.BadgeView
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.RecyclerViewLoadingSupport

import java.lang.ref.WeakReference
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

import org.maplibre.android.style.layers.FillExtrusionLayer
import org.maplibre.android.style.layers.FillLayer

/**
 * Each instance stores up to six untyped values in the slots primary to extra, and their meaning
 * depends on which constructor built it. Every method casts the slots back to the types that one
 * constructor stored. Calling a method on an instance built by a different constructor throws
 * ClassCastException or reads the wrong values.
 */
class ResourceHelper {
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var quaternary: Any? = null
    @JvmField
    var quinary: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
        quinary = fifth
        extra = sixth
    }

    constructor(map: org.maplibre.android.maps.MapLibreMap, fillLayer: FillLayer?, extrusionLayer: FillExtrusionLayer?) {
        kind = 3
        primary = map
        secondary = fillLayer
        tertiary = extrusionLayer
    }

    constructor(
        first: ModuleProvider,
        second: ModuleProvider,
        third: ModuleProvider,
        fourth: ModuleProvider,
        fifth: ModuleProvider,
        sixth: ModuleProvider,
    ) {
        kind = 20
        primary = Lazies.of(ProviderInitializer(first, 22))
        secondary = Lazies.of(ProviderInitializer(second, 23))
        tertiary = Lazies.of(ProviderInitializer(third, 24))
        quaternary = Lazies.of(ProviderInitializer(fourth, 25))
        quinary = Lazies.of(ProviderInitializer(fifth, 26))
        extra = Lazies.of(ProviderInitializer(sixth, 27))
    }

    constructor(root: FrameLayout, label: TextView, content: View, icon: ImageView, title: TextView, subtitle: TextView) {
        kind = 11
        primary = root
        extra = label
        secondary = content
        tertiary = icon
        quaternary = title
        quinary = subtitle
    }

    constructor(
        root: LinearLayout,
        checkBox: MaterialCheckBox,
        icon: AppCompatImageView,
        title: TextView,
        subtitle: TextView,
        progress: CustomProgressBar,
    ) {
        kind = 12
        primary = root
        secondary = checkBox
        tertiary = icon
        extra = title
        quaternary = subtitle
        quinary = progress
    }

    constructor(
        root: LinearLayout,
        badge: BadgeView,
        bonus: TextView,
        endIcon: AppCompatImageView,
        icon: ShapeableImageView,
        title: TextView,
    ) {
        kind = 17
        primary = root
        secondary = badge
        extra = bonus
        tertiary = endIcon
        quaternary = icon
        quinary = title
    }

    fun getRoot(): View {
        return when (kind) {
            12 -> primary as LinearLayout
            else -> primary as ConstraintLayout
        }
    }

    suspend fun syncMessages(chatId: Long): Any {
        // Slot values come from lazy providers that are resolved on first use. These are token
        // source, user source, cursor store, message store, API and session settings.
        val tokenSource = (primary as Lazy<*>).value as ChatTokenSource
        val token = tokenSource.source.first()
        val userSource = (secondary as Lazy<*>).value as ChatUserSource
        val userId = userSource.source.first()
        val cursorSource = (tertiary as Lazy<*>).value as ChatCursorStore
        // The stored cursor for this chat is sent as the last known message id.
        val lastMessageId = cursorSource.observeCursor(chatId).first()
        val api = (quinary as Lazy<*>).value as ChatApi
        val settings = (extra as Lazy<*>).value as SessionSettings
        // Settings are loaded before the language code is read, so the request uses the current
        // state.
        settings.load()
        val languageCode = settings.state.languageCode
        // Offset part of the device's short time zone name, e.g. "+03:00"
        val timeZone = runCatching {
            val format: DateFormat = SimpleDateFormat("z", Locale.US)
            val calendar = Calendar.getInstance()
            val formatted = format.format(Date(calendar.timeInMillis))
            // The match runs from the first '+' or '-' to the end of the string. A short name
            // without a sign, such as "UTC", gives "". Any exception also gives "".
            Regex("([+-].+)").find(formatted)?.value ?: ""
        }.getOrNull() ?: ""
        val response = api.fetchMessages(token, lastMessageId, chatId, userId, languageCode, timeZone) as ChatMessagesResponse?
        val code = response?.code()
        // A missing response, a missing code or any nonzero code becomes a FailureResult. Neither
        // the cursor nor the messages change in that case.
        if (response == null || code == null || code != 0) {
            response?.code()
            val message = response?.message() ?: ""
            return FailureResult(ChatRemoteException(message))
        }
        val newCursor = response.lastMessageId()
        if (newCursor != null) {
            val cursorStore = (tertiary as Lazy<*>).value as ChatCursorStore
            // Double-checked creation puts exactly one state holder per chat into the map, even if
            // several callers race. The lock is the store object.
            var cursorFlow = cursorStore.cursorFlows.get(chatId)
            if (cursorFlow == null) {
                synchronized(cursorStore) {
                    cursorFlow = cursorStore.cursorFlows.get(chatId)
                    if (cursorFlow == null) {
                        cursorFlow = MutableStateFlow(0L)
                        cursorStore.cursorFlows.put(chatId, cursorFlow)
                    }
                }
            }
            // The cursor moves to the server's last id only when the response includes one.
            cursorFlow!!.value = newCursor.toLong()
        }
        val messageStore = (quaternary as Lazy<*>).value as MessageStore
        // A null message list counts as empty. The flow is still updated with an unchanged copy.
        val messages = (response.messages() as Iterable<*>?) ?: emptyList<ChatMessage>()
        var messageFlow = messageStore.messageFlows.get(chatId)
        if (messageFlow == null) {
            synchronized(messageStore) {
                messageFlow = messageStore.messageFlows.get(chatId)
                if (messageFlow == null) {
                    messageFlow = MutableStateFlow(emptyList<ChatMessage>())
                    messageStore.messageFlows.put(chatId, messageFlow)
                }
            }
        }
        // Messages with a known id are replaced in place and keep their position. New ids are
        // appended in response order. Each incoming message scans the whole list.
        val merged = messageFlow!!.value.toMutableList()
        // Replace messages with a known id, append the rest
        for (item in messages) {
            val message = item as ChatMessage
            val index = merged.indexOfFirst { (it as ChatMessage).id() == message.id() }
            if (index != -1) {
                merged[index] = message
            } else {
                merged.add(message)
            }
        }
        messageFlow!!.value = merged
        return SuccessResult(Unit)
    }

    /** DriverChatViewModel's chatRepository call: syncMessages' outcome as a ChatCallResult. */
    suspend fun fetchAndSync(chatId: Long): ChatCallResult = ChatCallResult.of(syncMessages(chatId))

    companion object {
        @JvmField
        @Volatile
        var instance: ResourceHelper? = null

        @JvmStatic
        fun bind(view: View): ResourceHelper? {
            // id always names the next view being looked up, so the failure message reports the
            // first missing one.
            var id = R.id.badge
            val badge = ViewLookup.findChildById(view, R.id.badge) as BadgeView?
            if (badge != null) {
                id = R.id.bonus
                val bonus = ViewLookup.findChildById(view, R.id.bonus) as TextView?
                if (bonus != null) {
                    id = R.id.end_icon
                    val endIcon = ViewLookup.findChildById(view, R.id.end_icon) as AppCompatImageView?
                    if (endIcon != null) {
                        id = R.id.icon
                        val icon = ViewLookup.findChildById(view, R.id.icon) as ShapeableImageView?
                        if (icon != null) {
                            id = R.id.title
                            val title = ViewLookup.findChildById(view, R.id.title) as TextView?
                            if (title != null) {
                                // The root must be a LinearLayout, or this cast throws even when
                                // every child was found.
                                return ResourceHelper(view as LinearLayout, badge, bonus, endIcon, icon, title)
                            }
                        }
                    }
                }
            }
            Failures.fail("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }

    }
}

/*
 * Holds up to six untyped slots plus a kind number, and each constructor fills them with a
 * different set of objects: map layers, groups of bound views, lazily resolved chat dependencies,
 * views for an image load, or a context with lazy initializers. syncMessages reads the lazy slots
 * to fetch a chat's messages, then merges the result into per-chat state flows. The Target
 * callbacks switch the visibility of the views stored by the image constructor. createBitmap loads
 * an icon, draws a rounded label around it with drawLabelBitmap and combines that with a map
 * symbol. Each member casts slots to the types it expects, so it only works on an instance built
 * by the matching constructor.
 */
package unnamed

import androidx.appcompat.content.res.AppCompatResources

import unnamed.ChatMessage2 as ChatMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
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
import coil.target.Target
import unnamed.ToolbarBinding
import unnamed.ToolbarSearchBinding
import unnamed.SharedHelper

class ResourceHelper : IconFactory, Target {
    /**
     * Fixed at construction. Of the shown members, only getRoot reads it, to treat kind 12's
     * primary as a LinearLayout.
     */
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
    /**
     * Set only by the ConstraintLayout constructor. When non-null, getRoot returns it ahead of
     * primary.
     */
    private var rootView: ConstraintLayout? = null

    /**
     * Stores the six values in order under a caller-chosen kind. createBitmap expects primary to
     * be a Context, secondary and tertiary nullable Strings, quaternary and quinary Strings, and
     * extra a fallback Bitmap.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
        quinary = fifth
        extra = sixth
    }

    /**
     * Kind 3 keeps the map and its two layers. The remaining three slots stay null.
     */
    constructor(map: org.maplibre.android.maps.MapLibreMap, fillLayer: FillLayer?, extrusionLayer: FillExtrusionLayer?) {
        kind = 3
        primary = map
        secondary = fillLayer
        tertiary = extrusionLayer
    }

    /**
     * Each dependency is wrapped in a Lazy over a DependencyLookup with its own tag from 22 to 27,
     * so nothing is resolved until a slot's value is first read. syncMessages reads primary as the
     * token source, secondary as the user source, tertiary as the cursor store, quaternary as the
     * message store, quinary as the API and extra as the session settings.
     */
    constructor(
        first: ModuleProvider,
        second: ModuleProvider,
        third: ModuleProvider,
        fourth: ModuleProvider,
        fifth: ModuleProvider,
        sixth: ModuleProvider,
    ) {
        kind = 20
        primary = Lazies.of(DependencyLookup(first, 22))
        secondary = Lazies.of(DependencyLookup(second, 23))
        tertiary = Lazies.of(DependencyLookup(third, 24))
        quaternary = Lazies.of(DependencyLookup(fourth, 25))
        quinary = Lazies.of(DependencyLookup(fifth, 26))
        extra = Lazies.of(DependencyLookup(sixth, 27))
    }

    /**
     * Kind 11. The label goes into extra rather than following parameter order, so code reading
     * these slots must use this mapping.
     */
    constructor(root: FrameLayout, label: TextView, content: View, icon: ImageView, title: TextView, subtitle: TextView) {
        kind = 11
        primary = root
        extra = label
        secondary = content
        tertiary = icon
        quaternary = title
        quinary = subtitle
    }

    /**
     * Kind 12. getRoot casts primary back to LinearLayout for this kind. The title sits in extra,
     * after the subtitle and progress slots.
     */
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

    /**
     * Kind 17, the layout that bind builds after all five child views are found.
     */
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

    /**
     * Keeps the root in rootView, so getRoot returns the ConstraintLayout instead of the first
     * child view held in primary.
     */
    constructor(
        root: ConstraintLayout,
        first: View,
        firstValue: Any?,
        second: View,
        frame: FrameLayout,
        third: View,
        secondValue: Any?,
        kind: Int,
    ) {
        this.kind = kind
        rootView = root
        primary = first
        secondary = firstValue
        tertiary = second
        quaternary = frame
        quinary = third
        extra = secondValue
    }

    /**
     * Kind 9. The toolbar binding goes into secondary and the header into tertiary, which is not
     * parameter order.
     */
    constructor(
        root: FrameLayout,
        header: OrderFooterPanelBinding,
        content: OrderMainContentBinding,
        progress: CustomProgressBar,
        holder: ToolbarBinding,
        overlay: View,
    ) {
        kind = 9
        primary = root
        tertiary = header
        quaternary = content
        quinary = progress
        secondary = holder
        extra = overlay
    }

    /**
     * Kind 8. The placeholder helper sits in quinary and the message text in extra.
     */
    constructor(
        root: CoordinatorLayout,
        handle: ToolbarSearchBinding,
        container: FrameLayout,
        list: RecyclerViewLoadingSupport,
        message: TextView,
        placeholder: SharedHelper,
    ) {
        kind = 8
        primary = root
        secondary = handle
        tertiary = container
        quaternary = list
        extra = message
        quinary = placeholder
    }

    /**
     * Kind 14 sets up the image-load callbacks. onStart hides primary and shows quinary. onSuccess
     * shows quaternary and hides extra. onError hides secondary and tertiary.
     */
    constructor(
        image: ImageView,
        loadingProgress: ProgressBar,
        failureProgress: ProgressBar,
        failureImage: ImageView,
        resultImage: ImageView,
        resultProgress: ProgressBar,
    ) {
        kind = 14
        primary = image
        quinary = loadingProgress
        secondary = failureProgress
        tertiary = failureImage
        quaternary = resultImage
        extra = resultProgress
    }

    /**
     * Every kind but 26 wraps its initializers in lazies, so the initializers that get this
     * instance run on first access, not during construction. (Kind 26's URI defaults, firebase
     * storage's, stay in leftout/.)
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        // The when has only an else branch, so every kind gets the same slot layout. Each
        // initializer that receives this instance sits behind a Lazy and only runs on first
        // access.
        when (kind) {
            else -> {
                primary = context
                secondary = Lazies.of(OwnerBoundInitializer(this, 1))
                tertiary = Lazies.of(OwnerBoundInitializer(this, 2))
                quaternary = Lazies.of(SharedInitializer.DEFAULT)
                quinary = Lazies.of(OwnerBoundInitializer(this, 0))
                extra = Lazies.of(SharedInitializer(this, 9))
            }
        }
    }

    /**
     * Leaves every slot and rootView null, so only members that do not read the slots can be used.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * rootView wins when set. Otherwise primary is returned, cast to LinearLayout for kind 12 and
     * to View for every other kind.
     */
    fun getRoot(): View {
        return rootView ?: when (kind) {
            12 -> primary as LinearLayout
            else -> primary as View
        }
    }

    /**
     * Reads the token, user id and last known message id for the chat, each as the first value of
     * its flow. It then calls the API and, on success, stores the new cursor and merges the
     * messages. It returns FailureResult on a missing or non-zero response code and Success(Unit)
     * otherwise.
     */
    suspend fun syncMessages(chatId: Long): Any {
        val tokenSource = (primary as Lazy<*>).value as ChatTokenSource
        val token = tokenSource.source.first()
        val userSource = (secondary as Lazy<*>).value as ChatUserSource
        val userId = userSource.source.first()
        val cursorSource = (tertiary as Lazy<*>).value as ChatCursorStore
        val lastMessageId = cursorSource.observeCursor(chatId).first()
        val api = (quinary as Lazy<*>).value as ChatApi
        val settings = (extra as Lazy<*>).value as SessionSettings
        // The settings are loaded before their state is read, so languageCode reflects what load()
        // populated.
        settings.load()
        val languageCode = settings.state.languageCode
        // Offset part of the device's short time zone name, e.g. "+03:00"
        val timeZone = runCatching {
            val format: DateFormat = SimpleDateFormat("z", Locale.US)
            val calendar = Calendar.getInstance()
            val formatted = format.format(Date(calendar.timeInMillis))
            // The match runs from the first sign to the end of the name. A name with no sign, such
            // as "PST", yields "", and a formatting exception also falls back to "".
            Regex("([+-].+)").find(formatted)?.value ?: ""
        }.getOrNull() ?: ""
        val response = api.fetchMessages(token, lastMessageId, chatId, userId, languageCode, timeZone)
        val code = response?.code()
        // A null response, a missing code and any non-zero code are all treated as failure. The
        // message defaults to "" when absent.
        if (response == null || code == null || code != 0) {
            response?.code()
            val message = response?.message() ?: ""
            return FailureResult(ChatRemoteException(message))
        }
        // The cursor only advances when the response carries a last message id. Otherwise the
        // stored one is kept.
        val newCursor = response.lastMessageId()
        if (newCursor != null) {
            val cursorStore = (tertiary as Lazy<*>).value as ChatCursorStore
            // Double-checked creation: a lock-free get first, then a re-check under the store's
            // lock. Two concurrent syncs for the same chat therefore never install two different
            // flows, which would leave observers of the losing flow without updates.
            var cursorFlow = cursorStore.cursorFlows.get(chatId)
            if (cursorFlow == null) {
                synchronized(cursorStore) {
                    cursorFlow = cursorStore.cursorFlows.get(chatId)
                    if (cursorFlow == null) {
                        // A new chat's cursor flow starts at 0 before the response's id overwrites
                        // it below.
                        cursorFlow = MutableStateFlow(0L)
                        cursorStore.cursorFlows.put(chatId, cursorFlow)
                    }
                }
            }
            cursorFlow!!.value = newCursor.toLong()
        }
        val messageStore = (quaternary as Lazy<*>).value as MessageStore
        // A null message list is treated as empty, which still leaves the chat's flow created and
        // re-assigned.
        val messages = (response.messages() as Iterable<*>?) ?: emptyList<ChatMessage>()
        // Same double-checked creation as the cursor flow, here guarded by the message store's
        // lock, with an empty list as the initial value.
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
        // Works on a copy, so the flow's current list is never changed in place.
        val merged = messageFlow!!.value.toMutableList()
        // Replace messages with a known id, append the rest
        for (item in messages) {
            val message = item as ChatMessage
            // Linear search for each incoming message, keyed on id(). For example, a current list
            // [1, 2] merged with a response [2', 3] becomes [1, 2', 3]: existing order is kept and
            // new ids are appended in response order.
            val index = merged.indexOfFirst { it.id() == message.id() }
            if (index != -1) {
                merged[index] = message
            } else {
                merged.add(message)
            }
        }
        // Publishing a new list lets collectors see the merge. A StateFlow only emits when the new
        // list is not equal to the previous one.
        messageFlow!!.value = merged
        return Success(Unit)
    }

    /**
     * Image loaded: shows the result image and hides the progress bar held in extra.
     */
    override fun onSuccess(drawable: Drawable) {
        (quaternary as ImageView).setImageDrawable(drawable)
        (quaternary as ImageView).visibility = View.VISIBLE
        (extra as ProgressBar).visibility = View.GONE
    }

    /**
     * Load failed: hides the failure progress bar and the failure image held in secondary and
     * tertiary.
     */
    override fun onError(drawable: Drawable?) {
        (secondary as ProgressBar).visibility = View.GONE
        (tertiary as ImageView).visibility = View.GONE
    }

    /**
     * Load started: hides the image in primary and shows the loading progress bar in quinary.
     */
    override fun onStart(drawable: Drawable?) {
        (primary as ImageView).visibility = View.GONE
        (quinary as ProgressBar).visibility = View.VISIBLE
    }

    /** DriverChatViewModel's chatRepository call: syncMessages' outcome as a ChatCallResult. */
    suspend fun fetchAndSync(chatId: Long): ChatCallResult = ChatCallResult.of(syncMessages(chatId))

    companion object {
        // Volatile, so a write from one thread is seen by readers on other threads.
        @JvmField
        @Volatile
        var instance: ResourceHelper? = null

        // Looks up the five children in a fixed order and updates id before each lookup. The error
        // therefore names the first missing view: if badge is found but bonus is not, the message
        // names R.id.bonus.
        @JvmStatic
        fun bind(view: View): ResourceHelper? {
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
                                // The root is cast to LinearLayout, so the bound view must be one.
                                return ResourceHelper(view as LinearLayout, badge, bonus, endIcon, icon, title)
                            }
                        }
                    }
                }
            }
            // Reached whenever any lookup returns null. After Failures.fail, null is returned.
            Failures.fail("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }

    }

    override fun createBitmap(i: Int, i1: Int): Bitmap? {
        val context = primary as Context
        val result = runCatching {
            // Loads a 36dp square icon from the two string slots. When the loader returns null,
            // the Bitmap in extra is used instead.
            val indexBitmap = BitmapLoader(
                28,
                context,
                secondary as String?,
                tertiary as String?
            )
            val paramDimen = AppExtensions.dpToPx(36, context)
            val bitmapResized = indexBitmap
                .load(
                    AppExtensions.dpToPx(36, context), paramDimen
                )
            val bitmapBg = drawLabelBitmap(
                context,
                bitmapResized ?: (extra as Bitmap?),
                context.getColor(R.color.BackgroundColor),
                quaternary as String,
                AppExtensions.resolveColor(
                    R.attr.DarkPrimaryTextColor,
                    context
                ),
                quinary as String,
                AppExtensions.resolveColor(
                    R.attr.SecondaryColor,
                    context
                )
            )
            // A BitmapDrawable's own bitmap is reused. Any other drawable is rendered into a new
            // ARGB_8888 bitmap at its intrinsic size, filling the whole canvas.
            val symbolDrawable: Drawable? = context.resources
                .getDrawable(R.drawable.ic_map_from_point_with_info, context.theme)
            val symbolBitmap = if (symbolDrawable is BitmapDrawable) {
                symbolDrawable.bitmap
            } else if (symbolDrawable == null) {
                null
            } else {
                val bitmap: Bitmap = Bitmap.createBitmap(
                    symbolDrawable.intrinsicWidth,
                    symbolDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                symbolDrawable.setBounds(
                    0,
                    0,
                    canvas.width,
                    canvas.height
                )
                symbolDrawable.draw(canvas)
                bitmap
            }
            // The drawn label and the symbol bitmap are passed to BitmapUtils.combine, whose
            // result is the returned marker.
            BitmapUtils.combine(bitmapBg, symbolBitmap)
        }
        // Any exception in the steps above is logged against this instance and turns into a null
        // result.
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.logError(this, error)
        }
        return result.getOrNull()
    }

    /**
     * Draws a rounded, filled label with the icon at the top-left and the title above the subtitle
     * to its right, sized to fit the text but never below 130x40dp.
     */
    fun drawLabelBitmap(
        context: Context,
        icon: Bitmap?,
        backgroundColor: Int,
        title: String,
        titleColor: Int,
        subtitle: String,
        subtitleColor: Int,
    ): Bitmap? {
        val result = runCatching {
            val minWidth = AppExtensions.dpToPx(130, context)
            val minHeight = AppExtensions.dpToPx(40, context)
            val iconSize = AppExtensions.dpToPx(36, context)
            val cornerRadius = AppExtensions.dpToPx(24, context)
            val iconInset = AppExtensions.dpToPx(2, context)
            val titleSize = AppExtensions.spToPx(12, context)
            val subtitleSize = AppExtensions.spToPx(14, context)
            val horizontalPadding = AppExtensions.dpToPx(6, context)
            val verticalPadding = AppExtensions.dpToPx(4, context)
            val lineSpacing = AppExtensions.dpToPx(4, context)
            val backgroundPaint = Paint()
            backgroundPaint.isAntiAlias = true
            backgroundPaint.color = backgroundColor
            backgroundPaint.style = Paint.Style.FILL
            val iconPaint = Paint()
            iconPaint.isAntiAlias = true
            iconPaint.isFilterBitmap = true
            iconPaint.isDither = true
            val titlePaint = Paint()
            titlePaint.isAntiAlias = true
            titlePaint.color = titleColor
            titlePaint.typeface = Typeface.create(FontResources.getFont(R.font.regular, context), Typeface.NORMAL)
            val align = Paint.Align.LEFT
            titlePaint.textAlign = align
            titlePaint.textSize = titleSize.toFloat()
            val titleBounds = Rect()
            titlePaint.getTextBounds(title, 0, title.length, titleBounds)
            val subtitlePaint = Paint()
            subtitlePaint.isAntiAlias = true
            subtitlePaint.color = subtitleColor
            subtitlePaint.typeface = Typeface.create(FontResources.getFont(R.font.regular, context), Typeface.BOLD)
            subtitlePaint.textAlign = align
            subtitlePaint.textSize = subtitleSize.toFloat()
            val subtitleBounds = Rect()
            subtitlePaint.getTextBounds(subtitle, 0, subtitle.length, subtitleBounds)
            // At a 1:1 pixel scale, the width is 12 padding + 8 inset + 36 icon + the wider text.
            // A 100px text gives 156, while a 60px text gives 116, which is raised to the 130
            // minimum.
            val width = Math.max(
                minWidth,
                horizontalPadding * 2 + (iconInset * 4 + iconSize + Math.max(titleBounds.width(), subtitleBounds.width()))
            )
            val doubleInset = iconInset * 2
            // At 1:1 scale, the height is 8 padding + 4 inset + 4 spacing + both text heights.
            // Text heights of 10 and 12 give 38, which is raised to 40.
            val height = Math.max(
                minHeight,
                verticalPadding * 2 + doubleInset + titleBounds.height() + lineSpacing + subtitleBounds.height()
            )
            val label = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(label)
            // Clears to fully transparent, so the area outside the rounded corners stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0)
            val bounds = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
            val radius = cornerRadius.toFloat()
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint)
            if (icon != null) {
                val inset = iconInset.toFloat()
                canvas.drawBitmap(icon, inset, inset, iconPaint)
                // The icon is recycled as soon as it is drawn, so callers must not use the bitmap
                // they passed in afterwards.
                icon.recycle()
            }
            if (title.length > 0) {
                // drawText takes a baseline. Placing it at padding plus the title's bound height
                // puts the title just below the top padding, starting right after the icon and its
                // insets.
                canvas.drawText(
                    title,
                    (doubleInset + iconSize + horizontalPadding).toFloat(),
                    (verticalPadding + titleBounds.height()).toFloat(),
                    titlePaint
                )
            }
            if (subtitle.length > 0) {
                // The subtitle's baseline adds the spacing and its own height below the title,
                // plus one inset, and it shares the title's left edge.
                canvas.drawText(
                    subtitle,
                    (doubleInset + iconSize + horizontalPadding).toFloat(),
                    (iconInset + verticalPadding + titleBounds.height() + lineSpacing + subtitleBounds.height()).toFloat(),
                    subtitlePaint
                )
            }
            val scaled = Bitmap.createScaledBitmap(label, width, height, false)
            label.recycle()
            scaled
        }
        // Failures are logged and return null, so callers such as createBitmap must accept a
        // missing label.
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.logError(this, error)
        }
        return result.getOrNull()
    }
}

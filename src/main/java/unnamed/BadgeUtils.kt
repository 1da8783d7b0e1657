package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.firstOrNull

/** A count badge on top of a container: a frame (id badge_frame_layout) holding the text on a drawable. */
object BadgeUtils {
    /**
     * Shows [badgeText] on [iconRes] in the badge frame of [bottomNav], adding the frame on first
     * use. [layoutParams], when given, supplies the frame's layout params (invoked with the frame);
     * otherwise it wraps its content at the top end.
     */
    @JvmStatic
    @JvmOverloads
    fun showBadge(bottomNav: ViewGroup, iconRes: Int, badgeText: String, layoutParams: ((Any?) -> Any?)? = null) {
        var frame = bottomNav.findViewById<FrameLayout>(R.id.badge_frame_layout)
        if (frame == null) {
            frame = FrameLayout(bottomNav.context)
            frame.id = R.id.badge_frame_layout
            frame.addView(TextView(bottomNav.context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val params = layoutParams?.invoke(frame) as? ViewGroup.LayoutParams
                ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
            bottomNav.addView(frame, params)
        }
        val text = frame.getChildAt(0) as TextView
        text.setBackgroundResource(iconRes)
        text.text = badgeText
        frame.visibility = View.VISIBLE
    }

    /** Hides the badge frame of [bottomNav], if it has one; the next [showBadge] reuses it. */
    @JvmStatic
    fun hideBadge(bottomNav: ViewGroup) {
        bottomNav.findViewById<View>(R.id.badge_frame_layout)?.visibility = View.GONE
    }

    /** The code request's answer as the phone step hands it to the code step (PhoneAuthViewModel2: "extraCodeResponse"). */
    @JvmStatic
    fun toCodeInfo(response: OrderParamsResponseDto): CodeResponse =
        CodeResponse(response.isConfirmed, response.text?.takeUnless { it.isEmpty() } ?: response.message, response.status, null,
            response.authKey, response.codeLength, response.timeout)

    /** The first value [source] gives (PremiumProgramViewModel: the signed-in user), null when it ends empty. */
    suspend fun <T> firstValue(source: kotlinx.coroutines.flow.Flow<T>): T? = source.firstOrNull()
}

/** [BadgeUtils.showBadge] on this container (ChatTicketEffectsCollector: the ticket chat's badge). */
fun ViewGroup.showBadge(iconRes: Int, badgeText: String, layoutParams: ((Any?) -> Any?)? = null) =
    BadgeUtils.showBadge(this, iconRes, badgeText, layoutParams)

/** [BadgeUtils.hideBadge] on this container. */
fun ViewGroup.hideBadge() = BadgeUtils.hideBadge(this)

/** A badge frame's layout params by kind (15: centred in its container, the ticket chat's badge). */
class BadgeCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(frame: Any?): Any? =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
}

/** The name SettingKeyFactory.updateBadge shows a count badge by. */
typealias BadgeViews = BadgeUtils

fun BadgeUtils.applyBadge(group: ViewGroup, iconRes: Int, text: String, layoutParams: (Any?) -> Any?) = showBadge(group, iconRes, text, layoutParams)

/*
 * Gathers the screens' small view helpers, many of them aliases over a few bodies: visibility
 * setters that switch between VISIBLE and GONE, click setters with a debounced form, two
 * horizontal scroll reporters, text watchers, margin, padding, size and touch-area setters, and
 * action bar and toolbar styling. Calls keep no state of their own beyond what each listener
 * object holds for its view, such as the time of the last click taken or a running scroll
 * distance. toTimeValue maps a Hello answer into a TimeValue, filling defaults for missing fields.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

/** View helpers shared by the screens: visibility, clicks, margins, action bars. */
object ViewUtils {
    private const val SAFE_CLICK_INTERVAL_MS = 500L

    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View?, visible: Boolean? = true, flags: Int = 0) {
        // A null visible reads like false, so the view is hidden (GONE) rather than left as it
        // was.
        view?.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisibleWithFlag(view: View?, visible: Boolean, flags: Int) = setVisible(view, visible, flags)

    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }
    /**
     * GONE frees the view's space in its parent; the aliases down to collapse all do this, while
     * setInvisible keeps the space.
     */
    @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }
    @JvmStatic fun hideView(view: View?) = hide(view)
    @JvmStatic fun gone(view: View?) = hide(view)
    @JvmStatic fun setGone(view: View?) = hide(view)
    @JvmStatic fun collapse(view: View?) = hide(view)
    @JvmStatic fun setInvisible(view: View?) { view?.visibility = View.INVISIBLE }
    @JvmStatic @JvmOverloads fun setShown(view: View?, visible: Boolean? = true, flags: Int = 0) = setVisible(view, visible, flags)

    /** Looks up [id] among the children of [root], as view binding does. */
    @JvmStatic
    fun findChildViewById(root: View?, id: Int): View? {
        // Only the root's children and their subtrees are searched, in child order, so the root's
        // own id never matches and the first child holding the id wins; a root that is not a
        // ViewGroup gives null.
        val group = root as? ViewGroup ?: return null
        for (i in 0 until group.childCount) {
            group.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }

    @JvmStatic fun findChildView(root: View?, id: Int): View? = findChildViewById(root, id)

    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Any?) = view.setOnClickListener { action(it) }
    @JvmStatic fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)
    @JvmStatic fun setClickAction(view: View, action: (View) -> Any?) = setOnClick(view, action)
    @JvmStatic fun setClickListener(view: View, action: (View) -> Any?) = setOnClick(view, action)
    @JvmStatic fun onClick(view: View, action: (View) -> Any?) = setOnClick(view, action)
    @JvmStatic fun onBtnClick(view: View, action: (View) -> Any?) = setOnClick(view, action)

    /** Drops a click that comes within [SAFE_CLICK_INTERVAL_MS] of the last one taken. */
    @JvmStatic
    fun setOnSafeClickListener(view: View, action: (View) -> Any?) {
        // last belongs to this one listener, so each view debounces on its own, and it moves only
        // when a click is taken. With clicks at 1000, 1300 and 1600 ms of uptime, 1000 runs, 1300
        // is dropped (300 < 500) and 1600 runs (600 since the last one taken).
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= SAFE_CLICK_INTERVAL_MS) {
                last = now
                action(it)
            }
        }
    }

    /**
     * The typed lambda parameter (v: View) selects the function-typed overload above, so the
     * listener gets the same 500 ms rule.
     */
    @JvmStatic
    fun setOnSafeClickListener(view: View, listener: View.OnClickListener) =
        setOnSafeClickListener(view) { v: View -> listener.onClick(v) }

    @JvmStatic fun setSafeClickListener(view: View, action: (View) -> Any?) = setOnSafeClickListener(view, action)
    @JvmStatic fun setDebouncedClickListener(view: View, action: (View) -> Any?) = setOnSafeClickListener(view, action)

    /**
     * Reports each finished user swipe of [list] to [onSwipe]: true when the list was dragged
     * towards its end (OrderServiceFragment's quick addresses: OrderTracker.logSuggestSwipe).
     */
    @JvmStatic
    fun addScrollListener(list: RecyclerView, onSwipe: (Any?) -> Any?) {
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // dragging stays true through a fling that follows the drag, because only idle clears
            // it, so fling distance counts too; a new drag restarts the count.
            private var dragging = false
            private var distance = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true
                    distance = 0
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
                    dragging = false
                    // A positive dx means the content moved towards its end, so a 120 px drag plus
                    // a 300 px fling gives 420 and reports true; a swipe that ends where it began
                    // (net 0) reports nothing.
                    if (distance != 0) onSwipe(distance > 0)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only horizontal movement is added; dy plays no part.
                if (dragging) distance += dx
            }
        })
    }

    @JvmStatic fun setPaddingBottom(view: View, bottom: Int) = view.updatePadding(bottom = bottom)
    @JvmStatic fun updatePaddingBottom(view: View, bottom: Int) = setPaddingBottom(view, bottom)

    /** Runs [action] with [view] once it is laid out: at once when it already is. */
    @JvmStatic fun whenLaidOut(view: View, action: (View) -> Any?) = view.doOnLayout { action(it) }

    /** Hands each change of [view]'s text, as its Editable, to [onChanged]. */
    @JvmStatic
    fun addTextWatcher(view: TextView, onChanged: (Any?) -> Any?) {
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { onChanged(s) }
        })
    }

    // CPFActivity's watcher (TaskFunction 12) takes no argument.
    /** Runs [onChanged] after each change of [view]'s text. */
    @JvmStatic
    fun addTextWatcher(view: TextView, onChanged: () -> Any?) = addTextWatcher(view) { _: Any? -> onChanged() }

    /** Mirrors a directional icon in a right-to-left layout. */
    @JvmStatic
    fun setDrawableRTLSupport(view: ImageView, context: Context) {
        // scaleX -1 mirrors the image horizontally; setting 1 in a left-to-right layout undoes an
        // earlier mirror on a reused view.
        view.scaleX = if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f
    }

    private fun margins(view: View, change: (ViewGroup.MarginLayoutParams) -> Unit) {
        // A view whose layout params carry no margins is left untouched; assigning the params back
        // makes the view lay out again with the change.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        change(params)
        view.layoutParams = params
    }

    @JvmStatic fun setTopMargin(view: View, px: Int) = margins(view) { it.topMargin = px }
    @JvmStatic fun setMarginTop(view: View, px: Int) = setTopMargin(view, px)
    @JvmStatic fun setBottomMargin(view: View, px: Int) = margins(view) { it.bottomMargin = px }
    @JvmStatic fun setOffset(view: View, px: Int) = margins(view) { it.marginStart = px }

    @JvmStatic
    fun setTopPadding(view: View, px: Int) =
        view.setPadding(view.paddingLeft, px, view.paddingRight, view.paddingBottom)

    @JvmStatic
    fun applyInset(view: View, top: Int) = setTopPadding(view, top)

    /** Widens the touch area of [view] by [px] on each side, through its parent. */
    @JvmStatic
    fun setTouchPadding(view: View, px: Int) {
        val parent = view.parent as? View ?: return
        // The hit rect is read in a posted task rather than at once, so the bounds come from the
        // layout done by then. A parent holds one touch delegate, so a later call for a sibling
        // replaces this one. With px 10, a 40 by 40 view gets a 60 by 60 touch area.
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.inset(-px, -px)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    @JvmStatic
    fun setViewHeight(view: View, height: Int) {
        // A view with no layout params yet is left as it is.
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic fun applyBackgroundColor(view: View?, color: Int) { view?.setBackgroundColor(color) }

    @JvmStatic
    fun setEnabledAnimated(view: View, enabled: Boolean, flags: Int) {
        // enabled changes at once, so taps stop before the fade ends; only the alpha moves, over
        // 250 ms, to half when disabled and to full when enabled.
        view.isEnabled = enabled
        view.animate().alpha(if (enabled) 1f else 0.5f).setDuration(250L).start()
    }

    @JvmStatic
    fun applyShimmer(view: ImageView, context: Context) {
        val drawable = ShimmerDrawable()
        // The shimmer starts by itself and replaces whatever image the view had, serving as the
        // view's placeholder.
        drawable.setShimmer(Shimmer.AlphaHighlightBuilder().setAutoStart(true).build())
        view.setImageDrawable(drawable)
    }

    /** Calls [onSwipe] with true for a swipe to the right, false for one to the left, once it settles. */
    @JvmStatic
    fun addScrollCallback(recyclerView: RecyclerView, onSwipe: (Boolean) -> Any?) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Unlike addScrollListener, every scroll counts here: drags, flings and scrolls made
            // in code alike. The sum is reported and cleared at each idle, so two 50 px moves to
            // the left followed by idle report false once.
            private var dx = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                this.dx += dx
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dx != 0) {
                    onSwipe(dx > 0)
                    dx = 0
                }
            }
        })
    }

    @JvmStatic
    fun applyWindowInsets(view: View, listener: OnApplyWindowInsetsListener) =
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)

    /** The back arrow, no home icon and no shadow: the action bar of the inner screens. */
    @JvmStatic
    fun styleActionBar(actionBar: ActionBar, context: Context) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(false)
        // The arrow is appcompat's own back drawable, the same one setBackIcon puts on a bare
        // toolbar.
        actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
        actionBar.elevation = 0f
    }

    @JvmStatic fun applyStyle(actionBar: ActionBar, context: Context) = styleActionBar(actionBar, context)
    @JvmStatic fun applyTo(actionBar: ActionBar, context: Context) = styleActionBar(actionBar, context)
    @JvmStatic fun setupActionBar(actionBar: ActionBar, context: Context) = styleActionBar(actionBar, context)
    @JvmStatic fun setUpActionBar(actionBar: ActionBar, context: Context) = styleActionBar(actionBar, context)
    @JvmStatic fun applyHomeIcon(actionBar: ActionBar, context: Context) = styleActionBar(actionBar, context)
    @JvmStatic fun apply(actionBar: ActionBar, context: Context) = styleActionBar(actionBar, context)

    @JvmStatic
    fun setBackIcon(toolbar: Toolbar, context: Context) {
        toolbar.navigationIcon = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    }

    @JvmStatic fun setupToolbar(toolbar: Toolbar, context: Context) = setBackIcon(toolbar, context)
    @JvmStatic fun setupBackNavigation(toolbar: Toolbar, context: Context) = setBackIcon(toolbar, context)
    @JvmStatic fun setupNavigationIcon(toolbar: Toolbar, context: Context) = setBackIcon(toolbar, context)
    @JvmStatic fun styleToolbar(toolbar: Toolbar, context: Context) = setBackIcon(toolbar, context)
    @JvmStatic fun applyTheme(toolbar: Toolbar, context: Context) = setBackIcon(toolbar, context)

    @JvmStatic
    fun attachToolbar(toolbar: Toolbar, activity: AppCompatActivity) {
        activity.setSupportActionBar(toolbar)
        // supportActionBar is read only after setSupportActionBar, so it wraps this toolbar; a
        // null bar skips the styling.
        activity.supportActionBar?.let { styleActionBar(it, activity) }
    }

    @JvmStatic fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic fun toApplication(context: Context): Application = context.applicationContext as Application

    /** The signed-in user a Hello answer describes; missing fields read as empty. */
    @JvmStatic fun toTimeValue(dto: LoginResponseDto): TimeValue {
        // Nullable flags (hostCheckEnabled, rememberMe, byPhoneSession, skipHostCheck) read as
        // false, the remember counters and idPhone as 0, and the city is kept only when it has an
        // id.
        val preferences = dto.preferences
        val city = dto.city
        // The clock offset is serverTime in seconds times 1000, minus the device time in ms. A
        // serverTime of 100 against a device clock of 99000 ms gives +1000, the server one second
        // ahead. With no serverTime, both the offset and serverTimestamp are 0.
        return TimeValue(
            dto.phone, dto.secondaryPhone, dto.authKey, dto.hostCheckEnabled == true, dto.idPhone ?: 0L,
            dto.callCentre.orEmpty(), dto.location, dto.firstName, dto.lastName, dto.middleName, dto.email,
            dto.contactPhone, dto.birthDate, dto.gender, dto.nickname, dto.rememberMe == true,
            TimeValue.Preferences(
                preferences?.rememberPhone ?: 0, preferences?.rememberEmail ?: 0, preferences?.rememberMiddleName ?: 0,
                preferences?.byPhoneSession == true, preferences?.skipHostCheck == true,
            ),
            dto.requiredFields.orEmpty(),
            if (city?.id != null) TimeValue.City(city.id, city.name.orEmpty()) else null,
            dto.loginHost.orEmpty(), dto.currencyCode, dto.timeZoneId,
            dto.serverTime?.let { it * 1000L - System.currentTimeMillis() } ?: 0L,
            dto.theme, dto.officePhone.orEmpty(), dto.menu, dto.options,
            serverTimestamp = dto.serverTime ?: 0L, receiveTime = dto.receiveTime,
        )
    }
}

/*
 * Shows a vertical list of option rows under an optional title. init reads the title text, color
 * and size from the view's attributes, then adds the title TextView and an inner container that
 * holds the rows. updateOptions stores copies of the options and the selected ids, and skips the
 * work when nothing visible would change. renderOptions rebuilds every row through
 * OptionViewFactory. Row changes come back through the factory's callback, which keeps selectedIds
 * in step and then forwards the change to the listener set with setOptionChangedListener.
 */
package com.priravik.priravik.feature.options

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.pyaterochka.client.R

import unnamed.OptionChangedListener
import unnamed.OptionViewFactory
import unnamed.OptionIdList
import unnamed.VisibilityHolder
import unnamed.VisibilityState
import com.pyaterochka.client.R.styleable as StyleableAttrs
import unnamed.VisibilityQuery
import unnamed.dpToPx
import unnamed.hasSameItems
import unnamed.resolveSimpleVisibility
import kotlin.math.roundToInt as roundToPixels
import unnamed.setVisibleOrGone

class OptionsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val options = ArrayList<VisibilityHolder>()
    /**
     * Ids of chosen options: updateOptions replaces them, row changes edit them, and renderOptions
     * reads them to mark a chosen option disabled.
     */
    private val selectedIds = OptionIdList()

    private var title: String? = null
    private var titleTextColor = context.getColor(R.color.BlackColor)
    private var titleTextSize = 14.dpToPx(context)

    private val optionsContainer: LinearLayout?

    private var optionChangedListener: OptionChangedListener? = null

    /** A locked list keeps its values; [listener] hears a value applied to an option (MultiTaskHandler.applyOptionValue). */
    var isLocked = false
    var listener: unnamed.OptionValueListener? = null
    private val optionViewFactory: OptionViewFactory

    private var expanded = false

    /** The title row made in init; setTitle changes it later. */
    private var titleView: TextView? = null

    init {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.OptionsListView, 0, 0)
        try {
            // indices: 0 - title, 1 - text color, 2 - text size
            titleTextSize = a.getDimension(2, 18.0f).roundToPixels()
            titleTextColor = a.getColor(1, context.getColor(R.color.BlackColor))
            title = a.getString(0)
        } finally {
            // The typed array is recycled even if a read throws.
            a.recycle()
        }

        isClickable = true
        isFocusable = true
        layoutDirection = View.LAYOUT_DIRECTION_LOCALE

        optionViewFactory = OptionViewFactory(context, LayoutInflater.from(context), OptionChangedListener { option, selected ->
            if (selected) {
                // An id is added only if absent, so a repeated selection leaves one entry;
                // deselecting removes it.
                val index = selectedIds.indexOf(option.id)

                if (index == -1) {
                    selectedIds.add(option.id)
                }
            } else {
                selectedIds.remove(option.id)
            }

            // The outer listener runs after selectedIds is updated, so it sees the new selection.
            optionChangedListener?.invoke(option, selected)
        })

        orientation = VERTICAL

        //create title textview
        val textView = TextView(context)
        val layoutTextView = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutTextView.gravity = Gravity.START
        textView.layoutParams = layoutTextView
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.textDirection = View.TEXT_DIRECTION_LOCALE
        textView.text = title
        textView.setTextColor(titleTextColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        val spacing = 16.dpToPx(context)
        textView.setPadding(spacing, spacing, spacing, spacing)
        // The title is read here and again by setTitle. It stays hidden when null or blank.
        textView.setVisibleOrGone(!title.isNullOrBlank())
        addView(textView)
        titleView = textView

        val container = LinearLayout(context)

        container.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        container.orientation = LinearLayout.VERTICAL

        optionsContainer = container

        addView(optionsContainer)

    }

    fun updateOptions(options: List<VisibilityHolder>?, selectedIds: List<String>, autoOptionValuesHandler: VisibilityQuery) {
        // The early return needs the same items in both lists and the same resolved visibility for
        // each option. The first list resolves the incoming options and the second the stored
        // ones. A null options gives a null first list, which never equals the second, so the view
        // is rebuilt.
        if (options.hasSameItems(this.options) && selectedIds.hasSameItems(this.selectedIds)) {
            val oldOptions = options?.map { it.resolveSimpleVisibility(autoOptionValuesHandler) }
            val newOptions = this.options.map { it.resolveSimpleVisibility(autoOptionValuesHandler) }

            if (oldOptions == newOptions) {
                return
            }
        }

        this.options.clear()

        //hard copy to avoid changes of source objects
        options?.forEach {
            this.options.add(it.copy())
        }

        this.selectedIds.clear()
        this.selectedIds.addAll(selectedIds)

        // A null or empty list removes all rows and hides the whole view, title included, until a
        // later render shows it again.
        if(options != null && options.isNotEmpty()) {
            renderOptions(autoOptionValuesHandler, false)
        } else {
            optionsContainer?.removeAllViews()
            visibility = View.GONE
        }
    }

    /** DeliveryPanelUpdater's names: the options shown, a selection applied as rendering (renderOptions) and its flag. */
    val items: List<VisibilityHolder> get() = options
    var isSilentUpdate = false
    fun applySelection(query: VisibilityQuery, initial: Boolean) = renderOptions(query, initial)

    fun renderOptions(autoOptionValuesHandler: VisibilityQuery, initial: Boolean) {
        optionsContainer?.removeAllViews()

        for (option in options) {
            val optionVisibility = option.resolveSimpleVisibility(autoOptionValuesHandler)
            // A chosen option is disabled whatever its resolved visibility.
            val isDisabled = optionVisibility == VisibilityState.DISABLED || selectedIds.contains(option.id)
            val isRedundant = optionVisibility == VisibilityState.VISIBLE

            val optionView = optionViewFactory.getOptionView(this, option, isDisabled, initial, false)

            // A row is shown when its state is VISIBLE or it is disabled, and gone otherwise. For
            // example, an unchosen option in any other state is gone, while a chosen one stays
            // shown but disabled.
            optionView.visibility = if (!isRedundant && !isDisabled) View.GONE else View.VISIBLE

            optionsContainer?.addView(optionView)
        }

        // This runs after every render and undoes the GONE left by an empty update.
        visibility = View.VISIBLE
    }

    /** Shows [title] as the list's title row; a blank one hides the row, as in init. */
    fun setTitle(title: String) {
        this.title = title
        titleView?.text = title
        titleView?.setVisibleOrGone(title.isNotBlank())
    }

    /**
     * Only one listener is kept. Each call replaces the previous one, including one set through
     * the lambda form below.
     */
    fun setOptionChangedListener(optionChangedListener: OptionChangedListener) {
        this.optionChangedListener = optionChangedListener
    }

    /** DeliveryOptionsPanel's form: only the changed option is handed on. */
    fun setOptionChangedListener(onChanged: (VisibilityHolder) -> Unit) =
        setOptionChangedListener(OptionChangedListener { option, _ -> onChanged(option) })
}

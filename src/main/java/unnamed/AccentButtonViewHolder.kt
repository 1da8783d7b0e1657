package unnamed

import android.view.View

/**
 * A footer button row of the cancel-reasons screen (ViewTypeAdapter 0): kind 0 holds the accent
 * button's binding (TopUpTypeClickListener), kind 1 the default button's (ActionHandler2);
 * a click hands the item's code to [onClick].
 */
class AccentButtonViewHolder private constructor(
    @JvmField val onClick: (Any?) -> Any?,
    @JvmField val holder: Any,
    @JvmField val kind: Int,
    view: View,
) : ItemViewHolder(view) {
    constructor(onClick: (Any?) -> Any?, binding: TopUpTypeClickListener) :
        this(onClick, binding, 0, binding.root)

    constructor(onClick: (Any?) -> Any?, binding: ActionHandler2) :
        this(onClick, binding, 1, binding.target as View)
}

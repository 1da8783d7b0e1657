package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/** What a [StateView] shows: nothing (the default) or a spinner. */
sealed interface ViewState
object DefaultViewState : ViewState
object LoadingViewState : ViewState

/** A full-screen holder that shows the state it is given (the hidden promo screen's binding). */
class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }

    fun setState(state: ViewState) {
        progress.visibility = if (state == LoadingViewState) View.VISIBLE else View.GONE
    }
}

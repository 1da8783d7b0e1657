package unnamed

import android.view.View

/** A screen whose snackbars sit above one of its views (OrderServiceFragment: the price button). */
interface SnackbarAnchorHost {
    fun anchorView(): View
}

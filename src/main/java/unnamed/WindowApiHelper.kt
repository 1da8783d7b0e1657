package unnamed

import android.view.Window
import androidx.annotation.RequiresApi

/** AndroidUtils.setSystemUiHidden from API 30: whether the window's content fits inside the system bars (below 30 it sets the layout flags itself). */
object WindowApiHelper {
    @RequiresApi(35)
    fun setSystemUiHiddenApi35(window: Window, fits: Boolean) = window.setDecorFitsSystemWindows(fits)

    @RequiresApi(30)
    fun setSystemUiHiddenApi30(window: Window, fits: Boolean) = window.setDecorFitsSystemWindows(fits)
}

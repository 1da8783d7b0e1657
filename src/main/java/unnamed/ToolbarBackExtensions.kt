package unnamed

import android.content.Context
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

/** The back arrow on a screen's toolbar (ViewUtils.setBackIcon), as the sign-in screens call it. */
fun Toolbar.setupBackNavigation(context: Context) = ViewUtils.setBackIcon(this, context)

fun Toolbar.setNavigationBackIcon(context: Context) = ViewUtils.setBackIcon(this, context)

/** The action bar's back arrow and flat style (ViewUtils.styleActionBar). */
fun ActionBar.applyBackIcon(context: Context) = ViewUtils.styleActionBar(this, context)

/** The logo a sign-in screen starts with; its LogoImageVIew swaps in the seasonal one once attached. */
fun resolveLogo(appInfo: AppInfoProvider): Int = com.pyaterochka.client.R.drawable.login_logo

fun applyLogo(view: android.widget.ImageView, logo: Int) = view.setImageResource(logo)

fun android.view.View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

package unnamed

import android.content.Context
import android.widget.ImageView
import dagger.hilt.android.EntryPointAccessors

/**
 * The logo a screen shows (ConfirmDriverActivity, VoIpCallActivity): the build's configuration is
 * the AppComponent's buildConfiguration, as LogoImageVIew takes it; the logo is resolveLogo's.
 */
fun Context.buildConfiguration(): AppInfoProvider =
    EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java).buildConfigurationProvider.get()

fun ImageView.showLogo(logo: Int) = applyLogo(this, logo)

object LogoResolver {
    @JvmStatic
    fun resolve(appInfo: AppInfoProvider): Int = resolveLogo(appInfo)
}

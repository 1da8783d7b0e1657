package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.priravik.feature.dialog.ui.AlertDialogFragment

/**
 * Makes an AlertDialogFragment from a fill-in function: the function fills an AlertDialogBuilder2
 * (title, message, buttons, options) and the fragment shows the model it builds. Waits in pending/
 * with AlertDialogFragment.
 */
internal object DialogFactory {
    @JvmStatic
    fun create(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment {
        val builder = AlertDialogBuilder2()
        fill(builder)
        return AlertDialogFragment().also { it.dialogModel = builder.build() }
    }

    @JvmStatic
    fun createAlertDialog(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment = create(fill)

    @JvmStatic
    fun createAddTimeDialog(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment = create(fill)

    @JvmStatic
    fun alertDialog(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment = create(fill)

    // EditFavoriteAddressActivity's delete confirmation.
    /** A yes/no dialog over [message]: yes runs [onConfirm], no runs [onCancel]. */
    @JvmStatic
    fun createConfirmDialog(context: Context, message: String, onConfirm: () -> Unit, onCancel: () -> Unit): AlertDialogFragment =
        create { builder ->
            builder.message(message)
            builder.buttons.positive(context.getString(com.pyaterochka.client.R.string.Yes), onConfirm)
            builder.buttons.negative(context.getString(com.pyaterochka.client.R.string.No), onCancel)
        }

    /** Seasonal splash images are on; the start-up config's theme picks one (none: the default splash). */
    @JvmStatic
    fun isSeasonalSplashEnabled(appInfo: AppInfoProvider): Boolean = true

    /** Seasonal logos are on, as the splash's: an attached LogoImageVIew loads the one the rider's theme names. */
    @JvmStatic
    fun isLogoEnabled(appInfo: AppInfoProvider): Boolean = true

    /** The decor screen (launcher icon and theme) is part of this build; AppIconManager still picks which icons it offers. */
    @JvmStatic
    fun isDecorEnabled(appInfo: AppInfoProvider): Boolean = true

    /** Opens the first of the external links the splash was given, with their extras and where they came from. */
    @JvmStatic
    fun externalLinksIntent(context: Context, source: LaunchSource, items: List<String>, extras: Bundle?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(items.first()))
            .putExtras(extras ?: Bundle())
            .putExtra("source", source.name)

    // the tariff icons of the order panels (OptionsAdapter, OrderPanelObserver2).
    /** The icon of a tariff (category) code: the picture a tariff with that code shows. */
    @JvmStatic
    fun getIconRes(context: Context?, code: String?, compact: Boolean): Int = TaxiTariff.ofCode(code).carPicture

    @JvmStatic
    fun tariffIcon(context: Context?, code: String?, compact: Boolean): Int = getIconRes(context, code, compact)

    /** Whether the tariff icons take the compact order screen's look (OptionsAdapter's showCurrency). */
    @JvmStatic
    fun iconTheme(config: GetBooleanSystemParameterUseCase): Boolean = DesignFeatures.isCompactMode(config)

    /** The icon style the build's facts give (DebtInfoBinding.loadServiceClassItems): this build has one icon set, the full one. */
    @JvmStatic
    fun iconStyle(appInfo: AppInfoProvider): Boolean = false

    /** Whether the order panel lists tariff categories (TariffCategoryAdapter) rather than tariff options. */
    @JvmStatic
    fun useCategories(config: GetBooleanSystemParameterUseCase): Boolean = DesignFeatures.isCategoryMode(config)

    // VoIpCallActivity's logo.
    /** The logo the build's configuration gives (resolveLogo). */
    @JvmStatic
    fun logoOf(appInfo: AppInfoProvider): Int = resolveLogo(appInfo)

    // TicketActivityHandler 17's message dialog.
    /** [message] with one OK button, which runs [onOk]; [kind] is the caller's tag (4: the ticket screen). */
    @JvmStatic
    fun createMessageDialog(context: Context, message: String, onOk: () -> Unit, kind: Int): AlertDialogFragment =
        create { builder ->
            builder.message(message)
            builder.buttons.positive(context.getString(com.pyaterochka.client.R.string.Ok), onOk)
        }
}

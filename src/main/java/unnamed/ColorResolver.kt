package unnamed

import android.content.Context

/** The payment panel's build switches (PaymentMethodsPanel): no build of the tree turns its header image off. */
object ColorResolver {
    @JvmStatic
    fun showsHeaderImage(appInfo: AppInfoProvider): Boolean = true

    /** A category's title string, looked up by its code (0 where the app has none): TrackOrder.getCategoryTitle. */
    @JvmStatic
    fun forCategory(context: Context, code: String?, isAccusative: Boolean): Int =
        context.resources.getIdentifier("category_" + code + if (isAccusative) "_accusative" else "", "string", context.packageName)
}

package unnamed

/** The payment panel's build switches (PaymentMethodsPanel): no build of the tree turns its header image off. */
object ColorResolver {
    @JvmStatic
    fun showsHeaderImage(appInfo: AppInfoProvider): Boolean = true
}

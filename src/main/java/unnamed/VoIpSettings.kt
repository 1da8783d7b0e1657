package unnamed

/** The debug switch (DebugSettings) that keeps VoIP off unless on a mobile network (VoIpInteractor.connect). */
object VOIP_USE_IN_MOBILE_ONLY

object Utils {
    /**
     * The app name as the product token of the SIP user agent (VoIpInteractor: "<name> Android/<version>"):
     * a token holds no spaces, so they are dropped.
     */
    @JvmStatic
    fun formatStringAliasMob(name: String?): String = name.orEmpty().replace(" ", "")
}

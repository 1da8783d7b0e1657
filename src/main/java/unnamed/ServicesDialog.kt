package unnamed

import com.google.gson.annotations.SerializedName
import android.content.Context

data class ServicesDialog(
    @SerializedName("DialogCode")
    val dialogCode: String? = null,
    @SerializedName("ButtonName")
    val buttonName: String? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Message")
    val message: String? = null,
    @SerializedName("Services")
    val services: List<VisibilityHolder>? = null,
    @SerializedName("DismissMessage")
    val dismissMessage: String? = null,

    @SerializedName("IsAccent")
    val isAccent: Boolean = true,

    @SerializedName("LocalOverrideUppercaseButtonNameResId")
    private var localOverrideUppercaseButtonNameResId: Int? = null,
) : Cloneable {
    /**
     * Declared outside the constructor, so copy(), equals() and hashCode() ignore this flag.
     */
    @SerializedName("LocalBottomDialog")
    var localBottomDialog: Boolean? = null

    /**
     * Like localBottomDialog, this is outside copy(), equals() and hashCode().
     */
    @SerializedName("LocalAutoStart")
    var localAutoStart: Boolean? = null

    /** The trip screen's button of this dialog (TripClickListener, TripActivity.updateServicesDialog): chosen, and waiting on its request. */
    @Transient var selected = false
    @Transient var loading = false

    // The copy leaves the local flags unset.
    public override fun clone(): ServicesDialog = copy()

    /**
     * A resolvable local override wins. A failed lookup or no override falls back to buttonName,
     * which may be null.
     */
    fun resolveButtonName(context: Context): String? {
        localOverrideUppercaseButtonNameResId?.let { resId ->
            val localResName = runCatching { context.getString(resId) }.getOrNull()
            if (localResName != null) return localResName
        }
        return buttonName
    }

    /**
     * Services are printed under the label "options".
     */
    override fun toString(): String =
        "ServicesDialog(dialogCode=$dialogCode, buttonName=$buttonName, title=$title, message=$message, " +
            "options=$services, dismissMessage=$dismissMessage, isAccent=$isAccent, " +
            "localOverrideUppercaseButtonNameResId=$localOverrideUppercaseButtonNameResId, " +
            "localBottomDialog=$localBottomDialog, localAutoStart=$localAutoStart)"

    // The names the trip screen's services dialog reads (DispatchRunnable 14).
    /** The dialog's code (SPEED_UP_SEARCH, FLIGHT_NUMBER ...). */
    val type: String? get() = dialogCode

    /** The services it offers (toString prints them as options). */
    val options: List<VisibilityHolder>? get() = services

    /** Set when the services open without the confirm dialog (localAutoStart, as TripCoroutine2 sets it). */
    val applyImmediately: Boolean? get() = localAutoStart

    /** The confirm dialog's text (ServicesDialogBuilder's message). */
    val subtitle: String? get() = message

    /** The confirm dialog's dismiss text (ServicesDialogBuilder's dismissMessage). */
    val description: String? get() = dismissMessage

    fun getButtonText(context: Context): String? = resolveButtonName(context)

    /** The dialog's code under the name the trip screen matches offers by (TripActivityCallbacks). */
    val code: String? get() = dialogCode
}

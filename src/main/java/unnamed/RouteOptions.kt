/*
 * Holds one flag per part of an order that may be changed, read from JSON through the
 * SerializedName keys and passed between Android components as a Parcelable. Every flag is
 * nullable, and the constructor defaults are false except deliveryInfo, which defaults to null.
 */
package unnamed

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RouteOptions(

    @SerializedName("AddPrices")
    var addPrices: Boolean? = false,

    @SerializedName("AdditionalPoints")
    var additionalPoints: Boolean? = false,

    @SerializedName("AddPricesAdditionalPrice")
    var addPricesAdditionalPrice: Boolean? = false,

    @SerializedName("Date")
    var date: Boolean? = false,

    @SerializedName("EndPoint")
    var endPoint: Boolean? = false,

    @SerializedName("PaymentMethod")
    var paymentMethod: Boolean? = false,

    @SerializedName("Rem")
    var rem: Boolean? = false,

    @SerializedName("StartPoint")
    var startPoint: Boolean? = false,

    @SerializedName("StartRem")
    var startRem: Boolean? = false,

    @SerializedName("EndRem")
    var endRem: Boolean? = false,

    @SerializedName("AppendPoints")
    var appendPoints: Boolean? = false,

    @SerializedName("TariffClass")
    var tariffClass: Boolean? = false,

    @SerializedName("DeliveryInfo")
    var deliveryInfo: Boolean? = null

) : Parcelable {
    // The names EditTripUiObserver reads: which parts of the edited order may change.
    val canEditFirstPoint: Boolean? get() = startPoint
    val canEditSecondPoint: Boolean? get() = endPoint
    val showFirstPointIcon: Boolean? get() = startRem
    val showSecondPointIcon: Boolean? get() = endRem
    // The names TripTextFormatter.buildRoutePointItems reads (inferred, as above): the first point editable, the
    // points' remark flags (start, end, the rest) as their selection, the delivery info flag.
    val firstVisible: Boolean? get() = startPoint
    val startVisible: Boolean? get() = startRem
    val lastVisible: Boolean? get() = endRem
    val defaultVisible: Boolean? get() = rem
    val deliveryFlag: Boolean? get() = deliveryInfo
    val canChangeAction: Boolean? get() = addPrices
    val canChangePayment: Boolean? get() = paymentMethod
    val canChangeTime: Boolean? get() = date
    val canChangeTariff: Boolean? get() = tariffClass
    // Points may be added (OrderRepository.fillPlaceholders leaves an empty slot then).
    val isEnabled: Boolean get() = additionalPoints == true

    companion object {
        /** A copy of [options] (TripOrderPresenter: a delivery trip's own route options). */
        @JvmStatic
        fun from(options: RouteOptions): RouteOptions = options.copy()

        /** Whether the trips' order screen shows once a trip's vehicle is loaded (NavigationEventHandler.handleVehicleLoaded): it does. */
        @JvmStatic
        fun build(vehicle: TimerEntry): Boolean = true
    }
}

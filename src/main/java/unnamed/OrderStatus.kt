/*
 * Holds one order as the server describes it, filled by Gson through the names in @SerializedName,
 * and derives from it what screens and outgoing requests need. The time checks (remaining wait,
 * feature windows, wait extension, speed-search offer) all read the transient serverClock, which
 * is set after parsing. Each check multiplies a seconds value from the server by 1000 and compares
 * it with the clock's milliseconds. Status text is built by buildStatusText, which hasChangedFrom
 * also uses to decide whether a fresh update needs redrawing. buildRequest and toEditable turn the
 * order back into a request map or an editable Template, and equals, hashCode, toString and clone
 * are written by hand over the constructor properties.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString

import com.google.gson.annotations.SerializedName
import com.priravik.tools.StringExtension
import unnamed.TripTextFormatter as OrderUtils
import unnamed.RouteOptions
import unnamed.ServicesDialog
import unnamed.FiscalReceiptDto as FiscalReceipt
import unnamed.OrderPayment
import unnamed.VisibilityHolder as AdditionalOption
import unnamed.VisibilityState
import unnamed.UrlUtils
import androidx.collection.ArrayMap

/**
 * Every constructor parameter has a default, so OrderStatus() builds an empty order, and clone
 * relies on that. Some defaults matter downstream: an orderId of 0 and a carrierId of -1 are left
 * out of buildRequest, driverAccept starts at 1 and allowEditOrder at true. Because equals,
 * hashCode and toString are overridden below, the data class versions of those are not used. The
 * generated copy and componentN still exist and cover only these constructor properties.
 */
data class OrderStatus(
    @SerializedName("ID") var orderId: Long = 0L,
    @SerializedName("UID") var uid: String? = null,
    @SerializedName("CityId") var cityId: Int = 0,
    @SerializedName("OrderUpdateDateTimeStamp") var orderUpdateTimeStamp: Long? = null,
    @SerializedName("DateCreateTimeStamp") var dateCreateTimeStamp: Long = 0L,
    @SerializedName("AllowReview") var allowReview: Boolean = false,
    @SerializedName("AllowCancel") var allowCancel: Boolean = false,
    @SerializedName("AllowedOrderChanges") var allowedOrderChanges: RouteOptions? = null,
    @SerializedName("Arrive") var arrive: String? = null,
    @SerializedName("Closed") var closed: Boolean = false,
    @SerializedName("Date") var date: String? = null,
    @SerializedName("DateStart") var dateStart: String? = null,
    @SerializedName("Status") var status: String? = null,
    @SerializedName("StatusWithoutTariff") var statusWithoutTariff: String? = null,
    @SerializedName("StatusShort") var statusShort: String? = null,
    @SerializedName("TariffText") var tariffText: String? = null,
    @SerializedName("Payment") var payment: List<OrderPayment>? = null,
    @SerializedName("Route") var route: String? = null,
    @SerializedName("RouteEx") var routeEx: ArrayList<RoutePoint?> = ArrayList(),
    @SerializedName("DriverAccept") var driverAccept: Int = 1,
    @SerializedName("CarInfoShort") var carInfoShort: String? = null,
    @SerializedName("CarInfoShortWithoutNumber") var carInfoShortWithoutNumber: String? = null,
    @SerializedName("Tariff") var tariff: String? = null,
    @SerializedName("TariffCategoryCode") var tariffCategoryCode: String? = null,
    @SerializedName("Tariffs") var tariffs: ArrayList<Int>? = null,
    @SerializedName("CurrencyCode") var currencyCode: String? = null,
    @SerializedName("Price") var price: Double = 0.0,
    @SerializedName("PriceString") var priceString: String? = null,
    @SerializedName("PriceStringEx") var priceStringEx: String? = null,
    @SerializedName("Rem") var rem: String? = null,
    @SerializedName("RemString") var remString: String? = null,
    @SerializedName("NegativeReview") var negativeReview: String? = null,
    @SerializedName("PositiveReview") var positiveReview: String? = null,
    @SerializedName("DateEx") var dateEx: String? = null,
    @SerializedName("Account") var account: Int? = null,
    @SerializedName("PaymentType") var paymentType: String? = null,
    @SerializedName("ServicesText") var servicesText: String? = null,
    @SerializedName("WaitStatus") var waitStatus: String? = null,
    @SerializedName("TrackUrl") var trackUrl: String? = null,
    @SerializedName("NewMessages") var newMessages: Int? = null,
    @SerializedName("StatusCode") var statusCode: String? = null,
    @SerializedName("ExtendWaitTimeEx") var extendWaitTime: Long = 0L,
    @SerializedName("IsArchived") var isArchived: Int = 0,
    @SerializedName("AddEndPointPrompt") var addEndPointPrompt: Boolean = false,
    @SerializedName("CarrierId") var carrierId: Int = -1,
    @SerializedName("DriverPhone") var driverPhone: String? = null,
    @SerializedName("Driver") var driver: String? = null,
    @SerializedName("Car") var car: String? = null,
    @SerializedName("CarColor") var carColor: String? = null,
    @SerializedName("CarNumber") var carNumber: String? = null,
    @SerializedName("ServicesDialogEx") var servicesDialogs: ArrayList<ServicesDialog>? = null,
    @SerializedName("Phone2") var phoneSecondary: String? = null,
    @SerializedName("PointEditingAlert") var pointEditingAlert: String? = null,
    @SerializedName("Pay2Driver") var pay2Driver: PayToDriver? = null,
    @SerializedName("WaitingDeadline") var waitingDeadline: Long = 0L,
    @SerializedName("StatusIAmOut") var statusIAmOut: String? = null,
    @SerializedName("Plate") var plate: Plate? = null,
    @SerializedName("DriverPhoto") var driverPhoto: DriverPhoto? = null,
    @SerializedName("FeaturesTimestamps") var featuresTimestamps: FeatureTimestamps? = null,
    @SerializedName("AuctionButton") var auctionButton: ServicesDialog? = null,
    @SerializedName("AuctionInProgress") var auctionInProgress: Boolean = false,
    @SerializedName("PurchasePriceText") var purchasePriceText: String? = null,
    @SerializedName("AdvancedDeliveryInfo") var advancedDeliveryInfo: DeliveryInfo? = null,
    @SerializedName("AdditionalInfoIAmOut") var additionalInfoIAmOut: String? = null,
    @SerializedName("PriceWasIncreased") var priceWasIncreased: Boolean? = null,
    @SerializedName("DriverEvp") var driverEvp: String? = null,
    @SerializedName("IsReturnRouteAvailable") var returnRouteAvailable: Boolean = false,
    @SerializedName("IsRepeatOrderAvailable") var repeatOrderAvailable: Boolean? = null,
    @SerializedName("ConfirmationCode") var confirmationCode: ConfirmationCode? = null,
    @SerializedName("HoldingInformation") var holdingInformation: String? = null,
    @SerializedName("SpeedSearchOfferActivationDelay") var speedSearchOfferActivationDelay: Long? = null,
    @SerializedName("RentAgreeUrl") var rentAgreeUrl: String? = null,
    @SerializedName("Time") var time: Int? = null,
    @SerializedName("OrderDistance") var orderDistance: Float? = null,
    @SerializedName("Receipt") var receipt: FiscalReceipt? = null,
    @SerializedName("ChainOrder") var chainOrder: Boolean? = null,
    @SerializedName("AllowEditOrder") var allowEditOrder: Boolean? = true,
    @SerializedName("LocalOverrideStatusResourceId") var localOverrideStatusResourceId: Int? = null,
    @SerializedName("LocalAdditionalOptions") var localAdditionalOptions: List<AdditionalOption>? = null
) : Trip(TripType.COMMON_TRIP), Cloneable, VisibilityQuery {

    // @Transient makes Gson skip this field, so a freshly parsed order has no clock. Every time
    // check then falls back to 0 ms: remainingWaitTime and remainingWaitMinutes give 0, and the
    // feature, expiry and speed-search checks give false. equals and hashCode ignore the clock,
    // and clone passes it on.
    @Transient
    var serverClock: TimeSync? = null
    // OrderRepository stamps the trip's clock under this name, and reads these.
    var accountInfo: TimeSync?
        get() = serverClock
        set(value) { serverClock = value }
    // Alias of allowedOrderChanges; it is null when the server sent no AllowedOrderChanges.
    val routeOptions get() = allowedOrderChanges
    fun uid(): String? = uid
    // String?.equals with ignoreCase, so a null category is neither courier nor cargo, and
    // "Courier" matches just as "courier" does.
    val isCourierTrip get() = tariffCategoryCode.equals("courier", ignoreCase = true)
    val isCargoTrip get() = tariffCategoryCode.equals("cargo", ignoreCase = true)

    // Read by TrackingService (TrackedOrder.kt): a notice shown above the route on the watch, the
    // driver confirmation its notification announces, and the trip's planned end in seconds.
    @SerializedName("Notice") var noticeText: String? = null
    @SerializedName("NoticeTitle") var noticeHeader: String? = null
    @SerializedName("ConfirmRequired") var driverConfirmRequired: Boolean? = null
    @SerializedName("ConfirmMode") var driverConfirmMode: Int? = null
    @SerializedName("ConfirmMessage") var driverConfirmMessage: String? = null
    // FinishTime and the notice and confirmation fields above are declared in the class body. For
    // that reason equals, hashCode, toString and clone leave them out, and a cloned order has them
    // at their defaults.
    @SerializedName("FinishTime") var finishTimestamp: Long = 0L

    // Returns routeEx itself, not a copy, so changes made through it show up in buildRequest,
    // equals and hashCode.
    fun getRoutePoints(): List<RoutePoint?> = routeEx

    // Null when the route is empty, when its first entry is null, or when that point has no
    // pointData.
    fun getFirstPointTitle(): String? {
        return routeEx.firstOrNull()?.pointData?.title
    }

    fun getComment(): String? = rem

    // A missing account is read as 0, so it counts as being without an account.
    fun isWithoutAccount(): Boolean = accountOrDefault == 0

    fun getSelectedOptions(): List<AdditionalOption>? = localAdditionalOptions

    fun getAnotherPhone(): String? = phoneSecondary

    fun setComment(comment: String?) {
        rem = comment
    }

    fun setSelectedOptions(list: List<AdditionalOption>) {
        localAdditionalOptions = list
    }

    // Blank and null dateEx both mean no date; isPreorder and type() answer through this check.
    fun hasDate(): Boolean = !dateEx.isNullOrBlank()

    // The context is not used. Passing null payment methods means the request carries no
    // paymentInfo.
    fun toRequest(context: Context): OrderRequest = buildRequest(null)

    fun getTariffTypes(): ArrayList<Int>? = tariffs

    override fun getCreatedTimestamp(): Long = dateCreateTimeStamp

    override fun getTripId(): Long = orderId

    override fun getTripStatusCode(): String? = statusCode

    override fun getDeadlineTimestamp(): Long = waitingDeadline

    override fun isTripClosed(): Boolean = closed

    // The courier origin and destination stages count as driver waiting too. A null statusCode
    // matches none of the codes.
    override fun isDriverWaitStatus(): Boolean = statusCode in arrayOf(
        "DRIVER_WAIT", "DRIVER_WAIT_ARE",
        "COURIER_ORIGIN", "COURIER_DEST"
    )

    override fun setTripStatusCode(code: String?) {
        statusCode = code
    }

    val accountOrDefault: Int
        get() = account ?: 0
    val hasArrivalInfo: Boolean
        get() = time != null && orderDistance != null
    // True for a closed order whose code is anything other than CLOSED_CANCEL, a null code
    // included.
    val isClosedNotCancelled: Boolean
        get() = closed && !isCancelledClosed
    // Only a closed order can be cancelled-closed; a CLOSED_CANCEL code on an open order reads
    // false.
    val isCancelledClosed: Boolean
        get() = closed && statusCode == "CLOSED_CANCEL"
    val isWaitingForClient: Boolean
        get() = statusCode == "WAIT_CLIENT" || statusCode == "WAIT_CLIENT_A" || statusCode == "WAIT_CLIENT_RE"
    val isInProgress: Boolean
        get() = statusCode == "DOING" || statusCode == "DELIVERY" || statusCode == "DELIVERY_ATTEMP" || statusCode == "PICKUP_PACKAGE"
    val isDriverSetPre: Boolean
        get() = statusCode == "DRIVER_SET_PRE" || statusCode == "COURIER_SET_PRE"
    // Includes both _PRE codes, so every order for which isDriverSetPre is true is counted here as
    // well. remainingWaitMinutes gives a value only for these four codes.
    val isDriverOrCourierSet: Boolean
        get() = statusCode == "DRIVER_SET" || statusCode == "DRIVER_SET_PRE" || statusCode == "COURIER_SET" || statusCode == "COURIER_SET_PRE"

    val remainingWaitTime: Long
        get() {
            // waitingDeadline is in seconds and the clock in milliseconds. For example, a deadline
            // of 1000 with a clock of 880000 leaves 120000 ms. Without a clock the result is 0;
            // after the deadline it goes negative.
            val currentTimeMs = serverClock?.currentTimeMillis() ?: 0L
            return (if (currentTimeMs != 0L) waitingDeadline * 1000 - currentTimeMs else 0L)
        }

    /** Minutes left until the waiting deadline, rounded up; 0 when not above the time shift. */
    val remainingWaitMinutes: Int
        get() {
            // For any other status code the answer is 0, however much time is left.
            if (isDriverOrCourierSet) {
                val currentTimeMs = serverClock?.currentTimeMillis() ?: 0L
                val deadlinesMs: Long = if (currentTimeMs != 0L) waitingDeadline * 1000 - currentTimeMs else 0L
                val timeShift = serverClock?.timeShift ?: 0

                val seconds = deadlinesMs / 1000
                // Partial minutes round up. Example: 130000 ms is 130 s, which is 2 full minutes
                // plus 1 for the leftover 10 s, so 3. After the deadline, seconds is negative, the
                // remainder is not above 0 and minutes stays negative.
                val minutes = seconds / 60 + if (seconds % 60 > 0) 1 else 0
                // Only a count strictly above the clock's timeShift is shown. With timeShift 3,
                // exactly 3 minutes left already gives 0, and so does a passed deadline when
                // timeShift is 0.
                if (minutes > timeShift) {
                    return minutes.toInt()
                }
            }

            return 0
        }

    // Callers read the order under these names.
    val id get() = orderId
    fun id() = orderId
    fun tariffs() = tariffs
    val otherPhone get() = phoneSecondary
    // Same answer as hasDate: a non-blank dateEx.
    fun isPreorder() = hasDate()
    // True for DRIVER_SET_PRE and COURIER_SET_PRE only.
    fun isConfirmed() = isDriverSetPre
    // CoroutineStep 18 invalidates a confirmed order: its update stamp is dropped, so it reads as not yet updated.
    fun invalidate() {
        orderUpdateTimeStamp = null
    }
    // Checks only that a driver value arrived, while isAssigned checks the status code, so the two
    // answers can disagree.
    fun hasAssignment() = driver != null
    fun isAssigned() = isDriverOrCourierSet
    /** A cleaning order (its tariff one of the cleaning codes): the trips tab's badge doesn't count it (NavBadgeSuspendLambda). */
    fun isCleaning() = TaxiTariff.ofCode(tariff).isCleaning
    fun remainingMillis() = remainingWaitTime
    fun waitTimeMillis() = remainingWaitTime
    // Returns the raw deadline in seconds, not a remaining duration, unlike the two methods above
    // it.
    fun waitSeconds() = waitingDeadline
    val isClosed get() = closed
    // Searching means the status code is exactly ENTERED.
    val isSearching get() = isEntered
    val carInfo get() = carInfoShort
    // OrderRepository's rotating search text is the local status override buildStatusText shows.
    var dynamicStatusRes: Int?
        get() = localOverrideStatusResourceId
        set(value) { localOverrideStatusResourceId = value }
    // Name of the first route point's type, or null when there is no such point or type.
    override fun key() = routeEx.firstOrNull()?.pointData?.type?.name
    // Same answer as isPreorder: true when dateEx is not blank.
    override fun type() = isPreorder()
    // True for any non-empty payment type other than exactly "Cash". The comparison is
    // case-sensitive, so "cash" counts as non-cash.
    override fun mode() = !paymentType.isNullOrEmpty() && paymentType != "Cash"

    fun resetExtendWaitTime() {
        extendWaitTime = 0L
    }

    fun setAnotherPhone(phone: String?) {
        phoneSecondary = phone
    }

    /** Returns false only when the displayed status of [lastOrderStatus] can be reused unchanged. */
    fun hasChangedFrom(lastOrderStatus: OrderStatus?): Boolean {
        // Any of these conditions sends the method straight to true: no previous status, waiting
        // for the client or MIS_DO_WAITING, an expired wait extension, or an active speed-search
        // offer.
        if (lastOrderStatus != null && !isWaitingState() && !isWaitTimeExpired && !isSpeedSearchOfferActive) {
            val statusText = status
            // A status containing the #minutes_to_driver_in_place# placeholder always counts as
            // changed. Otherwise both built status texts and all three feature flags must match
            // before false is returned. buildStatusText is called here without a context and with
            // tariff information included.
            if ((statusText == null || !statusText.contains("#minutes_to_driver_in_place#", false))
                && buildStatusText(this) == buildStatusText(lastOrderStatus)
                && isFeature1Active() == lastOrderStatus.isFeature1Active()
                && isFeature2Active() == lastOrderStatus.isFeature2Active()
                && isFeature3Active() == lastOrderStatus.isFeature3Active()
            ) {
                return false
            }
        }
        return true
    }

    fun isFeature1Active(): Boolean {

        // The return inside let leaves the method, so the trailing ?: false runs only when
        // featuresTimestamps is null.
        return featuresTimestamps?.let {
            val currentTimeMs = serverClock?.currentTimeMillis() ?: 0L
            val deadlinesMs = it.firstFeatureUntil

            // firstFeatureUntil is a seconds timestamp. The feature is active only while a clock
            // is set and now is before it. Example: a value of 2000 with a clock of 1999000 gives
            // true, and a clock of 2000000 gives false. A null or non-positive value means
            // inactive.
            return deadlinesMs != null && (deadlinesMs > 0 && currentTimeMs > 0 && currentTimeMs < deadlinesMs * 1000)
        } ?: false
    }

    fun isFeature2Active(): Boolean {

        return featuresTimestamps?.let {
            val currentTimeMs = serverClock?.currentTimeMillis() ?: 0L
            val deadlinesMs = it.secondFeatureUntil

            // Same rule as isFeature1Active, applied to secondFeatureUntil.
            return deadlinesMs != null && (deadlinesMs > 0 && currentTimeMs > 0 && currentTimeMs < deadlinesMs * 1000)
        } ?: false
    }

    fun isFeature3Active(): Boolean {

        return featuresTimestamps?.let {

            val currentTimeMs = serverClock?.currentTimeMillis() ?: 0L
            val deadlinesMs = it.thirdFeatureUntil

            // Same rule as isFeature1Active, applied to thirdFeatureUntil.
            return deadlinesMs != null && (deadlinesMs > 0 && currentTimeMs > 0 && currentTimeMs < deadlinesMs * 1000)
        } ?: false
    }

    // Any of the three WAIT_CLIENT codes counts, as does MIS_DO_WAITING.
    fun isWaitingState(): Boolean =
        isWaitingForClient || "MIS_DO_WAITING" == statusCode

    val isWaitTimeExpired: Boolean
        get() {
            // extendWaitTime is a seconds timestamp. The wait reads as expired once the value is
            // above 0 and lies before the clock. Without a clock the right side is 0, so it never
            // reads as expired, and resetExtendWaitTime clears it back to 0.
            return extendWaitTime > 0 && extendWaitTime * 1000 < (serverClock?.currentTimeMillis() ?: 0L)
        }

    val isEntered: Boolean
        get() = statusCode == "ENTERED"
    val isRepeatOrderAvailable: Boolean
        get() = repeatOrderAvailable == true
    val isCourierStage: Boolean
        get() = statusCode in listOf("COURIER_ORIGIN", "COURIER_DEST", "PICKUP_PACKAGE", "DELIVERY_ATTEMP")

    fun isRoutePointEmpty(id: Int): Boolean {
        // An index outside the route, a null point and a blank or null address all count as empty.
        return routeEx.getOrNull(id)?.getAddress().isNullOrBlank()
    }
    val hasReturnRoute: Boolean
        get() = this.returnRouteAvailable && routeEx.size > 1
    val isSpeedSearchOfferActive: Boolean
        get() {
            return speedSearchOfferActivationDelay?.let {
                // The value is compared as a seconds timestamp: the offer is active once the value
                // is positive and lies before the clock. Without a clock it stays false.
                it > 0 && it * 1000 < (serverClock?.currentTimeMillis() ?: 0L)
            } ?: false
        }

    fun getVisibleOptions(visibleOnly: Boolean): List<AdditionalOption>? {
        val options = localAdditionalOptions
        if (visibleOnly) {
            // With visibleOnly set, each option resolves its visibility against this order and
            // only VISIBLE ones are kept. A null list stays null in both branches, and without the
            // flag the stored list itself is returned.
            return options?.filter { it.resolveVisibility(this) == VisibilityState.VISIBLE }
        }
        return options
    }

    fun updateLocalOptions(list: List<AdditionalOption>?, replace: Boolean) {
        // With replace false, the new holders are merged into the stored ones by
        // OrderUtils.mergeVisibilityHolders. With replace true, the list is stored as given,
        // including null.
        localAdditionalOptions = if (!replace) OrderUtils.mergeVisibilityHolders(localAdditionalOptions, list) else list
    }

    fun getThemedTrackUrl(isDark: Boolean): String? =
        UrlUtils.withTheme(trackUrl, if (isDark) "dark" else "light")

    fun getStatusSpannable(context: Context, ducat: Bitmap?): SpannableString {
        // Built with the context, so a local status override resolves to its string resource here.
        val statusText = buildStatusText(this, context)
        if (ducat != null) {
            val plate = plate
            // The plate is drawn by buildPlateText only when both the bitmap and a plate exist.
            if (plate != null) {
                return SpannableString.valueOf(OrderUtils.buildPlateText(context, statusText, ducat, plate))
                    ?: SpannableString("")
            }
        }
        // Otherwise the #plate# placeholder becomes carNumber, or is removed when carNumber is
        // null, and the text is parsed as HTML.
        val text = statusText.replace("#plate#", carNumber ?: "", false)
        return SpannableString.valueOf(StringExtension.fromHtml(text))
    }

    fun getStatusIAmOutText(context: Context?, ducat: Bitmap?): CharSequence {
        val text = statusIAmOut
        return when {
            // A bitmap alone is enough here: buildPlateText gets the text and the plate even when
            // either of them is null. getStatusSpannable, by contrast, also requires a plate.
            ducat != null -> OrderUtils.buildPlateText(context, text, ducat, plate)

            // Without a bitmap, a blank or missing text shows as "?", and so does a null result
            // from fromHtml.
            text.isNullOrBlank() -> "?"

            else -> StringExtension.fromHtml(text.replace("#plate#", carNumber ?: "", false)) ?: "?"
        }
    }

    val statusShortText: String
        get() = OrderUtils.formatStatus(statusShort ?: "", serverClock?.timeShift ?: 0, remainingWaitTime)

    fun buildRequest(paymentMethods: PaymentMethod?): OrderRequest {
        val params = ArrayMap<String, Any?>(0)
        // Both 0 and -1 mean the order has no server id, so such an order is sent without one.
        if (orderId != 0L && orderId != -1L) {
            params.put("id", orderId)
        }
        if (!dateEx.isNullOrBlank()) {
            params.put("date", dateEx)
        }
        // The first point is always sent, later empty points are skipped
        val routeParams = routeEx
            .filterIndexed { index, point -> index == 0 || point != null }
            .map { it.toRouteParam() }
        // The route key is always present, even when its list is empty.
        params.put("route", routeParams)
        if (!rem.isNullOrBlank()) {
            params.put("comment", rem)
        }
        if (paymentMethods != null) {
            val paymentInfo = PaymentInfo(null, null, null, null)
            // The first ACTIVE card binding wins. The SBP binding fills in only when no card is
            // active, and bindingId stays null when neither is active.
            val activeCard = paymentMethods.cards.filterIsInstance<BankCardDto>().firstOrNull { it.cardStatus == "ACTIVE" }
            val activeWallet = paymentMethods.sbpBindings.filterIsInstance<SbpBinding>().firstOrNull { it.cardStatus == "ACTIVE" }
            paymentInfo.type = paymentMethods.type
            paymentInfo.accountId = paymentMethods.id
            paymentInfo.bindingId = activeCard?.bindingId ?: activeWallet?.bindingId
            // The clock's sessionKey, when present, goes in as the payment token.
            serverClock?.sessionKey?.let { paymentInfo.token = it }
            params.put("paymentInfo", paymentInfo)
        }
        // tariffTypes is put in even when tariffs is null.
        params.put("tariffTypes", tariffs)
        // The carrier is sent as a string, and only for ids other than -1 and 0.
        if (carrierId != -1 && carrierId != 0) {
            params.put("carrier", carrierId.toString())
        }
        // All options are sent, not only the visible ones. Options with a blank value are dropped,
        // and an empty list is still sent when every value is blank.
        val options = getVisibleOptions(false)
        if (options != null) {
            params.put(
                "options",
                options.filter { !it.value.isNullOrBlank() }
                    .map { OptionParam(it.id.toString(), it.value) }
            )
        }
        if (!phoneSecondary.isNullOrBlank()) {
            params.put("anotherPhone", phoneSecondary)
        }
        // The delivery info object itself goes into the map, not a copy of it.
        advancedDeliveryInfo?.let { params.put("deliveryInfo", it) }
        return OrderRequest(params)
    }

    fun toEditable(): Template {
        // The draft gets fresh copies of the route points and the delivery info, so editing those
        // does not touch this order. The tariffs list is handed over as it is.
        val draft = Template()
        draft.setDeliveryInfo(advancedDeliveryInfo?.copy())
        draft.setAccountId(account)
        draft.setPaymentType(paymentType)
        val points = ArrayList<RoutePoint?>()
        for (point in routeEx) {
            points.add(point?.copy())
        }
        // Each copied point becomes an order field; null points stay as null entries, so positions
        // are kept.
        draft.route = points.mapTo(ArrayList()) { it?.toOrderField() }
        draft.setTariffs(tariffs)
        draft.mergeServices(localAdditionalOptions, false)
        draft.setRemValue(rem)
        return draft
    }

    // Only constructor properties are compared. serverClock and the properties declared in the
    // class body play no part.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of a subclass never equals an OrderStatus.
        if (other == null || OrderStatus::class.java != other.javaClass) return false
        val that = other as? OrderStatus ?: return false
        // price uses compareTo, so NaN equals NaN and 0.0 differs from -0.0, which is consistent
        // with Double.hashCode below.
        if (orderId != that.orderId || uid != that.uid || cityId != that.cityId ||
            orderUpdateTimeStamp != that.orderUpdateTimeStamp ||
            dateCreateTimeStamp != that.dateCreateTimeStamp ||
            allowReview != that.allowReview || allowCancel != that.allowCancel || closed != that.closed ||
            driverAccept != that.driverAccept || tariffs != that.tariffs ||
            that.price.compareTo(price) != 0 || extendWaitTime != that.extendWaitTime ||
            isArchived != that.isArchived || addEndPointPrompt != that.addEndPointPrompt ||
            carrierId != that.carrierId || waitingDeadline != that.waitingDeadline
        ) return false
        if (allowedOrderChanges != that.allowedOrderChanges || arrive != that.arrive || date != that.date ||
            dateStart != that.dateStart || status != that.status || statusShort != that.statusShort ||
            statusWithoutTariff != that.statusWithoutTariff || tariffText != that.tariffText ||
            currencyCode != that.currencyCode || payment != that.payment ||
            route != that.route || routeEx != that.routeEx ||
            carInfoShort != that.carInfoShort || carInfoShortWithoutNumber != that.carInfoShortWithoutNumber ||
            tariff != that.tariff || tariffCategoryCode != that.tariffCategoryCode ||
            priceString != that.priceString || priceStringEx != that.priceStringEx || rem != that.rem ||
            remString != that.remString || negativeReview != that.negativeReview ||
            positiveReview != that.positiveReview || dateEx != that.dateEx || account != that.account ||
            paymentType != that.paymentType ||
            localAdditionalOptions != that.localAdditionalOptions ||
            servicesText != that.servicesText || waitStatus != that.waitStatus || trackUrl != that.trackUrl ||
            newMessages != that.newMessages || statusCode != that.statusCode || driverPhone != that.driverPhone ||
            driver != that.driver || car != that.car || carColor != that.carColor || carNumber != that.carNumber ||
            servicesDialogs != that.servicesDialogs || phoneSecondary != that.phoneSecondary ||
            pointEditingAlert != that.pointEditingAlert || pay2Driver != that.pay2Driver ||
            statusIAmOut != that.statusIAmOut || plate != that.plate || driverPhoto != that.driverPhoto ||
            featuresTimestamps != that.featuresTimestamps || auctionButton != that.auctionButton ||
            auctionInProgress != that.auctionInProgress
        ) return false
        // Blank and missing purchase price texts are treated as equal
        if (!purchasePriceText.isNullOrBlank()) {
            if (purchasePriceText != that.purchasePriceText) return false
        } else if (!that.purchasePriceText.isNullOrBlank()) {
            return false
        }
        return advancedDeliveryInfo == that.advancedDeliveryInfo &&
            additionalInfoIAmOut == that.additionalInfoIAmOut &&
            priceWasIncreased == that.priceWasIncreased &&
            driverEvp == that.driverEvp &&
            returnRouteAvailable == that.returnRouteAvailable &&
            repeatOrderAvailable == that.repeatOrderAvailable &&
            confirmationCode == that.confirmationCode &&
            speedSearchOfferActivationDelay == that.speedSearchOfferActivationDelay &&
            localOverrideStatusResourceId == that.localOverrideStatusResourceId &&
            rentAgreeUrl == that.rentAgreeUrl &&
            time == that.time &&
            orderDistance == that.orderDistance &&
            chainOrder == that.chainOrder &&
            receipt == that.receipt &&
            allowEditOrder == that.allowEditOrder &&
            holdingInformation == that.holdingInformation
    }

    override fun hashCode(): Int {
        // Every constructor property is folded in with factor 31. A null orderUpdateTimeStamp
        // hashes like 0L, and each Boolean adds 1 or 0.
        var result = orderId.hashCode()
        result = result * 31 + (uid?.hashCode() ?: 0)
        result = result * 31 + cityId
        result = result * 31 + (orderUpdateTimeStamp ?: 0L).hashCode()
        result = result * 31 + dateCreateTimeStamp.hashCode()
        result = result * 31 + (if (allowReview) 1 else 0)
        result = result * 31 + (if (allowCancel) 1 else 0)
        result = result * 31 + (allowedOrderChanges?.hashCode() ?: 0)
        result = result * 31 + (arrive?.hashCode() ?: 0)
        result = result * 31 + (if (closed) 1 else 0)
        result = result * 31 + (date?.hashCode() ?: 0)
        result = result * 31 + (dateStart?.hashCode() ?: 0)
        result = result * 31 + (status?.hashCode() ?: 0)
        result = result * 31 + (statusShort?.hashCode() ?: 0)
        result = result * 31 + (statusWithoutTariff?.hashCode() ?: 0)
        result = result * 31 + (tariffText?.hashCode() ?: 0)
        result = result * 31 + (payment?.hashCode() ?: 0)
        result = result * 31 + (route?.hashCode() ?: 0)
        result = result * 31 + routeEx.hashCode()
        result = result * 31 + driverAccept
        result = result * 31 + (carInfoShort?.hashCode() ?: 0)
        result = result * 31 + (carInfoShortWithoutNumber?.hashCode() ?: 0)
        result = result * 31 + (tariff?.hashCode() ?: 0)
        result = result * 31 + (tariffCategoryCode?.hashCode() ?: 0)
        result = result * 31 + (tariffs?.hashCode() ?: 0)
        result = result * 31 + price.hashCode()
        result = result * 31 + (priceString?.hashCode() ?: 0)
        result = result * 31 + (currencyCode?.hashCode() ?: 0)
        result = result * 31 + (priceStringEx?.hashCode() ?: 0)
        result = result * 31 + (rem?.hashCode() ?: 0)
        result = result * 31 + (remString?.hashCode() ?: 0)
        result = result * 31 + (negativeReview?.hashCode() ?: 0)
        result = result * 31 + (positiveReview?.hashCode() ?: 0)
        result = result * 31 + (dateEx?.hashCode() ?: 0)
        result = result * 31 + (account?.hashCode() ?: 0)
        result = result * 31 + (paymentType?.hashCode() ?: 0)
        result = result * 31 + (localAdditionalOptions?.hashCode() ?: 0)
        result = result * 31 + (servicesText?.hashCode() ?: 0)
        result = result * 31 + (waitStatus?.hashCode() ?: 0)
        result = result * 31 + (trackUrl?.hashCode() ?: 0)
        result = result * 31 + (newMessages?.hashCode() ?: 0)
        result = result * 31 + (statusCode?.hashCode() ?: 0)
        result = result * 31 + extendWaitTime.hashCode()
        result = result * 31 + isArchived
        result = result * 31 + (if (addEndPointPrompt) 1 else 0)
        result = result * 31 + carrierId
        result = result * 31 + (driverPhone?.hashCode() ?: 0)
        result = result * 31 + (driver?.hashCode() ?: 0)
        result = result * 31 + (car?.hashCode() ?: 0)
        result = result * 31 + (carColor?.hashCode() ?: 0)
        result = result * 31 + (carNumber?.hashCode() ?: 0)
        result = result * 31 + (servicesDialogs?.hashCode() ?: 0)
        result = result * 31 + (phoneSecondary?.hashCode() ?: 0)
        result = result * 31 + (pointEditingAlert?.hashCode() ?: 0)
        result = result * 31 + (pay2Driver?.hashCode() ?: 0)
        result = result * 31 + waitingDeadline.hashCode()
        result = result * 31 + (statusIAmOut?.hashCode() ?: 0)
        result = result * 31 + (plate?.hashCode() ?: 0)
        result = result * 31 + (driverPhoto?.hashCode() ?: 0)
        result = result * 31 + (featuresTimestamps?.hashCode() ?: 0)
        result = result * 31 + (auctionButton?.hashCode() ?: 0)
        result = result * 31 + (if (auctionInProgress) 1 else 0)
        result = result * 31 + (purchasePriceText?.hashCode() ?: 0)
        result = result * 31 + (advancedDeliveryInfo?.hashCode() ?: 0)
        result = result * 31 + (additionalInfoIAmOut?.hashCode() ?: 0)
        result = result * 31 + (priceWasIncreased?.hashCode() ?: 0)
        result = result * 31 + (driverEvp?.hashCode() ?: 0)
        result = result * 31 + returnRouteAvailable.hashCode()
        result = result * 31 + (repeatOrderAvailable?.hashCode() ?: 0)
        result = result * 31 + (confirmationCode?.hashCode() ?: 0)
        result = result * 31 + (holdingInformation?.hashCode() ?: 0)
        result = result * 31 + (speedSearchOfferActivationDelay?.hashCode() ?: 0)
        result = result * 31 + (localOverrideStatusResourceId?.hashCode() ?: 0)
        result = result * 31 + (rentAgreeUrl?.hashCode() ?: 0)
        result = result * 31 + (time?.hashCode() ?: 0)
        result = result * 31 + (orderDistance?.hashCode() ?: 0)
        result = result * 31 + (chainOrder?.hashCode() ?: 0)
        result = result * 31 + (receipt?.hashCode() ?: 0)
        result = result * 31 + (allowEditOrder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Several printed labels differ from the property names, for example baseId for cityId,
        // enableReceipt for isArchived, otherPhone for phoneSecondary and timeToArrival for time.
        return "Status(id=$orderId, uid=$uid, baseId=$cityId, orderUpdateDateTimeStamp=$orderUpdateTimeStamp" +
            ", dateCreateTimeStamp=$dateCreateTimeStamp, allowReview=$allowReview, allowCancel=$allowCancel" +
            ", allowedChangesResponse=$allowedOrderChanges, arrive=$arrive, isClosed=$closed, date=$date" +
            ", dateStart=$dateStart, status=$status, statusWithoutTariff=$statusWithoutTariff" +
            ", statusShort=$statusShort, tariffText=$tariffText, payment=$payment, route=$route" +
            ", routeEx=$routeEx, driverAccept=$driverAccept, carInfoShort=$carInfoShort" +
            ", carInfoShortWithoutNumber=$carInfoShortWithoutNumber, tariff=$tariff" +
            ", tariffCategoryCode=$tariffCategoryCode, tariffs=$tariffs, currencyCode=$currencyCode" +
            ", price=$price, priceString=$priceString, priceStringEx=$priceStringEx, rem=$rem" +
            ", remString=$remString, negativeReview=$negativeReview, positiveReview=$positiveReview" +
            ", dateExString=$dateEx, account=$account, paymentType=$paymentType, servicesText=$servicesText" +
            ", waitStatus=$waitStatus, trackUrl=$trackUrl, newMessages=$newMessages, statusCode=$statusCode" +
            ", extendWaitTime=$extendWaitTime, enableReceipt=$isArchived, addEndPointPrompt=$addEndPointPrompt" +
            ", carrierId=$carrierId, driverPhone=$driverPhone, driver=$driver, car=$car, carColor=$carColor" +
            ", carNumber=$carNumber, servicesDialogs=$servicesDialogs, otherPhone=$phoneSecondary" +
            ", pointEditingAlert=$pointEditingAlert, pay2Driver=$pay2Driver, deadlineTimeStamp=$waitingDeadline" +
            ", statusIAmOut=$statusIAmOut, plate=$plate, driverPhoto=$driverPhoto" +
            ", featuresTimestamps=$featuresTimestamps, auctionButton=$auctionButton" +
            ", auctionInProgress=$auctionInProgress, purchasePriceText=$purchasePriceText" +
            ", deliveryInfo=$advancedDeliveryInfo, additionalInfoIAmOut=$additionalInfoIAmOut" +
            ", priceWasIncreased=$priceWasIncreased, driverEvp=$driverEvp" +
            ", isReturnRouteAvailable=$returnRouteAvailable, isRepeatOrderAvailable=$repeatOrderAvailable" +
            ", confirmationCode=$confirmationCode, holdingInformation=$holdingInformation" +
            ", speedSearchOfferActivationDelay=$speedSearchOfferActivationDelay, rentAgreeUrl=$rentAgreeUrl" +
            ", timeToArrival=$time, orderDistance=$orderDistance, fiscalReceipt=$receipt" +
            ", chainOrder=$chainOrder, allowEditOrder=$allowEditOrder" +
            ", localOverrideStatusResourceId=$localOverrideStatusResourceId" +
            ", localAdditionalOptions=$localAdditionalOptions)"
    }

    public override fun clone(): OrderStatus {
        // Built on the no-argument constructor and filled field by field. payment, servicesDialogs
        // and pay2Driver are rebuilt with clone(); route points, options and delivery info are
        // rebuilt with copy(). The tariffs list, plate, receipt and the other objects are shared
        // with this order.
        val copy = OrderStatus()
        copy.orderId = orderId
        copy.uid = uid
        copy.cityId = cityId
        copy.orderUpdateTimeStamp = orderUpdateTimeStamp
        copy.dateCreateTimeStamp = dateCreateTimeStamp
        copy.allowReview = allowReview
        copy.allowCancel = allowCancel
        copy.allowedOrderChanges = allowedOrderChanges
        copy.arrive = arrive
        copy.closed = closed
        copy.date = date
        copy.dateStart = dateStart
        copy.status = status
        copy.statusShort = statusShort
        copy.statusWithoutTariff = statusWithoutTariff
        copy.tariffText = tariffText
        // A null payment list stays null in the copy rather than becoming empty.
        payment?.let { items ->
            val paymentCopy = ArrayList<OrderPayment>()
            for (item in items) {
                paymentCopy.add(item.clone())
            }
            copy.payment = paymentCopy
        }
        copy.route = route
        // A new list is needed here so the copy does not share routeEx with this order; null
        // points are kept as null.
        copy.routeEx = ArrayList()
        for (point in routeEx) {
            copy.routeEx.add(point?.copy())
        }
        copy.driverAccept = driverAccept
        copy.carInfoShort = carInfoShort
        copy.carInfoShortWithoutNumber = carInfoShortWithoutNumber
        copy.tariff = tariff
        copy.tariffCategoryCode = tariffCategoryCode
        copy.tariffs = tariffs
        copy.currencyCode = currencyCode
        copy.price = price
        copy.priceString = priceString
        copy.priceStringEx = priceStringEx
        copy.rem = rem
        copy.remString = remString
        copy.negativeReview = negativeReview
        copy.positiveReview = positiveReview
        copy.account = account
        copy.paymentType = paymentType
        copy.dateEx = dateEx
        // The options become a new ArrayList of copies; a null list stays null.
        localAdditionalOptions?.let { options ->
            copy.localAdditionalOptions = ArrayList(options.map { it.copy() })
        }
        copy.servicesText = servicesText
        copy.waitStatus = waitStatus
        copy.trackUrl = trackUrl
        copy.newMessages = newMessages
        copy.statusCode = statusCode
        copy.extendWaitTime = extendWaitTime
        copy.isArchived = isArchived
        copy.addEndPointPrompt = addEndPointPrompt
        copy.carrierId = carrierId
        copy.driverPhone = driverPhone
        copy.driver = driver
        copy.car = car
        copy.carColor = carColor
        copy.carNumber = carNumber
        servicesDialogs?.let { dialogs ->
            val dialogsCopy = ArrayList<ServicesDialog>()
            for (dialog in dialogs) {
                dialogsCopy.add(dialog.clone())
            }
            copy.servicesDialogs = dialogsCopy
        }
        copy.phoneSecondary = phoneSecondary
        copy.pointEditingAlert = pointEditingAlert
        pay2Driver?.let { copy.pay2Driver = it.clone() }
        copy.waitingDeadline = waitingDeadline
        copy.statusIAmOut = statusIAmOut
        copy.plate = plate
        copy.driverPhoto = driverPhoto
        copy.featuresTimestamps = featuresTimestamps
        copy.auctionButton = auctionButton
        copy.auctionInProgress = auctionInProgress
        copy.purchasePriceText = purchasePriceText
        copy.advancedDeliveryInfo = advancedDeliveryInfo?.copy()
        copy.additionalInfoIAmOut = additionalInfoIAmOut
        copy.priceWasIncreased = priceWasIncreased
        copy.driverEvp = driverEvp
        copy.returnRouteAvailable = returnRouteAvailable
        copy.repeatOrderAvailable = repeatOrderAvailable
        copy.confirmationCode = confirmationCode
        copy.holdingInformation = holdingInformation
        copy.speedSearchOfferActivationDelay = speedSearchOfferActivationDelay
        copy.localOverrideStatusResourceId = localOverrideStatusResourceId
        copy.rentAgreeUrl = rentAgreeUrl
        copy.time = time
        copy.orderDistance = orderDistance
        copy.chainOrder = chainOrder
        copy.receipt = receipt
        copy.allowEditOrder = allowEditOrder
        // The clock object is shared, so the copy's time checks read the same clock.
        copy.serverClock = serverClock
        return copy
    }

    companion object {

        /**
         * @param orderStatus OrderStatus object
         * @param context application or activity context to get string resource from localized overrideStatusResourceId
         * @param includeTariffInformation true for add tariff text below status, otherwise false
         */
        fun buildStatusText(
            orderStatus: OrderStatus,
            context: Context? = null,
            includeTariffInformation: Boolean = true
        ): String {
            val time = orderStatus.serverClock?.currentTimeMillis() ?: 0L
            // Same arithmetic as remainingWaitTime: the deadline in seconds times 1000, minus the
            // clock in milliseconds, or 0 without a clock.
            val duration = if (time != 0L) orderStatus.waitingDeadline * 1000 - time else 0L
            var statusShortText = OrderUtils.formatStatus(
                orderStatus.status ?: "",
                orderStatus.serverClock?.timeShift ?: 0,
                duration
            )

            // The override applies only when includeTariffInformation is true; with false it is
            // skipped entirely. It shows the resource string in bold, followed by tariffText after
            // a line break when tariffText is not blank. If getString throws, runCatching gives
            // null and the formatted status is kept.
            orderStatus.localOverrideStatusResourceId?.takeIf { includeTariffInformation }?.let { resId ->
                runCatching {
                    "<b>${context?.getString(resId)}</b>" +
                            if (orderStatus.tariffText.isNullOrBlank()) "" else "<br>${orderStatus.tariffText}"
                }.getOrNull()?.let { statusShortText = it }
            }

            return statusShortText
        }
    }

    // the order's offered actions under the name the trip screen reads (TripActivityCallbacks: SPEED_UP_SEARCH).
    val actions: List<ServicesDialog>? get() = servicesDialogs
}

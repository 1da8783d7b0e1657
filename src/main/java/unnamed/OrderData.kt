package unnamed


import unnamed.DeliveryInfo
import androidx.collection.ArrayMap
import android.content.Context
import com.priravik.tools.DeviceInfo
import java.util.UUID
import unnamed.PaymentInfo as PaymentRequest
import unnamed.OptionParam as OptionItem

/**
 * Mutable order draft that is turned into an OrderRequest by toRequest.
 */
class OrderData : Cloneable, VisibilityQuery {

    var orderId: Long? = null
    var tariffs: List<TaxiTariff>? = null
    var carrier: SelectedInfo? = null
    @JvmField
    var services: List<VisibilityHolder>? = null
    @JvmField
    var routePoints = mutableListOf<RoutePoint2?>()
    var extras = mutableMapOf<String, Any?>()
    var paymentInfo: PaymentMethodModel? = null
    var date: String? = null
    @JvmField
    var comment: String? = null
    /**
     * Each new instance gets a fresh guid; clone keeps it, so a copy stands for the same order.
     */
    var guid = UUID.randomUUID().toString()
    var referredOrgId: String? = null
    var referredOrderId: String? = null
    @JvmField
    var anotherPhone: String? = null
    var deliveryInfo: DeliveryInfo? = null
    var stateCallback: DeliveryInfo?
        get() = deliveryInfo
        set(value) { deliveryInfo = value }
    // DispatchTask 17 and 18 (OrderFlowViewModel's setPaymentMethod and its carrier) set these under the names below.
    var panelCallback: PaymentMethodModel?
        get() = paymentInfo
        set(value) { paymentInfo = value }
    var confirmCallback: SelectedInfo?
        get() = carrier
        set(value) { carrier = value }

    var paymentToken: String? = null
    var isCashless: Boolean? = null
    var isPreorder: Boolean? = null

    // Callers read these fields under other names too.
    val paymentMethod get() = paymentInfo
    val orderTime get() = date
    val routes get() = tariffs
    val points get() = routePoints
    fun tariffIds() = getTariffIds()
    // The order screen's payment reads (OrderViewModel). Inferred: the payment kinds the order may
    // use (none known until set), the chosen options' ids the methods are loaded for, the card row's mode.
    var availablePaymentKinds: List<String>? = null
    var cardsMode: Int = 0
    fun availablePayments() = availablePaymentKinds
    fun paymentIds() = services?.filter { it.selected == true }?.map { it.optionId() }
    // What VisibilityResolver matches options against; route points carry no address type.
    override fun key(): String? = null
    override fun type() = isPreorder
    override fun mode() = isCashless

    /**
     * Services are copied element by element. Route points and extras get new containers but share
     * their elements. All other fields share references.
     */
    public override fun clone(): OrderData {
        val copy = OrderData()

        copy.orderId = orderId
        copy.guid = guid
        copy.tariffs = tariffs
        copy.carrier = carrier
        copy.services = services?.let { list ->
            buildList {
                addAll(list.map { it.copy() })
            }
        }
        copy.comment = comment
        copy.paymentInfo = paymentInfo
        copy.date = date
        copy.routePoints = ArrayList(routePoints)
        copy.extras = HashMap(extras)
        copy.referredOrgId = referredOrgId
        copy.referredOrderId = referredOrderId
        copy.anotherPhone = anotherPhone
        copy.deliveryInfo = deliveryInfo

        copy.paymentToken = paymentToken
        copy.availablePaymentKinds = availablePaymentKinds
        copy.cardsMode = cardsMode

        copy.isCashless = isCashless
        copy.isPreorder = isPreorder

        return copy
    }

    fun getFirstPointName(): String? {
        return routePoints.firstOrNull()?.getName()
    }

    fun isCompleted(): Boolean {
        // A null paymentInfo gives false.
        return paymentInfo?.type == "Cash"
    }

    fun getRoutePoints(): MutableList<RoutePoint2?> {
        return routePoints
    }

    fun getComment(): String? {
        return comment
    }

    fun setComment(comment: String?) {
        this.comment = comment
    }

    fun getServices(): List<VisibilityHolder>? {
        return services
    }

    fun setServices(services: List<VisibilityHolder>) {
        this.services = services
    }

    fun getTariffTypeCodes(): ArrayList<Int> {
        // Returns an empty list when tariffs is null, unlike getTariffIds, which returns null.
        return tariffs?.map { it.typeId() }?.let { ArrayList(it) } ?: arrayListOf()
    }

    // CoroutineTripLoader 6 counts the filled options for the order panel: the options (services)
    // and, beside them, the comment and the other person's phone (extraInfo), which the options
    // screen edits together (EditTripCoroutine: OPTIONS, COMMENT, OTHER_PHONE).
    val fields: List<VisibilityHolder>? get() = services
    val extraInfo: String? get() = anotherPhone
    /** The hint shown beside the currency on the order panel (CoroutineTripLoader 6); nothing in the tree sets one. */
    var currencyHint: String? = null

    fun getTariffIds(): ArrayList<Int>? {
        return tariffs?.map { it.typeId() }?.let { ArrayList(it) }
    }

    fun hasDate(): Boolean {
        return !date.isNullOrBlank()
    }

    fun getAnotherPhone(): String? {
        return anotherPhone
    }

    fun toRequest(context: Context): OrderRequest {
        val e = ArrayMap<String, Any?>(0)

        e.put("date", date)
        e.put("tariffTypes", getTariffTypeCodes())
        e.put(
            "carrier",
            carrier
                ?.carrierId()
                ?.let { if (it == 0) null else it }
        )

        e.put(
            "route",
            routePoints
                .filterIndexed { index, routePoint2 ->
                    index == 0 || routePoint2 != null
                }
                .map {
                    it?.let { it -> RouteMapper.toRequest(it) }
                        ?: RoutePointRequest(0)
                }
        )

        // A null comment is sent as an empty string.
        e.put("comment", comment ?: "")

        paymentInfo?.let { method ->
            val activeCard = method.cards.firstOrNull { it.status == "ACTIVE" }
            val activeBoostCard = method.boostCards.firstOrNull { it.status == "ACTIVE" }

            val p = PaymentRequest(null, null, null, null)
            p.type = method.type
            p.subtype = method.subtype
            // Takes the first ACTIVE card, falls back to the first ACTIVE boost card, and is null
            // if neither exists.
            p.cardId = if (activeCard?.id != null) activeCard.id else activeBoostCard?.id
            paymentToken?.let { p.token = it }

            e.put("paymentInfo", p)
        }

        // Only visible services with a non-blank value are sent. A null services list omits
        // "options" entirely.
        services
            ?.filter { it ->
                it.resolveVisibility(this) == VisibilityState.VISIBLE
            }
            ?.filter {
                it.optionValue().let { it -> !it.isNullOrBlank() }
            }
            ?.map {
                OptionItem(
                    it.optionId().toString(),
                    it.optionValue()
                )
            }?.let {
                e.put("options", it)
            }

        e.put("guid", guid)

        DeviceInfo
            .getImei(context)
            ?.let { e.put("imei", it) }

        if (!referredOrgId.isNullOrBlank()) {
            e.put("refOrgId", referredOrgId)
        }

        if (!referredOrderId.isNullOrBlank()) {
            e.put("refOrderId", referredOrderId)
        }

        if (!anotherPhone.isNullOrBlank()) {
            e.put("anotherPhone", anotherPhone)
        }

        deliveryInfo?.let {
            e.put("deliveryInfo", it)
        }

        DeviceInfo.getWifiSSID(context).apply {
            if (!isNullOrBlank()) {
                e.put("ssid", this)
            }
        }

        DeviceInfo.getWifiBSSID(context).apply {
            if (!isNullOrBlank()) {
                e.put("bssid", this)
            }
        }

        // Price is always sent as null.
        e.put("price", null)

        return OrderRequest(e)
    }

    /** The route as joint-trip points (OrderPanelCoroutine4 mode 3, "extraPoints"): each draft point's address, an empty slot none (inferred). */
    fun routes(): List<RoutePoint> = routePoints.map { RoutePoint(null, it?.toAddress()) }

    /** The order time as a date (OrderPanelCoroutine4 mode 3, "extraDate"), read in the draft's time format; none without a time (inferred). */
    fun date(): java.util.Date? = if (hasDate()) DateFormatHolder.format.parse(date!!) else null
}

/*
 * toRequest's names, as OrderStatus.buildRequest (the other order form) builds the same
 * request (inferred): a draft point is already in the request's shape (an empty first point is
 * a blank one); the payment part is a PaymentInfo whose account id is the method's id and whose
 * binding is the first ACTIVE card's, else the first ACTIVE SBP binding's; an option is an OptionParam.
 * The first point's name is its address text; the cash method (id 0) has type "Cash".
 */
private fun RoutePoint2.getName() = fullAddress()
private fun RoutePointRequest(@Suppress("UNUSED_PARAMETER") mask: Int) = RoutePoint2()
private val PaymentMethod.boostCards get() = sbpBindings
private val PaymentMethod.subtype get() = id
private var PaymentRequest.subtype: Int?
    get() = accountId
    set(value) { accountId = value }
private var PaymentRequest.cardId: Long?
    get() = bindingId
    set(value) { bindingId = value }
private val Any?.status: String?
    get() = (this as? BankCardDto)?.cardStatus ?: (this as? SbpBinding)?.cardStatus
private val Any?.id: Long?
    get() = (this as? BankCardDto)?.bindingId ?: (this as? SbpBinding)?.bindingId

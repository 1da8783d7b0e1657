/*
 * Holds a saved order template whose fields Gson fills from the SerializedName keys. The template
 * can be turned into an OrderStatus (toOrderRequest) or into a flat parameter map (toParams), and
 * it can be compared against an existing request (matchesRequest). As a VisibilityQuery it answers
 * option-visibility checks from its payment type. An absent account is read as 0 throughout, by
 * getAccountId, the setter and hashCode. The route is an ordered list of points in which null
 * entries are allowed.
 */
package unnamed


import unnamed.DeliveryInfo as PointsSummary
import unnamed.AppUtils.joinWithArrow
import androidx.collection.ArrayMap
import com.google.gson.annotations.SerializedName
import android.content.Context
import com.priravik.lib.Lib

class Template() : Cloneable, VisibilityQuery {
    @field:SerializedName("ID")
    @JvmField
    var id: Long? = null
    @field:SerializedName("Position")
    @JvmField
    var position: Int = 0
    @field:SerializedName("Name")
    @JvmField
    var name: String? = null
    @field:SerializedName("Route")
    @JvmField
    var route = ArrayList<OrderField?>()
    /**
     * Null here is read as 0 by getAccountId, and the setter stores 0 in place of null.
     */
    @field:SerializedName("AccountId")
    private var accountId: Int? = null
    @field:SerializedName("PaymentType")
    private var paymentType: String? = null
    @field:SerializedName("MarkerColor")
    @JvmField
    var markerColor: String? = null
    @field:SerializedName("ServicesEx")
    private var services: List<VisibilityHolder>? = null
    @field:SerializedName("Tariffs")
    private var tariffs: ArrayList<Int>? = null
    @field:SerializedName("Type")
    @JvmField
    var type: Int = 0
    @field:SerializedName("Rem")
    private var rem: String? = null
    @field:SerializedName("DeliveryInfo")
    private var deliveryInfo: PointsSummary? = null

    // What VisibilityResolver matches options against: a template has no date, so is no preorder.
    override fun key(): String? = null
    override fun type() = false
    /**
     * True only for a non-empty type other than "Cash": "Card" gives true, while null, "" and
     * "Cash" give false.
     */
    override fun mode() = !paymentType.isNullOrEmpty() && paymentType != "Cash"
    fun getServices(): List<VisibilityHolder>? = services
    fun getRemark(): String? = rem
    /**
     * Both accessors below are constants: the name is always null and the price is never fixed.
     */
    fun getDisplayName(): String? = null
    fun isFixedPrice(): Boolean = false
    
    /**
     * A null account and an explicit 0 both count as no account.
     */
    fun hasNoAccount() = getAccountId() == 0
    
    fun getRoute(): List<OrderField?> = route

    fun getFirstPointName(): String? =
        route.firstOrNull()?.title

    /**
     * Check whether the Template (this object) structure matches the given OrderStatus
     * in terms of points, account and tariffs. Services, payment type and additional data
     * are ignored.
     */
    fun matchesRequest(request: OrderStatus): Boolean {
        // Reading private tariffs below shows the request is turned into a Template, so both sides
        // are compared in the same shape.
        val requestTemplate = request.toEditable()

        // A differing point count fails at once, so the loop only runs over routes of equal
        // length.
        if (route.size != requestTemplate.route.size) return false

        for (i in 0 until route.size) {
            val pointMe = route.getOrNull(i)
            val pointGiven = requestTemplate.route.getOrNull(i)
            // A null point matches only a null point; non-null points are compared field by field
            // by TextFormatter.equalsFields.
            val pointMatch = if (pointMe == null) pointGiven == null else TextFormatter.equalsFields(pointMe, pointGiven)
            if (!pointMatch) return false
        }

        // Accounts are compared after mapping null to 0, so a null account matches 0; tariff order
        // and content go through AppUtils.listsEqual.
        return getAccountId() == requestTemplate.getAccountId() &&
                AppUtils.listsEqual(tariffs, requestTemplate.tariffs)
    }

    fun toOrderRequest(): OrderStatus {
        val req = OrderStatus()
        req.allowedOrderChanges = RouteOptions()
        // The request gets its own copy of the delivery info, but tariffs below are assigned by
        // reference and so shared with the template.
        req.deliveryInfo = deliveryInfo?.copy()
        
        req.account = accountId
        req.paymentType = paymentType

        val routeCopy = ArrayList<OrderField?>()
        // Each point is copied before being converted with toRoutePoint; null points stay null in
        // routeEx.
        for (point in route) routeCopy.add(point?.copy())
        req.routeEx = routeCopy.mapTo(ArrayList()) { it?.toRoutePoint() }

        req.tariffs = tariffs

        // The template's services are merged into the request with the flag set to true, the same
        // flag that makes mergeServices replace.
        req.mergeLocalAdditionalOptions(services, true)

        req.rem = rem

        return req
    }

    fun setServices(list: List<VisibilityHolder>) {
        services = list
    }

    fun setTariffs(list: ArrayList<Int>?) {
        tariffs = list
    }
    
    /**
     * With replace set, the given list (which may be null) becomes the services as it is;
     * otherwise the two lists are merged by TripTextFormatter.
     */
    fun mergeServices(list: List<VisibilityHolder>?, replace: Boolean) {
        services = if (replace) list else {
            TripTextFormatter.mergeVisibilityHolders(services, list)
        }
    }
    
    /**
     * Route points and services are copied one by one, while tariffs and deliveryInfo are the same
     * objects as in the source.
     */
    override fun clone(): Any {
        val template = Template()
        template.id = id
        template.position = position
        template.name = name
        template.route = ArrayList(route.map { it?.copy() })
        template.accountId = accountId
        template.paymentType = paymentType
        template.markerColor = markerColor
        template.services = services?.let { list -> ArrayList(list.map { it.copy() }) }
        template.tariffs = tariffs
        template.type = type
        template.rem = rem
        template.deliveryInfo = deliveryInfo
        return template
    }

    /**
     * Compares every serialized field, with an identity check first. The raw accountId is used, so
     * null and 0 differ here.
     */
    private fun equals(obj: Template): Boolean {
        return this === obj ||
            this.position == obj.position &&
            this.type == obj.type &&
            this.id == obj.id &&
            this.name == obj.name &&
                AppUtils.listsEqual(route, obj.route) &&
            this.accountId == obj.accountId &&
            this.paymentType == obj.paymentType &&
            this.markerColor == obj.markerColor &&
                AppUtils.listsEqual(services, obj.services) &&
                AppUtils.listsEqual(tariffs, obj.tariffs) &&
            this.rem == obj.rem &&
            this.deliveryInfo == obj.deliveryInfo
    }

    override fun equals(other: Any?): Boolean {
        return other is Template && this.equals(other)
    }

    /**
     * Uses the usual 31-multiplier over the same fields; nullable fields hash as 0 when null, and
     * a null account hashes as 0 through getAccountId.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + position
        result = 31 * result + name.hashCode()
        result = 31 * result + route.hashCode()
        result = 31 * result + getAccountId()
        result = 31 * result + paymentType.hashCode()
        result = 31 * result + markerColor.hashCode()
        result = 31 * result + services.hashCode()
        result = 31 * result + tariffs.hashCode()
        result = 31 * result + type
        result = 31 * result + rem.hashCode()
        result = 31 * result + deliveryInfo.hashCode()
        return result
    }

    /**
     * This getter and getTariffList return the same list.
     */
    fun getTariffs(): ArrayList<Int>? = tariffs
    fun getServicesList(): List<VisibilityHolder>? = services
    fun getTariffList(): ArrayList<Int>? = tariffs
    /**
     * Null points are skipped. An empty route gives "", one point gives its formatted address, and
     * more points give only the first and last joined by joinWithArrow: A, B, C becomes A and C. A
     * null format result is dropped by listOfNotNull.
     */
    fun getRouteSummary(): String? {
        val points = route.mapNotNull { point -> point?.let { RouteFields.toAddress(it) } }

        return when {
            points.isEmpty() -> ""
            points.size == 1 -> {
                points.getOrNull(0)?.format(null)
            }
            else -> {
                val point1Str = points.getOrNull(0)?.format(null)
                val point2Str = points.getOrNull(points.size - 1)?.format(null)
                joinWithArrow(listOfNotNull(point1Str, point2Str))
            }
        }
    }
    fun getRemValue(): String? = rem
    fun setRemValue(value: String?) { rem = value }

    fun getAccountId(): Int = accountId ?: 0
    fun setAccountId(value: Int?) {
        // Null is stored as 0, so after any call through the setter the raw field is never null.
        accountId = value ?: 0
    }

    fun getPaymentType(): String? = paymentType
    fun setPaymentType(value: String?) {
        paymentType = value
    }

    fun getDeliveryInfo() = deliveryInfo
    fun setDeliveryInfo(info: PointsSummary?) { deliveryInfo = info }

    override fun toString(): String {
        return "Template(id=$id, position=$position, name=$name, route=$route, account=$accountId," +
                " paymentType=$paymentType, markerColor=$markerColor, services=$services, tariffs=$tariffs, type=$type," +
                " rem=$rem, deliveryInfo=$deliveryInfo)"
    }

    fun setRem(value: String?) {
        rem = value
    }

    /**
     * Flattens the template into a key-value map for an OrderRequest. The top-level keys keep null
     * values for name, markerColor and paymentType, while the point fields further down are
     * filtered to non-null values.
     */
    fun toParams(context: Context): OrderRequest {
        val params = ArrayMap<String, Any?>(0)

        // The same id goes under both "id" and "templateId".
        id?.let { params.put("id", it.toString()) }
        id?.let { params.put("templateId", it.toString()) }

        params.put("name", name)
        // The remark is sent only when it has non-blank text.
        rem?.let { if (it.isNotBlank()) params.put("rem", rem) }
        params.put("markerColor", markerColor)
        tariffs?.let { params.put("tariffs", tariffs) }
        params.put("account", getAccountId().toString())
        params.put("paymentType", paymentType)
        // Services are copied one by one so the request list does not share elements with the
        // template.
        services?.let { list -> params.put("servicesex", list.map { it.copy() }) }

        val points = ArrayList<OrderField?>()
        // Only a null last point is dropped; nulls elsewhere stay. For example, [A, null, null]
        // becomes [A, null], which then has A as start and null as end.
        route.forEachIndexed { i, point ->
            if (i != route.size - 1 || point != null) {
                points.add(point)
            }
        }

        // No points gives AddressFieldsParams with its default values.
        val pointParams = if (points.isEmpty()) {
            AddressFieldsParams()
        } else {
            val startPoint = points.firstOrNull()
            val endPoint = points.lastOrNull()

            // A single point fills only the start fields, with no end or additional points.
            if (points.size <= 1) {
                AddressFieldsParams(
                    startQuick = startPoint?.quick,
                    startAddressName = startPoint?.addressName,
                    startStreet = startPoint?.street,
                    startHouse = startPoint?.house,
                    startLatitude = startPoint?.latitude,
                    startLongitude = startPoint?.longitude,
                    startRem = startPoint?.rem,
                    startPlaceId = startPoint?.placeId
                )
            } else {
                // Generate the additionalPoints XML data
                val additionalPointsXml: String? = if (points.size > 2) {
                    // Only routes of three or more points get an additionalPoints value: the
                    // non-null interior points, so four points give two point elements.
                    val xml = StringBuilder("<points>")
                    for (point in points.drop(1).dropLast(1).filterNotNull()) {
                        xml.append(createPointXml(point))
                    }
                    xml.append("</points>")
                    xml.toString()
                } else null

                AddressFieldsParams(
                    startQuick = startPoint?.quick,
                    startAddressName = startPoint?.addressName,
                    startStreet = startPoint?.street,
                    startHouse = startPoint?.house,
                    startLatitude = startPoint?.latitude,
                    startLongitude = startPoint?.longitude,
                    startRem = startPoint?.rem,
                    endQuick = endPoint?.quick,
                    endAddressName = endPoint?.addressName,
                    endStreet = endPoint?.street,
                    endHouse = endPoint?.house,
                    endLatitude = endPoint?.latitude,
                    endLongitude = endPoint?.longitude,
                    endRem = endPoint?.rem,
                    additionalPoints = additionalPointsXml,
                    startPlaceId = startPoint?.placeId,
                    endPlaceId = endPoint?.placeId
                )
            }
        }

        // All point keys are collected here so that the filter below can drop the null ones in one
        // step.
        val pointParamsHolder = ArrayMap<String, Any?>(0)
        pointParamsHolder.put("startQuick", pointParams.startQuick)
        pointParamsHolder.put("startAddressName", pointParams.startAddressName)
        pointParamsHolder.put("startStreet", pointParams.startStreet)
        pointParamsHolder.put("startHouse", pointParams.startHouse)
        pointParamsHolder.put("startLatitude", pointParams.startLatitude)
        pointParamsHolder.put("startLongitude", pointParams.startLongitude)

        pointParamsHolder.put("endQuick", pointParams.endQuick)
        pointParamsHolder.put("endAddressName", pointParams.endAddressName)
        pointParamsHolder.put("endStreet", pointParams.endStreet)
        pointParamsHolder.put("endHouse", pointParams.endHouse)
        pointParamsHolder.put("endLatitude", pointParams.endLatitude)
        pointParamsHolder.put("endLongitude", pointParams.endLongitude)

        pointParamsHolder.put("startRem", pointParams.startRem)
        pointParamsHolder.put("endRem", pointParams.endRem)

        pointParamsHolder.put("additionalPoints", pointParams.additionalPoints)
        pointParamsHolder.put("startPlaceId", pointParams.startPlaceId)
        pointParamsHolder.put("endPlaceId", pointParams.endPlaceId)

        // Only non-null point values reach params, so unset fields leave no key behind.
        params.putAll(pointParamsHolder.filterValues { it != null })

        deliveryInfo?.let { params.put("deliveryInfo", it) }

        return OrderRequest(params)
    }

    /**
     * street, house, quick, addressName and rem pass through Lib.htmlSpecialChars before they go into the XML.
     */
    private fun createPointXml(point: OrderField): String {
        // A null field becomes an empty element, and the elements always come in the same order:
        // street, house, quick, addressName, place, latitude, longitude, rem.
        val pointXml = StringBuilder()
        pointXml.append("<point>")
            .append("<street>").append(Lib.htmlSpecialChars(point.street ?: "")).append("</street>")
            .append("<house>").append(Lib.htmlSpecialChars(point.house ?: "")).append("</house>")
            .append("<quick>").append(Lib.htmlSpecialChars(point.quick ?: "")).append("</quick>")
            .append("<addressName>").append(Lib.htmlSpecialChars(point.addressName ?: "")).append("</addressName>")
            .append("<place>").append(point.placeId ?: "").append("</place>")
            .append("<latitude>").append(point.latitude ?: "").append("</latitude>")
            .append("<longitude>").append(point.longitude ?: "").append("</longitude>")
            .append("<rem>").append(Lib.htmlSpecialChars(point.rem ?: "")).append("</rem>")
            .append("</point>")
        return pointXml.toString()
    }

    /**
     * The mask argument is ignored; this builds the same empty template as the no-argument
     * constructor.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(mask: Int) : this()

    // the favourite's description the edit-trip form edits (TripOrderPresenter.saveTemplate).
    var description: String? = null
}

/*
 * Holds one tariff parsed from JSON by Gson, using the serialized name on each field, and derives
 * from its code the categories, icon and picture the app shows. Setters are private, so fields
 * change only through Gson, clone() and ofCode. Every code check ignores case and treats a null
 * code as no match. clone() builds an independent tariff, equals compares the parsed fields, and
 * hashCode mixes fields that equals also compares, so equal tariffs hash alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.pyaterochka.client.R
import unnamed.TariffRouteMeta
import unnamed.RoutePointMeta

/**
 * clone() is overridden as public and fills a new instance by hand instead of calling
 * super.clone().
 */
class TaxiTariff : Cloneable {

    /**
     * classId stays 0 when the JSON has no ClassID; typeId() returns this value.
     */
    @SerializedName("ClassID")
    var classId: Int = 0
        private set

    @SerializedName("Code")
    var code: String? = null
        private set

    /**
     * name defaults to an empty string when the JSON has no Name; toString, equals and hashCode
     * all read it.
     */
    @SerializedName("Name")
    var name: String = ""
        private set

    @SerializedName("PricePrefix")
    var pricePrefix: String? = null
        private set

    @SerializedName("MinPriceString")
    var minPriceString: String? = null
        private set

    @SerializedName("Description")
    var description: String? = null
        private set

    /**
     * selectedDescription has no public getter; only clone, equals and hashCode read it.
     */
    @SerializedName("SelectedDescription")
    private var selectedDescription: String? = null

    @SerializedName("IsDefault")
    var isDefault: Int = 0
        private set

    @SerializedName("Taximeter")
    var taximeter: Int = 0
        private set

    @SerializedName("Services")
    var services: List<VisibilityHolder>? = null
        private set

    @SerializedName("Carriers")
    var carriers: List<SelectedInfo>? = null
        private set

    @SerializedName("ClientHint")
    var clientHint: String? = null
        private set

    @SerializedName("RouteMeta")
    var routeMeta: TariffRouteMeta? = null
        private set

    /**
     * This field defaults to true, and Gson keeps that default when the key is absent, because the
     * class has a no-argument constructor.
     */
    @SerializedName("NeedShowingCommentInAdditionals")
    var needShowingCommentInAdditionals: Boolean = true
        private set

    @SerializedName("MarketPlaceMeta")
    var marketPlaceMeta: MarketPlaceMeta? = null
        private set

    @SerializedName("WaitOfferSettings")
    var waitOfferSettings: WaitOfferSettings? = null
        private set

    @SerializedName("UiSettings")
    var uiSettings: UiSettings? = null
        private set

    /**
     * isRentAgreed counts only the value 1 as agreed; null and any other number read as not
     * agreed.
     */
    @SerializedName("RentAgree")
    private var rentAgree: Int? = null

    /**
     * This is the nullable backing value for isNew, where null reads as false.
     */
    @SerializedName("IsNew")
    private var isNewValue: Boolean? = null

    // SharedHelper 4 (the tariffs' update): a first tariff that needs an update has the route applied anew
    // (inferred key; the stand-in backend sends none).
    @SerializedName("NeedsUpdate")
    var needsUpdate: Boolean? = null

    /**
     * The == true turns a null code into false; a code such as "courier_new" still matches,
     * because case is ignored.
     */
    val isCourier: Boolean
        get() = code?.equals("COURIER_NEW", ignoreCase = true) == true

    /**
     * This is true for the courier code and two other codes, so every courier tariff is also a
     * delivery service; isSpecialTariff returns this value.
     */
    val isDeliveryService: Boolean
        get() = isCourier || code?.equals("BRING_A_PURCHASE_NEW", ignoreCase = true) == true || code?.equals("DeliveryNEW_ID", ignoreCase = true) == true

    val isEconomy: Boolean
        get() = code?.equals("CAR_ECONOMY", ignoreCase = true) == true

    /**
     * This covers the courier code and DeliveryNEW_ID only. It is a subset of isDeliveryService
     * that leaves out BRING_A_PURCHASE_NEW.
     */
    val isDelivery: Boolean
        get() = isCourier || code?.equals("DeliveryNEW_ID", ignoreCase = true) == true

    val isFoodsAndGoods: Boolean
        get() = code?.equals("Foods_and_Goods", ignoreCase = true) == true

    // Callers read the tariff under these names.
    fun routeSettings() = routeMeta
    fun services() = services
    /**
     * details and routeSettings() both return the same routeMeta reference.
     */
    val details get() = routeMeta
    fun typeId() = classId
    fun isSpecialTariff() = isDeliveryService
    /**
     * This is true whenever any routeMeta was parsed, even one that has no options.
     */
    fun isCustomTariff() = routeMeta != null
    /**
     * The property isCourier already compiles to a JVM getter named isCourier, so this function is
     * renamed to courier on the JVM to avoid a signature clash.
     */
    @JvmName("courier") fun isCourier() = isCourier

    val isNew: Boolean
        get() = isNewValue == true

    /**
     * For the Urgent code, carIcon also gives ic_taxi_fast.
     */
    val isUrgent: Boolean
        get() = code?.equals("Urgent", ignoreCase = true) == true


    /**
     * Lists are rebuilt from each element's copy(), and routeMeta and uiSettings are copied. The
     * clone shares the same marketPlaceMeta and waitOfferSettings objects with the source.
     */
    public override fun clone(): TaxiTariff =
        TaxiTariff().also {
            it.classId = classId
            it.code = code
            it.name = name
            it.pricePrefix = pricePrefix
            it.minPriceString = minPriceString
            it.description = description
            it.selectedDescription = selectedDescription
            it.isDefault = isDefault
            it.taximeter = taximeter
            it.services = services?.map { v -> v.copy() }
            it.carriers = carriers?.map { c -> c.copy() }
            it.clientHint = clientHint
            it.routeMeta = routeMeta?.clone()
            it.needShowingCommentInAdditionals = needShowingCommentInAdditionals
            it.marketPlaceMeta = marketPlaceMeta
            it.waitOfferSettings = waitOfferSettings
            it.uiSettings = uiSettings?.copy()
            it.rentAgree = rentAgree
            it.isNewValue = isNewValue
            it.needsUpdate = needsUpdate
        }


    /**
     * This is false when carriers is null or empty; otherwise it is true as soon as one carrier's
     * id equals carrierId.
     */
    fun hasCarrier(carrierId: Int): Boolean =
        carriers?.any { carrier -> carrier.id == carrierId } == true


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The comparison uses the exact runtime class, so only another TaxiTariff can be equal.
        if (other == null || other.javaClass != TaxiTariff::class.java) return false
        val that = other as TaxiTariff
        // needsUpdate takes part in the comparison as well, so two tariffs built from the same
        // data differ if only one of them is flagged for update.
        return classId == that.classId &&
                code == that.code &&
                name == that.name &&
                pricePrefix == that.pricePrefix &&
                minPriceString == that.minPriceString &&
                description == that.description &&
                selectedDescription == that.selectedDescription &&
                isDefault == that.isDefault &&
                taximeter == that.taximeter &&
                services == that.services &&
                carriers == that.carriers &&
                clientHint == that.clientHint &&
                routeMeta == that.routeMeta &&
                needShowingCommentInAdditionals == that.needShowingCommentInAdditionals &&
                marketPlaceMeta == that.marketPlaceMeta &&
                waitOfferSettings == that.waitOfferSettings &&
                uiSettings == that.uiSettings &&
                rentAgree == that.rentAgree &&
                isNewValue == that.isNewValue &&
                needsUpdate == that.needsUpdate
    }

    override fun hashCode(): Int {
        // The hash starts from classId and folds in each hashed field with the factor 31, using 0
        // for nulls; booleans and Ints contribute their own hash or value.
        var result = classId
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (pricePrefix?.hashCode() ?: 0)
        result = 31 * result + (minPriceString?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (selectedDescription?.hashCode() ?: 0)
        result = 31 * result + isDefault
        result = 31 * result + taximeter
        result = 31 * result + (services?.hashCode() ?: 0)
        result = 31 * result + (carriers?.hashCode() ?: 0)
        result = 31 * result + (clientHint?.hashCode() ?: 0)
        result = 31 * result + (routeMeta?.hashCode() ?: 0)
        result = 31 * result + needShowingCommentInAdditionals.hashCode()
        result = 31 * result
        result = 31 * result + (marketPlaceMeta?.hashCode() ?: 0)

        result = 31 * result + (uiSettings?.hashCode() ?: 0)
        result = 31 * result + (rentAgree?.hashCode() ?: 0)
        result = 31 * result + (isNewValue?.hashCode() ?: 0)
        result = 31 * result + (needsUpdate?.hashCode() ?: 0)
        return result
    }

    /**
     * This returns null when routeMeta or its options are null, or when i is outside the list,
     * including negative values; for example, with 2 options, i = 2 gives null.
     */
    fun getRouteItem(i: Int): RoutePointMeta? {
        val options = routeMeta?.options ?: return null
        return options.getOrNull(i)
    }

    /**
     * A null code becomes an empty string and so reaches the fallback icon. Some pairs of codes
     * share one icon, such as CAR_ECONOMY and Economy_corp.
     */
    val carIcon: Int
        get() = (code ?: "").let { c ->
            when {
                c.equals("CAR_ECONOMY", ignoreCase = true) ||
                        c.equals("Economy_corp", ignoreCase = true) -> R.drawable.ic_taxi_econom

                c.equals("Urgent", ignoreCase = true) ->
                    R.drawable.ic_taxi_fast

                c.equals("CAR_COMFORT", ignoreCase = true) ||
                        c.equals("COMFORT_corp", ignoreCase = true) ->
                    R.drawable.ic_taxi_comfort

                c.equals("CAR_BUSINESS", ignoreCase = true) ->
                    R.drawable.ic_taxi_business

                c.equals("Kompaktven_6", ignoreCase = true) ->
                    R.drawable.ic_taxi_compactvan

                c.equals("VAN_7", ignoreCase = true) ->
                    R.drawable.ic_taxi_minivan

                c.equals("Hourly_payment", ignoreCase = true) ||
                        c.equals("pochasovoy_corp", ignoreCase = true) ->
                    R.drawable.ic_taxi_hourly_rate

                else ->
                    R.drawable.ic_taxi_fallback
            }
        }

    /**
     * Only a parsed RentAgree of exactly 1 gives true.
     */
    val isRentAgreed: Boolean
        get() = rentAgree == 1

    /**
     * Unknown and null codes get ic_car, the same picture as CAR_ECONOMY, whereas carIcon has a
     * separate fallback; codes such as Taxi_RUS and the body and bus codes appear only here.
     */
    val carPicture: Int
        get() = (code ?: "").let { c ->
            when {
                c.equals("CAR_ECONOMY", ignoreCase = true) ->
                    R.drawable.ic_car

                c.equals("Taxi_RUS", ignoreCase = true) ->
                    R.drawable.ic_taxi

                c.equals("CAR_COMFORT", ignoreCase = true) ->
                    R.drawable.ic_comfort

                c.equals("CAR_BUSINESS", ignoreCase = true) ->
                    R.drawable.ic_business

                c.equals("Kompaktven_6", ignoreCase = true) ->
                    R.drawable.ic_compactvan

                c.equals("VAN_7", ignoreCase = true) ->
                    R.drawable.ic_minivan

                c.equals("Hourly_payment", ignoreCase = true) ->
                    R.drawable.ic_hourly_rate

                c.equals("Small_body", ignoreCase = true) ->
                    R.drawable.ic_small_body

                c.equals("Standard_body", ignoreCase = true) ->
                    R.drawable.ic_standard

                c.equals("Extended_body", ignoreCase = true) ->
                    R.drawable.ic_elongated_body

                c.equals("Large_body", ignoreCase = true) ->
                    R.drawable.ic_large_body

                c.equals("BUS_13", ignoreCase = true) ->
                    R.drawable.ic_bus_13_seats

                c.equals("BUS_25", ignoreCase = true) ->
                    R.drawable.ic_bus

                c.equals("EVACUATOR", ignoreCase = true) ->
                    R.drawable.ic_wrecker

                c.equals("PORTER", ignoreCase = true) ->
                    R.drawable.ic_loader

                c.equals("Personal_driver", ignoreCase = true) ->
                    R.drawable.ic_private_driver

                c.equals("Towing", ignoreCase = true) ->
                    R.drawable.ic_towing

                c.equals("Engine_starting", ignoreCase = true) ->
                    R.drawable.ic_engine_run

                c.equals("High_tonnage_body", ignoreCase = true) ->
                    R.drawable.ic_high_tonnage_body

                else ->
                    R.drawable.ic_car
            }
        }

    /**
     * This is true for any of four cleaning codes; a null code is compared as an empty string and
     * gives false.
     */
    val isCleaning: Boolean
        get() = (code ?: "").let { c ->
            c.equals("APARTMENT_CLEANING", ignoreCase = true) ||
                    c.equals("HOUSE_CLEANING", ignoreCase = true) ||
                    c.equals("OFFICE_CLEANING", ignoreCase = true) ||
                    c.equals("DRYCLEANING", ignoreCase = true)
        }

    /**
     * The check follows the same null and case rules as isEconomy; carIcon also maps COMFORT_corp
     * to the comfort icon, but this property does not.
     */
    val isComfort: Boolean
        get() = code?.equals("CAR_COMFORT", ignoreCase = true) == true

    /**
     * The result is the class id and the name joined by a space; for example, classId 3 and name
     * "Comfort" give "3 Comfort".
     */
    override fun toString(): String =
        String.format("%d %s", classId, name)

    companion object {
        /** A tariff of only this code: what the order panels' tariff icons (DialogFactory.getIconRes) read. */
        @JvmStatic
        fun ofCode(code: String?): TaxiTariff = TaxiTariff().also { it.code = code }
    }
}

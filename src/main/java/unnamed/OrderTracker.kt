/*
 * Turns order-screen actions into analytics events. Each event is an AnalyticsEvent with an
 * attribute map, handed to the analytics tracker, and most carry the binding provider's guid as
 * "uid". Screens call the short track and log aliases, which forward to the log methods further
 * down. The tracker also keeps state that later events depend on: the route last stored, the
 * origin and destination last reported, the city count, and flags such as buttonClicked and
 * calculationWarningShown. updateAddresses and setAddressAt share the address state, and
 * setAddressAt calls updateAddresses between its own steps.
 */
package unnamed

import unnamed.OrderFlowController
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

class OrderTracker(
    val analytics: AnalyticsTracker,
    val orderSource: OrderFlowController,
    val uidProvider: BindingProvider
) {
    /** The screens read the tracker as tracker and the order guid, sent as "uid", as userId(). */
    val tracker: AnalyticsTracker get() = analytics
    fun userId(): String = uidProvider.getGuid()
    /**
     * The private extension only forwards to getGuid, so every "uid" built with it equals
     * userId(). logOrderCreated differs, reading the guid from the order itself.
     */
    private fun BindingProvider.getDisplayText(): String = getGuid()
    // The order screens' listeners name these events so (OrderPanelListener2, SortCallback,
    // OrderPanelTask, ObserverDispatcher); the flags are the ones the events below read.
    fun trackDateChanged(date: Date?) = logTimeSelected(date)
    /**
     * The order tap sends cOrder through logOrder, an event separate from the bOrder that
     * logOrderCreated sends once an order exists.
     */
    fun trackOrderClick() = logOrder()
    // A created order, with the groups of the services chosen for it (OrderViewModel.submitOrder).
    fun track(order: OrderData, services: List<*>) = logOrderCreated(order, ArrayList(services.filterIsInstance<TariffCategory>()))
    // A tariff picked on the order panel (MultiTaskHandler 2), with the draft's services (inferred event).
    fun trackTariffSelected(name: String, services: List<VisibilityHolder>) = analytics.track(
        AnalyticsEvent(4, "tariffSelected", mapOf("name" to name, "services" to services.joinToString(",") { it.id.toString() }, "uid" to userId()))
    )
    /**
     * Both login cases end in the same bOrderLogin event, so the two are told apart only by when
     * they are called.
     */
    fun trackLoginRequired() = logOrderLogin()
    fun trackLoginShown() = logOrderLogin()
    fun trackPriceDetailsClick() = logPriceDetails()
    /**
     * Closing the panel is logged as sTimeNo, the same event logTimeSelected sends for a null
     * date.
     */
    fun trackPanelClosed() = logTimeNo()
    fun onTariffsShown() = logTariffsBlock()
    // OrderPanelObserver2 names the events ObserverDispatcher sends in the same cases: trackShow
    // where its 4/5/13 send logTariffType, clickTime where its 18 sends logCityCount.
    fun trackShow() = logTariffType()
    // OrderPanelCoroutine4's payment taps, logged as OrderServiceCoroutine logs them.
    fun logPaymentMethods() = logPay()
    // OrderServiceFragment's selectQuickAddress reports the picked chip so.
    fun logAddressSelected(position: Int, address: Address) = logSuggestChip(position, address)
    /**
     * clickTime stores the count through logCityCount, which logDriveButton later reads back from
     * cityCount.
     */
    fun clickTime(count: Int) = logCityCount(count)
    /**
     * preOrderRequested and callRequested both read and write buttonClicked. Setting either makes
     * the next logOrderCreated send "method" as "button", and that call then clears the flag to
     * false.
     */
    var preOrderRequested: Boolean
        get() = buttonClicked
        set(value) { buttonClicked = value }
    var callRequested: Boolean
        get() = buttonClicked
        set(value) { buttonClicked = value }
    /**
     * Exposes calculationWarningShown. Setting it to false or null lets
     * logCalculationWarningButton send its event again.
     */
    var showCalculationWarningButton: Boolean?
        get() = calculationWarningShown
        set(value) { calculationWarningShown = value }
    // The sheet observers: ObserverDispatcher 16 logs ServiceActionNone as logOrderError(-1) where
    // OrderPanelObserver2 calls it logHideBS(-1); both then clear the sheet-shown flag.
    fun logHideBS(reason: Int) = logOrderError(reason)
    /**
     * formShown holds the sheet-shown state, and bsShown reads and writes this same field, so the
     * two names always agree.
     */
    var formShown: Boolean = false
    var bsShown: Boolean
        get() = formShown
        set(value) { formShown = value }

    fun logTariffsBlock() {
        analytics.track(AnalyticsEvent(4, "wTariffsBlock", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }

    /**
     * Three states: null before any warning, true once sCalculationWarningButton has been sent,
     * and false when reset from outside.
     */
    var calculationWarningShown: Boolean? = null
    fun logCalculationWarningButton() {
        // Check-then-set makes the event fire once per reset; two calls in a row send one event.
        if (calculationWarningShown != true) {
            calculationWarningShown = true
            analytics.track(AnalyticsEvent(4, "sCalculationWarningButton", HashCombiner.single("uid", uidProvider.getDisplayText())))
        }
    }

    /**
     * The ids are joined with commas, and a null id appears as the text "null", e.g. [3, null]
     * gives "3,null".
     */
    fun logTariff(code: String, tariffIds: List<Int?>) {
        val attrs = mapOf<String, String?>(
            "code" to code,
            "screen" to "OrderFragment",
            "idTariffs" to tariffIds.joinToString(","),
            "uid" to uidProvider.getDisplayText()
        )
        analytics.track(AnalyticsEvent(4, "bTariff", attrs))
    }

    fun logTariffType() {
        // Payment and tariffs are read from the controller's current draft at call time, not
        // passed in by the caller.
        val order = orderSource.currentDraft()
        val paymentCode = order.paymentInfo?.code ?: ""
        val tariffIds = order.tariffs?.map { it.codeName }?.joinToString(",") ?: ""
        // Nothing is sent when the draft has neither a payment code nor tariff codes; either one
        // alone is enough to send.
        if (tariffIds.isBlank() && paymentCode.isBlank()) return
        val attrs = mapOf<String, String?>(
            "uid" to uidProvider.getDisplayText(),
            "payment_method" to paymentCode,
            "tariff_type" to tariffIds
        )
        analytics.track(AnalyticsEvent(4, "sInfoTariffType", attrs))
    }

    fun logTime() {
        val attrs = mapOf<String, String?>(
            "screen" to "OrderFragment",
            "uid" to uidProvider.getDisplayText()
        )
        analytics.track(AnalyticsEvent(4, "bTime", attrs))
    }

    companion object {
        @JvmStatic
        fun logDriveButton(tracker: OrderTracker) {
            // Each absent value becomes the pair "" to "". Map keys are unique, so several absent
            // values collapse into one empty-key entry, and the remaining keys keep the order
            // count, cityFrom, cityTo.
            val attrs = linkedMapOf<String, String>(
                tracker.cityCount?.let { count -> "count" to count.toString() } ?: ("" to ""),
                tracker.addresses?.getOrNull(0)?.cityId?.let { index -> "cityFrom" to index.toInt().toString() } ?: ("" to ""),
                tracker.addresses?.getOrNull(1)?.cityId?.let { index -> "cityTo" to index.toInt().toString() } ?: ("" to "")
            )
            tracker.analytics.track(AnalyticsEvent(4, "bGDriveBtn", attrs))
        }
    }

    fun logTimeNo() {
        analytics.track(AnalyticsEvent(4, "sTimeNo", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }

    fun logShiftMarks() {
        val attrs = mapOf<String, String?>(
            "screen" to "OrderFragment",
            "uid" to uidProvider.getDisplayText()
        )
        analytics.track(AnalyticsEvent(4, "sShiftMarks", attrs))
    }

    /**
     * The count is stored first so logDriveButton can send it again later. The cities come from
     * the first two stored addresses; with only an origin, the map holds count, cityFrom and one
     * empty-key pair.
     */
    fun logCityCount(count: Int) {
        cityCount = count
        val base = Pair("count", count.toString())
        val from = addresses?.getOrNull(0)?.cityId
            ?.let { Pair("cityFrom", it.toInt().toString()) }
            ?: Pair("", "")
        val to = addresses?.getOrNull(1)?.cityId
            ?.let { Pair("cityTo", it.toInt().toString()) }
            ?: Pair("", "")
        val attrs = mapOf(base, from, to)
        // This event goes through LayoutInflaterUtils.logEvent rather than analytics.track, with
        // the same tracker passed in.
        LayoutInflaterUtils.logEvent("wGDriveBtn", attrs, 4, analytics)
    }

    /**
     * A non-null date sends sTimePre. A null date sends sTimeNo, the same event logTimeNo sends.
     */
    fun logTimeSelected(date: Date?) {
        if (date != null) {
            analytics.track(AnalyticsEvent(4, "sTimePre", HashCombiner.single("uid", uidProvider.getDisplayText())))
        } else {
            analytics.track(AnalyticsEvent(4, "sTimeNo", HashCombiner.single("uid", uidProvider.getDisplayText())))
        }
    }

    fun logDelMark() {
        val attrs = mapOf<String, String?>(
            "screen" to "OrderFragment",
            "uid" to uidProvider.getDisplayText()
        )
        analytics.track(AnalyticsEvent(4, "sDelMark", attrs))
    }

    fun logPriceDetails() {
        analytics.track(AnalyticsEvent(4, "bPriceDetails", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }

    fun logPay() {
        val attrs = mapOf<String, String?>(
            "screen" to "OrderFragment",
            "uid" to uidProvider.getDisplayText()
        )
        analytics.track(AnalyticsEvent(4, "bPay", attrs))
    }

    /**
     * In a list of more than two items, the last position is the add-address row. With three
     * items, position 2 sends only bAddAddress. With two items, position 1 is not that row and
     * sends bWhere.
     */
    fun logWhence(position: Int, type: String?, items: ArrayList<*>) {
        if (items.size > 2 && position == items.size - 1) {
            analytics.track(
                AnalyticsEvent(
                    4, "bAddAddress", mapOf<String, String?>(
                        "uid" to uidProvider.getDisplayText(),
                        "screen" to "OrderFragment"
                    )
                )
            )
            return
        }
        // Any other position that is not the add-address row sends nothing.
        when (position) {
            0 -> {
                val params = mutableMapOf<String, String?>()
                params["uid"] = uidProvider.getDisplayText()
                params["screen"] = "OrderFragment"
                // "type" is added only when given, so a null type leaves the key out instead of
                // sending it empty.
                type?.let {
                    params["type"] = it
                }
                analytics.track(AnalyticsEvent(4, "bWhence", params))
            }

            1 -> {
                analytics.track(
                    AnalyticsEvent(
                        4, "bWhere", mapOf<String, String?>(
                            "uid" to uidProvider.getDisplayText(),
                            "screen" to "OrderFragment"
                        )
                    )
                )
            }
        }
    }

    /**
     * "direction" is "right" for true and "left" for false.
     */
    fun logSuggestSwipe(right: Boolean) {
        val attrs = mapOf<String, String?>(
            "uid" to uidProvider.getDisplayText(),
            "direction" to if (right) "right" else "left"
        )
        analytics.track(AnalyticsEvent(4, "bSuggestAddressChipsSwipe", attrs))
    }

    /**
     * Besides logging, the chip becomes the destination through setAddressAt with type Suggest.
     * That call forces updateAddresses to send sWhereOk for it.
     */
    fun logSuggestChip(position: Int, address: Address) {
        val attrs = mapOf<String, String?>(
            "uid" to uidProvider.getDisplayText(),
            "position" to position.toString(),
            "address_structure" to AddressFormatter.structure(address)
        )
        analytics.track(AnalyticsEvent(4, "bSuggestAddressChips", attrs))
        setAddressAt(1, address.copy(type = AddressType.Suggest), "OrderFragment")
    }

    fun logPayLogin() {
        analytics.track(AnalyticsEvent(4, "bPayLogin", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }

    fun logOrderLogin() {
        analytics.track(AnalyticsEvent(4, "bOrderLogin", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }

    /**
     * Reason -1 comes from logErrorType for errors it does not list, and from callers that log a
     * hidden sheet.
     */
    fun logOrderError(reason: Int) {
        val attrs = mapOf<String, String?>(
            "reason" to reason.toString(),
            "uid" to uidProvider.getDisplayText()
        )
        analytics.track(AnalyticsEvent(4, "sOrderError", attrs))
    }

    /**
     * A null error and SilentOrderError send nothing. Each listed error sends its own number as
     * the reason, and any other ErrorType, a plain ErrorType instance included, sends -1.
     */
    fun logErrorType(error: ErrorType?) {
        if (error != null) {
            val reason: Int? = when (error) {
                is SilentOrderError -> null
                is OrderError100 -> 100
                is OrderError101 -> 101
                is OrderError102 -> 102
                is OrderError103 -> 103
                is OrderError104 -> 104
                is OrderError105 -> 105
                is OrderError106 -> 106
                is OrderError107 -> 107
                is OrderError108 -> 108
                is OrderError109 -> 109
                is OrderError110 -> 110
                is OrderError111 -> 111
                is OrderError112 -> 112
                is OrderError113 -> 113
                is OrderError114 -> 114
                is OrderError115 -> 115
                is OrderError116 -> 116
                else -> -1
            }
            if (reason != null) {
                logOrderError(reason)
            }
        }
    }

    /**
     * Status is "2" for a Failure and "1" for a Success whose marker is valid, else "0"; marker
     * "*" gives "1" and marker "5" gives "0". Without price info, price and currency go empty,
     * demand_level is "none" without a demand, and a null result sends nothing.
     */
    fun logCalculation(result: CalculationResult?) {
        result?.let { calculation ->
            val priceInfo = (calculation as? Success)?.let { success -> success.value as PriceInfo? }
            val base = mapOf<String, String?>(
                "uid" to uidProvider.getDisplayText(),
                "status" to when {
                    calculation is Failure -> "2"
                    priceInfo?.marker?.let(::isValidMarker) == true -> "1"
                    else -> "0"
                },
                "details" to if (priceInfo?.details?.isNotEmpty() == true) "1" else "0",
                "price" to (priceInfo?.price ?: ""),
                "currency_code" to (priceInfo?.currency ?: ""),
                "demand_level" to (priceInfo?.demand).let { demand -> if (demand != null) demand.level else "none" }
            )
            analytics.track(AnalyticsEvent(4, "cPriceCalculated", base))
        }
    }

    /**
     * The work runs inside runCatching, so an exception while reading the order drops bOrder and
     * the follow-up events without any report.
     */
    fun logOrderCreated(order: OrderData, groups: ArrayList<TariffCategory>?) {
        runCatching {
            val paymentCode = order.paymentInfo?.code
            // "op" is "1" if any service has non-blank text, "0" if none does, and empty when the
            // order has no service list.
            val serviceFromPrices = order.services?.any { !it.text.isNullOrBlank() }
            val hasComment = !order.comment.isNullOrEmpty()
            val tariffs = ArrayList<Int>()
            // A null tariff counts as -1, so [5, null] gives "t" as "5,-1".
            order.tariffs?.let { tariffList ->
                tariffs.addAll(tariffList.map { it?.codeName ?: -1 })
            }
            val selectedServiceIds = ArrayList<Int?>()
            order.services?.forEach { service ->
                if (!service.text.isNullOrBlank()) {
                    selectedServiceIds.add(service.id)
                }
            }
            val ordId = order.orderId?.let { Pair("o_id", it.toString()) } ?: Pair("", "")
            // "marks" is the number of route points less one: three points give "2" and an empty
            // list gives "-1". "up" is "1" only when service id 274 has non-blank text. "o_id"
            // comes only with an order id; otherwise the empty pair adds an empty key.
            val attrs = mapOf<String, String?>(
                "uid" to (order.guid ?: ""),
                "p" to (paymentCode ?: ""),
                "op" to (serviceFromPrices?.let { if (it) "1" else "0" } ?: ""),
                "com" to if (hasComment) "1" else "0",
                "t" to if (tariffs.isNotEmpty()) tariffs.joinToString(",") else "",
                "up" to if (selectedServiceIds.toSet().contains(274)) "1" else "",
                "marks" to (order.routePoints.size - 1).toString(),
                "reforgid" to (order.referredOrgId?.toString() ?: ""),
                "method" to if (buttonClicked) "button" else "auto",
                ordId
            )
            analytics.track(AnalyticsEvent(4, "bOrder", attrs))
            // bDeliveryOrder is sent once when any tariff of the DELIVERY group shares a code with
            // an ordered tariff.
            groups?.firstOrNull { it.code == "DELIVERY" }?.tariffs?.firstOrNull { tariffs.contains(it.codeName) }?.let {
                analytics.track(AnalyticsEvent(4, "bDeliveryOrder", mapOf("uid" to (order.guid ?: ""))))
            }
            // Only the first matching DAILY_ESSENTIAL tariff decides. Code "Massage" sends
            // bOrderMassage, otherwise a cleaning tariff sends bOrderCleaning, otherwise nothing
            // is sent; both events go with 6 and no attributes.
            groups?.firstOrNull { it.code == "DAILY_ESSENTIAL" }?.tariffs?.firstOrNull { tariffs.contains(it.codeName) }?.let { tariff ->
                when {
                    tariff.code == "Massage" -> analytics.track(AnalyticsEvent(6, "bOrderMassage", null))
                    tariff.isCleaning -> analytics.track(AnalyticsEvent(6, "bOrderCleaning", null))
                }
            }
        }
        // The reset sits outside runCatching, so the next order starts as "auto" even when logging
        // failed.
        buttonClicked = false
    }

    var buttonClicked: Boolean = false

    /**
     * The marker is valid only when it is one character long and not a digit.
     */
    private fun isValidMarker(value: String): Boolean = value.length == 1 && value.toIntOrNull() == null

    /**
     * Route as last stored by updateAddresses, with trailing nulls removed. Null until the first
     * change is stored.
     */
    var addresses: ArrayList<Address?>? = null
    /**
     * Origin and destination last reported. They let repeats be skipped and let the origin's move
     * be measured.
     */
    var previousFrom: Address? = null
    var previousTo: Address? = null
    /**
     * setAddressAt sets this to make the next updateAddresses report an unchanged route.
     * updateAddresses clears it on every call.
     */
    var forceRefresh: Boolean = false
    /** Whether the next point added on the service screen is new: its first sAddMarkOk clears it (SuspendTaskLambda2 6). */
    var isNew: Boolean = true
    var cityCount: Int? = null
    fun updateAddresses(
        newAddresses: List<Address?>,
        driverInfo: Map<Int, DriverInfo>?,
        screen: String,
        force: Boolean
    ) {
        // Drop trailing null entries
        val trimmedAddresses =
            if (newAddresses.isEmpty()) emptyList()
            else {
                // indexOfLast finds the last non-null entry: [A, null, B, null] keeps [A, null,
                // B], and an all-null list gives -1 and so an empty route.
                when (val lastIndex = newAddresses.indexOfLast { it != null }) {
                    -1 -> emptyList()
                    else -> newAddresses.take(lastIndex + 1)
                }
            }

        val currentList = addresses
        val addressesChanged =
            currentList == null || currentList.size != trimmedAddresses.size || runCatching {
                trimmedAddresses.indices.any {
                    val newAddress = trimmedAddresses[it]
                    val currentAddress = currentList[it]
                    when {
                        newAddress == null -> currentAddress != null
                        currentAddress == null -> true
                        else -> newAddress != currentAddress
                    }
                }
            }.getOrDefault(false)

        // When the route neither changed nor was forced, nothing is sent and the stored route
        // stays as it was.
        if (addressesChanged || forceRefresh) {
            if (trimmedAddresses.isNotEmpty()) {
                val firstAddress = trimmedAddresses[0]
                // The origin is reported only when present and either forced or different from
                // previousFrom. A null first entry skips origin reporting.
                if (firstAddress != null && (force || firstAddress != previousFrom)
                ) {
                    val prev = previousFrom
                    val prevGeo = prev?.let { GeoPoints.toGeoPoint(it) }
                    val currGeo = GeoPoints.toGeoPoint(firstAddress)
                    // The distance from the previous origin is rounded up, so 12.3 becomes "13".
                    // With no previous origin or no geo point, "dict" is sent empty.
                    val distanceStr = if (prevGeo != null && currGeo != null) {
                        val distance = GeoMath.distance(prevGeo, currGeo)
                        ceil(distance).toInt().toString()
                    } else null

                    // previousFrom is updated before sending, so a later call with the same origin
                    // is skipped unless forced.
                    previousFrom = firstAddress

                    // Accuracy is left empty on forced refreshes such as setAddressAt, and zoom
                    // defaults to "0".
                    val baseAttrs = mapOf<String, String?>(
                        "dict" to (distanceStr ?: ""),
                        "accuracy" to if (forceRefresh) "" else (firstAddress.accuracy?.toString() ?: ""),
                        "zoom" to (firstAddress.zoom ?: 0).toString(),
                        "screen" to screen,
                        "request_id" to (firstAddress.requestId ?: ""),
                        "meeting_point" to (firstAddress.meetingPoint ?: ""),
                        "uid" to uidProvider.getDisplayText(),
                        "address_structure" to AddressFormatter.structure(firstAddress),
                        "type_filling" to (firstAddress.kind?.name?.lowercase(Locale.ROOT) ?: "")
                    )
                    analytics.track(AnalyticsEvent(4, "sWhenceOk", baseAttrs))

                    // For the origin, the automatic meeting point is reported only when the
                    // address was not picked on the map. The destination's check below has no such
                    // condition.
                    if (!firstAddress.meetingPoint.isNullOrBlank() && firstAddress.type != AddressType.Map) {
                        val meetPointAttrs = linkedMapOf<String, String?>(
                            "type" to "auto",
                            "screen" to screen,
                            "uid" to uidProvider.getDisplayText()
                        )
                        analytics.track(
                            AnalyticsEvent(
                                4,
                                "sReadyMeetPoint",
                                meetPointAttrs
                            )
                        )
                    }
                }

                // The destination is reported only for a two-point route. Trimming guarantees the
                // second entry is non-null there, and routes of three or more points send no
                // address sWhereOk.
                if (trimmedAddresses.size == 2 && trimmedAddresses[1] != null) {
                    val secondAddress = trimmedAddresses[1]!!
                    if (force || secondAddress != previousTo) {
                        previousTo = secondAddress

                        val attrs = mapOf<String, String?>(
                            "screen" to screen,
                            "request_id" to (secondAddress.requestId ?: ""),
                            "uid" to uidProvider.getDisplayText(),
                            "address_structure" to AddressFormatter.structure(secondAddress),
                            "type_filling" to (secondAddress.kind?.name?.lowercase(Locale.ROOT) ?: "")
                        )
                        analytics.track(AnalyticsEvent(4, "sWhereOk", attrs))

                        if (!secondAddress.meetingPoint.isNullOrBlank()) {
                            val meetPointAttrs = linkedMapOf<String, String?>(
                                "type" to "auto",
                                "screen" to screen,
                                "uid" to uidProvider.getDisplayText()
                            )
                            analytics.track(
                                AnalyticsEvent(
                                    4,
                                    "sReadyMeetPoint",
                                    meetPointAttrs
                                )
                            )
                        }
                    }
                } else if (driverInfo?.get(1) != null) {
                    // Without a reported destination, a driver entry at key 1 sends sWhereOk
                    // filled as "driver". This also covers one-point routes and routes of three or
                    // more points.
                    val attrs = mapOf<String, String?>(
                        "screen" to screen,
                        "uid" to uidProvider.getDisplayText(),
                        "type_filling" to "driver"
                    )
                    analytics.track(AnalyticsEvent(4, "sWhereOk", attrs))
                }
            }

            // The route is stored only here, as a copy of the trimmed list, so later comparisons
            // see it without trailing nulls.
            addresses = ArrayList(trimmedAddresses)
        }

        forceRefresh = false
    }

    /**
     * Index 0 gives [address]. Any other index gives [null, address], which places the address at
     * position 1; the stored origin is kept then. The call always forces reporting.
     */
    fun setAddressAt(index: Int, address: Address?, screen: String) {
        // Forcing makes updateAddresses report the address even when the route is unchanged.
        forceRefresh = true
        val origin = addresses?.getOrNull(0)
        val addressList = ArrayList<Address?>()
        // Index 0 passes a one-element route, so the stored route shrinks to that origin and any
        // destination is dropped. A null address leaves the route empty.
        if (index == 0) {
            addressList.add(address)
        } else {
            addressList.add(null); addressList.add(address)
        }
        updateAddresses(addressList, emptyMap(), screen, true)
        // The origin is put back after updateAddresses stored [null, address], so it is not
        // reported again; route [A, B] with C at index 1 ends as [A, C]. With no stored origin,
        // the route stays [null, C].
        if (index != 0 && origin != null && address != null) addresses?.set(0, origin)
    }

    var lastScreen: String = ""
    fun onScreenChanged(value: String) {
        // cPointMain is sent only when lastScreen is empty and the new value is one character
        // long.
        if (lastScreen.isEmpty() && value.length == 1) {
            analytics.track(
                AnalyticsEvent(
                    4, "cPointMain", mapOf<String, String?>(
                        "screen" to "OrderFragment",
                        "uid" to uidProvider.getDisplayText()
                    )
                )
            )
        }
        lastScreen = value
    }

    fun logMeetPointOpen(index: Int) {
        // Only index 0 is logged; other indexes send nothing.
        if (index == 0) {
            analytics.track(AnalyticsEvent(4, "cMeetPointScreenOpen", HashCombiner.single("uid", uidProvider.getDisplayText())))
        }
    }

    fun logClearMeetPoint(index: Int) {
        // As in logMeetPointOpen, only index 0 sends the event.
        if (index == 0) {
            analytics.track(AnalyticsEvent(4, "sClearMeetPointMain", HashCombiner.single("uid", uidProvider.getDisplayText())))
        }
    }

    fun logCalculationWarning() {
        analytics.track(AnalyticsEvent(4, "bCalculationWarning", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }

    fun logOrder() {
        analytics.track(AnalyticsEvent(4, "cOrder", HashCombiner.single("uid", uidProvider.getDisplayText())))
    }


    /** The address suggestion last shown on the service screen; each new price clears it (OrderServiceActionHandler 10). */
    var lastSuggestion: Any? = null

    /**
     * The service screen's dialog events pass here before they are shown (OrderServiceActionHandler 11);
     * the dialogs send their own wNotification events, so nothing more is sent here.
     */
    fun onAction(action: Any?) = Unit

    /** The order preparation state last tracked (ScreenStateHandler 17 compares quick addresses with it). */
    var lastState: OrderPreparationState? = null

    /**
     * Returns the same guid as userId().
     */
    fun getUserId(): String = userId()

    /** A service category picked on the categories screen (CategoriesActivityCallback; inferred event). */
    fun logItemSelected(item: ItemKey) {
        // The category is sent as the key's text, or as null when the item has no key.
        analytics.track(AnalyticsEvent(4, "bServiceCategory", mapOf("category" to item.key?.toString(), "uid" to uidProvider.getDisplayText())))
    }
}

// updateAddresses' reads of a route address that this Address doesn't hold: the fix accuracy, the
// map zoom it was picked at, the search request it came from and its meeting point. No source
// holds them, so they answer none and the events send them empty.
private val Address.accuracy: Float? get() = null
private val Address.zoom: Int? get() = null
private val Address.requestId: String? get() = null
private val Address.meetingPoint: String? get() = null
// "type_filling" reads the address's kind by its name (an enum in another Address version); this
// Address holds the kind as its text already.
private val String.name: String get() = this

/** The order errors logErrorType logs by reason (written: the first commit names them there alone; nothing raises them). */
open class ErrorType
/**
 * SilentOrderError makes logErrorType send nothing.
 */
object SilentOrderError : ErrorType()
/**
 * Each numbered object is logged by logErrorType with its own number as the reason.
 */
object OrderError100 : ErrorType()
object OrderError101 : ErrorType()
object OrderError102 : ErrorType()
object OrderError103 : ErrorType()
object OrderError104 : ErrorType()
object OrderError105 : ErrorType()
object OrderError106 : ErrorType()
object OrderError107 : ErrorType()
object OrderError108 : ErrorType()
object OrderError109 : ErrorType()
object OrderError110 : ErrorType()
object OrderError111 : ErrorType()
object OrderError112 : ErrorType()
object OrderError113 : ErrorType()
object OrderError114 : ErrorType()
object OrderError115 : ErrorType()
object OrderError116 : ErrorType()

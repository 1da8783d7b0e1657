/*
 * Turns server templates and route data into display text for a trip screen: ETA strings,
 * privacy-policy links, HTML with image spans in place of markers, a marketplace tariff URL, route
 * point items and point display names. The methods are independent, and the object holds no fields
 * or shared state. Each span builder parses the HTML with StringExtension.fromHtml first and then
 * finds its marker in the parsed plain text, so span offsets refer to the builder's text rather
 * than to the HTML source. The policy and span builders catch any Throwable, log it through AppLog
 * and return empty or plain text instead of failing.
 */
package unnamed

import unnamed.DeliveryInfo
import android.net.Uri

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

import com.pyaterochka.client.R
import com.priravik.tools.StringExtension

object TripTextFormatter {

    /**
     * Форматирует ETA водителя по шаблону.
     */
    @JvmStatic
    fun formatStatus(etaTemplate: String, minEta: Int, etaMs: Long): String {
        // The template holds two variants separated by "|||". The first is used while the driver
        // is more than minEta minutes away and carries the minutes placeholder; the second is used
        // once the driver is close. Parts after the second are ignored, and a template without the
        // separator is returned unchanged.
        val parts = etaTemplate.split("|||")
        
        if (parts.size > 1) {
            // Milliseconds become whole minutes, rounded up on any leftover second: 125000 ms is
            // 125 s, which is 2 minutes plus 1, so 3; 120000 ms gives exactly 2.
            val etaMins = (etaMs / 1000) / 60 + if ((etaMs / 1000) % 60 > 0) 1 else 0
            // The comparison is strict, so with minEta 3 an ETA of 3 minutes already takes the
            // second variant.
            return if (etaMins > minEta) {
                // The minutes are written in localized digits when LocaleUtils reports that the
                // locale uses them, and as plain ASCII digits otherwise.
                parts[0].replace("#minutes_to_driver_in_place#", 
                    if (LocaleUtils.usesLocalizedDigits()) ArabicDigits.localizeDigits(etaMins.toString()).toString() else etaMins.toString()
                )
            } else {
                parts[1]
            }
        }
        return etaTemplate
    }

    /**
     * Объединяет два списка VisibilityHolder.
     */
    @JvmStatic
    fun mergeVisibilityHolders(
        current: List<VisibilityHolder>?,
        incoming: List<VisibilityHolder>?
    ): ArrayList<VisibilityHolder>? {
        return when {
            // With no current items the incoming list is copied, giving null if it is null too.
            // With no incoming items the current list is copied. The caller therefore gets a new
            // list or null, never either input itself.
            current.isNullOrEmpty() -> incoming?.let { ArrayList(it) }
            incoming.isNullOrEmpty() -> ArrayList(current)
            else -> {
                val result = ArrayList<VisibilityHolder>()
                // The result follows the order of the current list. Incoming holders whose key
                // matches no current holder are not added, so the merge only updates keys that
                // already exist.
                for (old in current) {
                    var found = false
                    for (new in incoming) {
                        if (old.key() == new.key()) {
                            // For LIST fields the incoming holder replaces the old one only when
                            // AppUtils.listsEqual reports equal values; otherwise the old holder
                            // stays. Every other field type takes the incoming holder.
                            if (old.fieldType() == FieldType2.LIST) {
                                // Для списков сравниваем содержимое
                                if (AppUtils.listsEqual(old.values(), new.values())) result.add(new)
                                else result.add(old)
                            } else {
                                result.add(new)
                            }
                            found = true
                        }
                    }
                    // Current holders with no incoming match are kept as they are.
                    if (!found) result.add(old)
                }
                result
            }
        }
    }

    /**
     * Строит текст политики конфиденциальности.
     */
    fun buildPrivacyPolicy(
        localizedStringResolver: LocalizedStringResolver,
        timeValue: TimeValue?,
        enableOfferLinks: Boolean,
        host: String
    ): Spanned {
        return try {
            // Server-provided URLs take priority. The fixed offer links are used only when no
            // TimeValue exists and enableOfferLinks is set; in every other case the result is
            // empty.
            if (timeValue != null) {
                var personalUrl = timeValue.personalDataUrl
                var rulesUrl = timeValue.serviceRulesUrl
                // When both URLs are present, link_fmt wraps each one with its label, and the two
                // links fill the two arguments of privacy_policy_fmt, rules first.
                if (rulesUrl.isNotEmpty() && personalUrl.isNotEmpty()) {
                    val links = arrayOf(
                        String.format(
                            localizedStringResolver.getStringById(R.string.link_fmt),
                            rulesUrl,
                            localizedStringResolver.getStringById(R.string.service_rules)
                        ),
                        String.format(
                            localizedStringResolver.getStringById(R.string.link_fmt),
                            personalUrl,
                            localizedStringResolver.getStringById(R.string.personal_data)
                        )
                    )
                    StringExtension.fromHtml(
                        String.format(
                            localizedStringResolver.getStringById(R.string.privacy_policy_fmt),
                            links[0],
                            links[1]
                        )
                    )
                } else {
                    // When exactly one URL is present, that URL is linked with its own label
                    // through privacy_policy_fmt_simple. When neither is present, the
                    // service-rules label is linked to an empty URL.
                    val url = StringBuilder()
                    val textId: Int
                    when {
                        rulesUrl.isNotEmpty() -> {
                            textId = R.string.service_rules
                            url.append(rulesUrl)
                        }
                        personalUrl.isNotEmpty() -> {
                            textId = R.string.personal_data
                            url.append(personalUrl)
                        }
                        else -> textId = R.string.service_rules
                    }
                    val linkStr = String.format(
                        localizedStringResolver.getStringById(R.string.link_fmt),
                        url.toString(),
                        localizedStringResolver.getStringById(textId)
                    )
                    StringExtension.fromHtml(
                        String.format(
                            localizedStringResolver.getStringById(R.string.privacy_policy_fmt_simple),
                            linkStr
                        )
                    )
                }
            } else if (enableOfferLinks) {
                // Both pages are built from fixed addresses, with host inserted as a path segment.
                val personalLink = String.format(
                    localizedStringResolver.getStringById(R.string.link_fmt),
                    "http://service.example/$host/term/offer/",
                    localizedStringResolver.getStringById(R.string.service_rules)
                )
                val personalDataLink = String.format(
                    localizedStringResolver.getStringById(R.string.link_fmt),
                    "http://service-app.example/$host/privacy/",
                    localizedStringResolver.getStringById(R.string.personal_data)
                )
                StringExtension.fromHtml(
                    String.format(
                        localizedStringResolver.getStringById(R.string.privacy_policy_fmt),
                        personalLink,
                        personalDataLink
                    )
                )
            } else {
                SpannableString("")
            }
        } catch (e: Throwable) {
            // Any failure while resolving or formatting is logged, and an empty text is returned
            // so the caller still gets a Spanned.
            AppLog.logError(this, e)
            SpannableString("")
        }
    }

    /**
     * Применяет встроенный логотип к HTML строке.
     */
    fun withInlineLogo(context: Context, html: String, iconSize: Float): SpannableStringBuilder {
        val fromHtml = StringExtension.fromHtml(html)
        val builder = SpannableStringBuilder(fromHtml)
        return try {
            val drawable = context.getDrawable(R.drawable.ic_kaspro_inline_logo)
            if (drawable != null) {
                // The logo is scaled to a height of iconSize while keeping its aspect ratio. For
                // example, a 96×48 drawable with iconSize 24 gets a scale of 0.5 and bounds of
                // 48×24.
                val scale = iconSize / drawable.intrinsicHeight
                drawable.setBounds(0, 0, (drawable.intrinsicWidth * scale).toInt(), iconSize.toInt())
                // Only the first occurrence of the marker gets the logo. The 8 added to idx is the
                // marker's length, so the span covers the marker exactly.
                val idx = fromHtml.toString().indexOf("#Kaspro#", 0)
                if (idx != -1) {
                    builder.setSpan(InlineLogoSpan(drawable), idx, idx + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            builder
        } catch (e: Throwable) {
            AppLog.logError(this, e)
            builder
        }
    }

    /**
     * Применяет бейдж премиума к HTML строке.
     */
    fun withPremiumBadge(context: Context?, html: String?, iconSize: Float): SpannableStringBuilder {
        val fromHtml = StringExtension.fromHtml(html ?: "")
        val builder = SpannableStringBuilder(fromHtml)
        // Without a context no drawable can be loaded, so the parsed text is returned without
        // badges.
        if (context == null) return builder
        return try {
            val drawable = context.getDrawable(R.drawable.ic_premium_badge)
            val size = iconSize.toInt()
            // The badge is square, with iconSize on each side.
            drawable?.setBounds(0, 0, size, size)
            var i = -1
            // The loop runs only if the drawable loaded, and it puts a badge on every marker. The
            // first search starts at 0, and each later search starts 14 characters (the marker's
            // length) past the previous hit. For example, two back-to-back markers are found at 0
            // and 14.
            while (drawable != null) {
                i = fromHtml.toString().indexOf("#maximpremrub#", i + if (i == -1) 0 else 14)
                if (i == -1) break
                builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), i, i + 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            builder
        } catch (e: Throwable) {
            AppLog.logError(this, e)
            // On failure a fresh builder is made from the parsed text, which drops any badge spans
            // already set.
            SpannableStringBuilder(fromHtml)
        }
    }

    /**
     * Применяет плашку госномера с логотипом к HTML строке.
     */
    fun buildPlateText(context: Context?, html: String?, logo: Bitmap?, plate: Plate?): SpannableStringBuilder {
        // Null or blank HTML yields an empty builder without any parsing.
        if (html.isNullOrBlank()) return SpannableStringBuilder()
        val fromHtml = StringExtension.fromHtml(html)
        val builder = SpannableStringBuilder(fromHtml)
        return try {
            val idx = fromHtml.toString().indexOf("#plate#", 0)
            // The plate image is drawn only when a context, a plate and the marker are all
            // present. Otherwise the parsed text is returned unchanged, with the marker still in
            // it.
            if (context != null && plate != null && idx != -1) {
                // The system font scale from the current configuration is passed to the renderer
                // together with the logo and the plate.
                val renderedLogo = CommonUtils.renderLabeledBitmap(
                    context,
                    logo,
                    plate,
                    context.resources.configuration.fontScale
                )
                if (renderedLogo != null) {
                    // The 7 is the marker's length. Only the first marker is replaced, and a null
                    // render leaves the marker as text.
                    builder.setSpan(ImageSpan(context, renderedLogo), idx, idx + 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            builder
        } catch (e: Throwable) {
            AppLog.logError(this, e)
            builder
        }
    }

    /**
     * Собирает URL для тарифа маркетплейса.
     */
    @JvmStatic
    fun buildTaxiTariffUrl(
        tariff: TaxiTariff?,
        userId: Long,
        userName: String?,
        cityName: String?,
        points: ArrayList<Address>,
        locale: String
    ): String? {
        // The second route point, if there is one, supplies the address name and coordinates. A
        // point with no location gives 0.0, 0.0.
        val pointAddr = points.getOrNull(1)
        var geoPoint: LocationPoint? = null
        var name: String? = null
        
        pointAddr?.let {
            val location = it.location
            name = it.formatAddress(null)
            geoPoint = LocationPoint(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
        }

        // A null tariff or meta gives null. The return inside let exits the whole function with
        // null when the meta URL, which is its marketPlaceHost, is blank.
        return tariff?.marketPlaceMeta?.let { meta ->
            val urlStr = meta.url
            if (urlStr.isNullOrBlank()) return null
            
            // The parameters are appended to any query the meta URL already has, in this fixed
            // order.
            Uri.parse(meta.url).buildUpon().apply {
                appendQueryParameter("userId", userId.toString())
                appendQueryParameter("userName", userName)
                appendQueryParameter("addressName", name)
                appendQueryParameter("lat", geoPoint?.latitude.toString())
                appendQueryParameter("lon", geoPoint?.longitude.toString())
                appendQueryParameter("city", cityName)
                appendQueryParameter("host", meta.host)
                appendQueryParameter("locale", locale)
            }.build().toString()
        }
    }

    /**
     * Строит список RoutePointItem для точек маршрута.
     */
    @JvmStatic
    fun buildRoutePointItems(
        context: Context?,
        options: RouteOptions?,
        rawPoints: List<RoutePoint>,
        paymentMethod: Int?,
        summary: DeliveryInfo?,
        onItemCreated: CallbackDispatcher4?
    ): Pair<ArrayList<RoutePointItem>, RouteState2> {
        val items = ArrayList<RoutePointItem>(rawPoints.size)
        // Если следующая точка пустая, она пропускается
        var needCommentAdded = false

        // Each raw point either becomes an item or is skipped, when the item before it flagged it
        // as an empty follow-up. A skip resets the flag, so only the single point right after is
        // dropped. For example, with options null and points [A, empty, B]: A's next point has no
        // pointData and no meta among three points, so A gets needsComment, the empty point is
        // skipped, and B becomes the second item.
        rawPoints.forEachIndexed { index, routePoint ->
            if (!needCommentAdded) {
                // This requires options to be null or firstVisible to be true, a next point to
                // exist, and that next point to lack pointData.
                val nextHasNoAddress = (options == null || options.firstVisible == true) &&
                    rawPoints.size > index + 1 && rawPoints.getOrNull(index + 1)?.pointData == null

                val address = routePoint.pointData
                val meta = routePoint.meta
                
                // Points without an address prefer the meta title; among them, index 1 and any of
                // the last two points beyond index 1 count as destinations. Points with an address
                // use the meta title when it is non-empty; otherwise index 0 is the departure and
                // the last two points are destinations.
                val pointTitle = if (address == null) {
                    // Если нет адреса, используем название из метаданных или стандартное
                    if (index == 0) {
                        meta?.title ?: (context?.getString(R.string.PointOfDeparture))
                    } else if (index == 1 || (index >= rawPoints.size - 2 && index > 1)) {
                        meta?.title ?: (context?.getString(R.string.Destination))
                    } else {
                        meta?.title ?: (context?.getString(R.string.Address))
                    }
                } else {
                    if (meta?.title.isNullOrEmpty()) {
                        if (index == 0) {
                            context?.getString(R.string.PointOfDeparture)
                        } else if (index == rawPoints.size - 1 || index == rawPoints.size - 2) {
                            context?.getString(R.string.Destination)
                        } else {
                            context?.getString(R.string.Address)
                        }
                    } else {
                        meta?.title
                    }
                }

                // Points without pointData are never selected. The first point falls back from
                // startVisible to the meta flag and then to false. The last point of a two-point
                // route falls back from lastVisible to defaultVisible, then to the meta flag and
                // then to true. Every other point falls back from defaultVisible to the meta flag
                // and then to true.
                val isSelected = when {
                    routePoint.pointData != null -> if (index == 0) (options?.startVisible ?: meta?.isVisibleOnMap ?: false)
                                           else if (index == 1 && index == rawPoints.size - 1 && !nextHasNoAddress) (options?.lastVisible ?: options?.defaultVisible ?: meta?.isVisibleOnMap ?: true)
                                           else (options?.defaultVisible ?: meta?.isVisibleOnMap ?: true)
                    else -> false
                }

                val isDelivery = meta?.type == "delivery"
                // isVisible holds only for a non-final point whose meta has a type other than
                // "point", so a point without meta is never visible.
                val isVisibleOnMap = meta?.isFinal != true && meta?.type != null && meta.type != "point"
                
                var nextIsEmpty = false
                if (nextHasNoAddress) {
                    val nextMeta = rawPoints.getOrNull(index + 1)?.meta
                    // An empty next point is folded into this item only when it also has no meta
                    // and the route has more than two points. Otherwise it becomes its own item.
                    if (nextMeta == null && rawPoints.size > 2) {
                        nextIsEmpty = true
                        needCommentAdded = true
                    }
                }

                val point = routePoint.clone()
                // onItemCreated receives the index in rawPoints, not the item's position in items,
                // and the two differ once a point has been skipped.
                items.add(RoutePointItem().apply {
                    title = pointTitle
                    this.point = point
                    isFocused = false
                    this.isSelected = isSelected
                    isVisible = isVisibleOnMap
                    needsComment = nextIsEmpty
                    // This needs a non-null options with deliveryFlag false; with options null it
                    // stays false.
                    isDeliveryPoint = isDelivery && options?.deliveryFlag == false
                }.also { onItemCreated?.invoke(index, it) })
            } else {
                needCommentAdded = false
            }
        }

        val routeState = RouteState2(paymentMethod, summary)
        return Pair(items, routeState)
    }

    /**
     * Достает полное отображаемое имя точки с учетом индекса и саммари.
     */
    @JvmStatic
    fun getPointDisplayName(
        summary: DeliveryInfo?,
        point: RoutePoint?,
        index: Int
    ): String? {
        // If point or summary is null, the address name is used directly. Index 0 joins the
        // address name with the summary's departure title and subtitle, and any other index with
        // the stop at that index, through joinIgnoreIfEmpty with ", ". An empty joined result
        // falls back to the address name.
        val name = when {
            point == null || summary == null -> point?.pointData?.name
            index == 0 -> {
                val departure = summary.departure()
                StringExtension.joinIgnoreIfEmpty(", ", point.pointData?.name, departure?.title, departure?.subtitle)
            }
            else -> {
                val stop = summary.stop(index)
                val stopName = if (stop != null) {
                    StringExtension.joinIgnoreIfEmpty(", ", point.pointData?.name, stop.title, stop.subtitle)
                } else null
                if (stopName.isNullOrEmpty()) point.pointData?.name else stopName
            }
        }
        // A null or blank name falls back to the meta description, so a point with neither yields
        // null.
        return if (name.isNullOrBlank()) point?.meta?.description else name
    }
}

/*
 * buildTaxiTariffUrl and getPointDisplayName (back from TripTextFormatterLeftOut, inferred): the marketplace
 * tariff's page is its meta's market host; a route point's name is its address's title.
 */
private val MarketPlaceMeta.url get() = marketPlaceHost
private val Address.name get() = title

/** The route's payment method and points summary beside buildRoutePointItems' items. */
data class RouteState2(val paymentMethod: Int?, val summary: DeliveryInfo?)

/** The inline logo in a text (TripTextFormatter.withInlineLogo): the drawable in place of its marker. */
class InlineLogoSpan(drawable: android.graphics.drawable.Drawable) : ImageSpan(drawable)

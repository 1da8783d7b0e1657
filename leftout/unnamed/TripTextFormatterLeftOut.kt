/*
 * The members of TripTextFormatter that nothing in the tree calls, moved here verbatim:
 * buildRoutePointItems, buildPrivacyPolicy and withInlineLogo (buildTaxiTariffUrl and getPointDisplayName are back
 * since s16/start-b2), over types and members this tree does not hold (RouteState2, point visibility
 * flags, personalDataUrl/serviceRulesUrl, InlineLogoSpan). Left out of the build (see the
 * README's list of pending files).
 */
package unnamed


import unnamed.DeliveryInfo as PointsSummary
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

import com.pyaterochka.client.R
import com.priravik.tools.StringExtension


internal object TripTextFormatterLeftOut {
    /**
     * Строит список RoutePointItem для точек маршрута.
     */
    @JvmStatic
    fun buildRoutePointItems(
        context: Context?,
        options: RouteOptions?,
        rawPoints: List<RoutePoint>,
        paymentMethod: Int?,
        summary: PointsSummary?,
        onItemCreated: CallbackDispatcher4?
    ): Pair<ArrayList<RoutePointItem>, RouteState2> {
        val items = ArrayList<RoutePointItem>(rawPoints.size)
        // Если следующая точка пустая, она пропускается
        var needCommentAdded = false

        // When a point is followed by a point with neither address nor meta, that following point
        // is skipped and the current item gets needsComment instead.
        rawPoints.forEachIndexed { index, routePoint ->
            if (!needCommentAdded) {
                // Checked only when options are absent or firstVisible is true.
                val nextHasNoAddress = (options == null || options.firstVisible == true) &&
                    rawPoints.size > index + 1 && rawPoints.getOrNull(index + 1)?.pointData == null

                val address = routePoint.pointData
                val meta = routePoint.meta
                
                val pointTitle = if (address == null) {
                    // Если нет адреса, используем название из метаданных или стандартное
                    if (index == 0) {
                        // Only a null meta title falls back to the default here; an empty title is
                        // kept.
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

                val isSelected = when {
                    // Points without an address are never selected.
                    routePoint.pointData != null -> if (index == 0) (options?.startVisible ?: meta?.isVisibleOnMap ?: false)
                                           else if (index == 1 && index == rawPoints.size - 1 && !nextHasNoAddress) (options?.lastVisible ?: options?.defaultVisible ?: meta?.isVisibleOnMap ?: true)
                                           else (options?.defaultVisible ?: meta?.isVisibleOnMap ?: true)
                    else -> false
                }

                val isDelivery = meta?.type == "delivery"
                // Shown on the map only when meta has a type other than "point" and isFinal is not
                // true.
                val isVisibleOnMap = meta?.isFinal != true && meta?.type != null && meta.type != "point"
                
                var nextIsEmpty = false
                if (nextHasNoAddress) {
                    val nextMeta = rawPoints.getOrNull(index + 1)?.meta
                    // The skip is applied only for routes of more than two points.
                    if (nextMeta == null && rawPoints.size > 2) {
                        nextIsEmpty = true
                        needCommentAdded = true
                    }
                }

                val point = routePoint.clone()
                items.add(RoutePointItem().apply {
                    title = pointTitle
                    this.point = point
                    isFocused = false
                    this.isSelected = isSelected
                    isVisible = isVisibleOnMap
                    needsComment = nextIsEmpty
                    // A null deliveryFlag does not mark the point as a delivery point; it has to
                    // be explicitly false.
                    isDeliveryPoint = isDelivery && options?.deliveryFlag == false
                }.also { onItemCreated?.invoke(index, it) })
            } else {
                // Resets the flag so only one point is skipped and the next one is built normally.
                needCommentAdded = false
            }
        }

        val routeState = RouteState2(paymentMethod, summary)
        return Pair(items, routeState)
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
            if (timeValue != null) {
                var personalUrl = timeValue.personalDataUrl
                var rulesUrl = timeValue.serviceRulesUrl
                // Both URLs give the two-link text. With only one URL, the single-link text is
                // used.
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
                // No time value and offer links disabled produce empty text.
                SpannableString("")
            }
        } catch (e: Throwable) {
            // Any failure in the resolver, formatting or HTML parsing gives empty text instead of
            // throwing.
            AppLog.logError(this, e)
            SpannableString("")
        }
    }

    /**
     * Применяет встроенный логотип к HTML строке.
     */
    fun withInlineLogo(context: Context, html: String, iconSize: Float): SpannableStringBuilder {
        val fromHtml = StringExtension.fromHtml(html)
        // Marker positions come from fromHtml, which holds the same text as builder, so they index
        // builder directly.
        val builder = SpannableStringBuilder(fromHtml)
        return try {
            val drawable = context.getDrawable(R.drawable.ic_kaspro_inline_logo)
            if (drawable != null) {
                // Width keeps the drawable's aspect ratio: a 20x10 drawable with iconSize 30 gives
                // scale 3 and bounds 60x30.
                val scale = iconSize / drawable.intrinsicHeight
                drawable.setBounds(0, 0, (drawable.intrinsicWidth * scale).toInt(), iconSize.toInt())
                val idx = fromHtml.toString().indexOf("#Kaspro#", 0)
                if (idx != -1) {
                    // 8 is the length of "#Kaspro#". Only its first occurrence gets the logo.
                    builder.setSpan(InlineLogoSpan(drawable), idx, idx + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            builder
        } catch (e: Throwable) {
            AppLog.logError(this, e)
            builder
        }
    }
}

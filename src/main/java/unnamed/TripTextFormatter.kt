package unnamed

import unnamed.DeliveryInfo as PointsSummary
import android.net.Uri

import android.content.Context
import android.graphics.Bitmap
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
        // The template holds two variants split by "|||": the first when the ETA is above minEta,
        // the second otherwise. Parts after the second are ignored.
        val parts = etaTemplate.split("|||")
        
        if (parts.size > 1) {
            // Partial minutes round up: 61000 ms is 61 s, so 1 + 1 = 2 minutes, while 60000 ms
            // gives exactly 1.
            val etaMins = (etaMs / 1000) / 60 + if ((etaMs / 1000) % 60 > 0) 1 else 0
            return if (etaMins > minEta) {
                parts[0].replace("#minutes_to_driver_in_place#", 
                    if (LocaleUtils.usesLocalizedDigits()) ArabicDigits.localizeDigits(etaMins.toString()).toString() else etaMins.toString()
                )
            } else {
                parts[1]
            }
        }
        // A template without the separator is returned unchanged, with no minute substitution.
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
            // The result is null only when current is empty or null and incoming is null.
            current.isNullOrEmpty() -> incoming?.let { ArrayList(it) }
            incoming.isNullOrEmpty() -> ArrayList(current)
            else -> {
                val result = ArrayList<VisibilityHolder>()
                // The result keeps the order of current. Incoming holders whose key is not in
                // current are dropped.
                for (old in current) {
                    var found = false
                    for (new in incoming) {
                        if (old.key() == new.key()) {
                            // For LIST fields the incoming holder is taken only when its values
                            // equal the current ones; otherwise the current holder stays.
                            if (old.fieldType() == FieldType2.LIST) {
                                // Для списков сравниваем содержимое
                                if (AppUtils.listsEqual(old.values(), new.values())) result.add(new)
                                else result.add(old)
                            } else {
                                result.add(new)
                            }
                            // There is no break, so every incoming holder with the same key adds
                            // its own entry.
                            found = true
                        }
                    }
                    if (!found) result.add(old)
                }
                result
            }
        }
    }

    /**
     * Применяет бейдж премиума к HTML строке.
     */
    fun withPremiumBadge(context: Context?, html: String?, iconSize: Float): SpannableStringBuilder {
        val fromHtml = StringExtension.fromHtml(html ?: "")
        val builder = SpannableStringBuilder(fromHtml)
        // Without a context, the parsed text is returned with no badges.
        if (context == null) return builder
        return try {
            val drawable = context.getDrawable(R.drawable.ic_premium_badge)
            val size = iconSize.toInt()
            drawable?.setBounds(0, 0, size, size)
            var i = -1
            while (drawable != null) {
                // 14 is the length of "#maximpremrub#". The search resumes past the previous
                // marker, so every occurrence gets a badge.
                i = fromHtml.toString().indexOf("#maximpremrub#", i + if (i == -1) 0 else 14)
                if (i == -1) break
                builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), i, i + 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            builder
        } catch (e: Throwable) {
            AppLog.logError(this, e)
            // On failure, returns fresh text without any spans set before the error.
            SpannableStringBuilder(fromHtml)
        }
    }

    /**
     * Применяет плашку госномера с логотипом к HTML строке.
     */
    fun buildPlateText(context: Context?, html: String?, logo: Bitmap?, plate: Plate?): SpannableStringBuilder {
        // Blank or null HTML yields an empty builder.
        if (html.isNullOrBlank()) return SpannableStringBuilder()
        val fromHtml = StringExtension.fromHtml(html)
        val builder = SpannableStringBuilder(fromHtml)
        return try {
            val idx = fromHtml.toString().indexOf("#plate#", 0)
            if (context != null && plate != null && idx != -1) {
                val renderedLogo = CommonUtils.renderLabeledBitmap(
                    context,
                    logo,
                    plate,
                    context.resources.configuration.fontScale
                )
                if (renderedLogo != null) {
                    // 7 is the length of "#plate#". Only its first occurrence is replaced, and
                    // only when a bitmap was rendered.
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
        // Only the second point (index 1) feeds the address parameters. With fewer than two
        // points, name stays null and lat/lon are appended as the text "null".
        val pointAddr = points.getOrNull(1)
        var geoPoint: LocationPoint? = null
        var name: String? = null
        
        pointAddr?.let {
            val location = it.location
            name = it.formatAddress(null)
            // A point without a location is sent as 0.0, 0.0.
            geoPoint = LocationPoint(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
        }

        return tariff?.marketPlaceMeta?.let { meta ->
            val urlStr = meta.url
            // This returns from the whole function, so a blank URL yields null, just as a missing
            // tariff or meta does.
            if (urlStr.isNullOrBlank()) return null
            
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
     * Достает полное отображаемое имя точки с учетом индекса и саммари.
     */
    @JvmStatic
    fun getPointDisplayName(
        summary: PointsSummary?,
        point: RoutePoint?,
        index: Int
    ): String? {
        val name = when {
            // Without a summary, only the point's own name is used.
            point == null || summary == null -> point?.pointData?.name
            index == 0 -> {
                val departure = summary.departure()
                // Empty parts are left out of the join, so a missing subtitle leaves no trailing
                // ", ".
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
        // Falls back to the meta description when every name source is blank.
        return if (name.isNullOrBlank()) point?.meta?.description else name
    }
}

/*
 * buildTaxiTariffUrl and getPointDisplayName (back from TripTextFormatterLeftOut, inferred): the marketplace
 * tariff's page is its meta's market host; a route point's name is its address's title.
 */
private val MarketPlaceMeta.url get() = marketPlaceHost
private val Address.name get() = title

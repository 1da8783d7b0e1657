/*
 * DebtInfoBinding's uploadEvents, which nothing in the tree calls, moved here verbatim so that the
 * binding compiles: it is the Android datatransport uploader's batch loop over that library's
 * internal (R8-renamed) types. Left out of the build (see the README's list of pending files).
 * Also: members nothing in the tree calls: clearMarkers (maplibre Marker internals),
 * loadServiceClassItems, getFirstPlace, hasTariffDetails, awaitNonEmptyList and stopPulseAnimation
 * (OrderFormController, TariffsRepository, PulseAnimator, MapRenderer: declared nowhere).
 * (hasTariffDetails and buildCityItems went back into DebtInfoBinding: OrderFormController = OrderFlowViewModel.)
 * (showImage/showPlaceholder/showError went back into DebtInfoBinding as coil's Target onSuccess/onStart/onError.)
 * (loadServiceClassItems and awaitNonEmptyList went back into DebtInfoBinding: TariffsRepository = TariffGroupRepository.
 *  clearMarkers copies MapLibre's AnnotationManager.deselectMarkers (javap: selectedMarkers, isInfoWindowShown/hideInfoWindow).
 *  getFirstPlace went back too: the draft's route points, TariffPoint written plain.)
 * (stopPulseAnimation went back into DebtInfoBinding: MapRenderer = MapController, dispatch = MapCommands.post.)
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.drawable.Drawable
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.charset.Charset
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import org.maplibre.android.annotations.Marker

internal object DebtInfoBindingLeftOut {
    // Sends the pending event batches of a transport context until none are left or a transient error reschedules the upload.
    @Suppress("UNCHECKED_CAST")
    fun uploadEvents(transportContext: b50, attempt: Int) {
        // extras decides two things below: whether a metrics event is added to each batch, and
        // whether the destination and API key are parsed from it. sixth is the guard through which
        // every stored-batch access below goes.
        val extras = transportContext.b
        val guard = sixth as jx6
        val backend = (second as p45).a(transportContext.a)
        if (j50.OK == null) {
            throw NullPointerException("Null status")
        }
        // Holds the largest wait value from OK responses. It is passed to ox1 on a transient error
        // and to e71 when the loop ends.
        var maxNextRequestMillis = 0L
        // Each pass asks the guard whether more work remains and then fetches one batch. An empty
        // batch returns at once, so the final e71 call is skipped on that path.
        while (guard.z(xl8(this, transportContext, 0)) as Boolean) {
            val events = guard.z(xl8(this, transportContext, 1)) as Iterable<l40>
            if (!events.iterator().hasNext()) {
                return
            }
            // With no backend the batch is not sent and counts as a fatal error, so it follows the
            // same pc(18) path as other non-transient results.
            val response: c20 = if (backend == null) {
                rka.l(transportContext, "Uploader", "Unknown backend for %s, deleting event batch for it...")
                c20(j50.FATAL_ERROR, -1L)
            } else run send@{
                // Collects the payloads from event.c; when extras is present the metrics event is
                // appended to this same list.
                val eventsToSend = ArrayList<x30>()
                for (event in events) {
                    eventsToSend.add(event.c)
                }
                // The metrics object is read through the guard, and the two times come from
                // seventh and eighth. An IOException while encoding is swallowed, so the payload
                // holds whatever bytes were written before the failure.
                if (extras != null) {
                    val metricsGuard = ninth as jx6
                    val metrics = guard.z(vl8(metricsGuard, 0)) as y01
                    val builder = w30()
                    builder.h = HashMap()
                    builder.f = (seventh as f11).c()
                    builder.g_2 = (eighth as f11).c()
                    builder.a = "GDT_CLIENT_METRICS"
                    val encoding = wb2("proto")
                    val encoder = yd6.a
                    val stream = ByteArrayOutputStream()
                    try {
                        encoder.a(metrics, stream)
                    } catch (e: IOException) {
                    }
                    builder.e = sb2(encoding, stream.toByteArray())
                    eventsToSend.add((backend as tp0).a(builder.c()))
                }
                val cct = backend as tp0
                // Groups events by name while keeping insertion order within each group. Names
                // "1", "1", "x" give two groups, and the order of groups is not fixed because a
                // HashMap is used.
                val eventsByName = HashMap<String?, MutableList<x30>>()
                for (event in eventsToSend) {
                    val name = event.a
                    if (!eventsByName.containsKey(name)) {
                        val list = ArrayList<x30>()
                        list.add(event)
                        eventsByName[name] = list
                    } else {
                        eventsByName[name]!!.add(event)
                    }
                }
                // Each group becomes one request. The device fields are read from the first event
                // of the group only, and the two times are read again for each group.
                val requests = ArrayList<i40>()
                for (entry in eventsByName.entries) {
                    val firstEvent = entry.value[0]
                    val qosTier = vh6.DEFAULT
                    val eventMillis = cct.f.c()
                    val uptimeMillis = cct.e.c()
                    val clientType = w01.ANDROID_FIREBASE
                    val sdkVersion = firstEvent.b("sdk-version")
                    val model = firstEvent.a("model")
                    val hardware = firstEvent.a("hardware")
                    val device = firstEvent.a("device")
                    val product = firstEvent.a("product")
                    val osBuild = firstEvent.a("os-uild")
                    val manufacturer = firstEvent.a("manufacturer")
                    val fingerprint = firstEvent.a("fingerprint")
                    val country = firstEvent.a("country")
                    val locale = firstEvent.a("locale")
                    val mccMnc = firstEvent.a("mcc_mnc")
                    val applicationBuild = firstEvent.a("application_build")
                    val androidInfo = b20(
                        sdkVersion, model, hardware, device, product, osBuild,
                        manufacturer, fingerprint, locale, country, mccMnc, applicationBuild
                    )
                    val clientInfo = e20(clientType, androidInfo)
                    var logSource: Int?
                    var logSourceName: String?
                    try {
                        // A numeric key becomes logSource and any other key becomes logSourceName.
                        // For example, "1000" gives 1000 and null, "abc" gives null and "abc", and
                        // a null key fails parsing, so both are null.
                        logSource = Integer.parseInt(entry.key)
                        logSourceName = null
                    } catch (e: NumberFormatException) {
                        logSourceName = entry.key
                        logSource = null
                    }
                    val logEvents = ArrayList<h40>()
                    for (event in entry.value) {
                        val payload = event.c
                        val encryptedIds = event.j
                        val encoding = payload.a
                        val bytes = payload.b
                        // A fresh instance serves as the builder for each log event: fifth holds
                        // proto bytes, sixth holds JSON text, and the other slots are filled
                        // below.
                        val builder: DebtInfoBinding
                        if (encoding.equals(wb2("proto"))) {
                            builder = DebtInfoBinding()
                            builder.fifth = bytes
                        } else {
                            if (!encoding.equals(wb2("json"))) {
                                val tag = "TRuntime." + "CctTransportBackend"
                                // Events with any other encoding are dropped from the request; the
                                // warning is written only when the tag allows warning-level
                                // logging.
                                if (Log.isLoggable(tag, 5)) {
                                    Log.w(tag, "Received event of unsupported encoding " + encoding + ". Skipping...")
                                }
                                continue
                            }
                            val json = String(bytes, Charset.forName("UTF-8"))
                            builder = DebtInfoBinding()
                            builder.sixth = json
                        }
                        builder.first = event.d
                        builder.fourth = event.e
                        // A missing offset becomes 0, while a non-numeric value throws
                        // NumberFormatException, which is not caught in this method.
                        val tzOffset = event.f["tz-offset"] as String?
                        builder.seventh = if (tzOffset == null) 0L else tzOffset.toLong()
                        val networkType = mb5.forNumber(event.b("net-type"))
                        val mobileSubtype = lb5.forNumber(event.b("mobile-subtype"))
                        builder.eighth = k40(networkType, mobileSubtype)
                        val eventCode = event.b
                        if (eventCode != null) {
                            builder.second = eventCode
                        }
                        val productId = event.g
                        if (productId != null) {
                            builder.third = f20(b40(a40(productId)), d51.EVENT_OVERRIDE)
                        }
                        val clearIds = event.i
                        if (clearIds != null || encryptedIds != null) {
                            builder.ninth = z30(clearIds, encryptedIds)
                        }
                        // seventh is always assigned just above, so in practice only the two time
                        // slots can be reported here.
                        var missing = if (builder.first as Long? == null) " eventTimeMs" else ""
                        if (builder.fourth as Long? == null) {
                            missing += " eventUptimeMs"
                        }
                        if (builder.seventh as Long? == null) {
                            missing += " timezoneOffsetSeconds"
                        }
                        if (missing.isNotEmpty()) {
                            throw IllegalStateException("Missing required properties:" + missing)
                        }
                        // The slots are read back in fixed order, so the field-to-slot mapping
                        // above must match these positions.
                        logEvents.add(
                            h40(
                                builder.first as Long,
                                builder.second as Int?,
                                builder.third as f20?,
                                builder.fourth as Long,
                                builder.fifth as ByteArray?,
                                builder.sixth as String?,
                                builder.seventh as Long,
                                builder.eighth as k40?,
                                builder.ninth as z30?
                            )
                        )
                    }
                    requests.add(i40(eventMillis, uptimeMillis, clientInfo, logSource, logSourceName, logEvents, qosTier))
                }
                val batch = d20(requests)
                // The default URL and no API key are used unless extras parses into a destination.
                // A parse failure returns FATAL_ERROR from the send block only, so the batch still
                // goes through the status handling below.
                var url = cct.d
                var apiKey: String? = null
                if (extras != null) {
                    try {
                        val destination = si0.a(extras)
                        apiKey = destination.b
                        val endpoint = destination.a
                        if (endpoint != null) {
                            url = tp0.b(endpoint)
                        }
                    } catch (e: IllegalArgumentException) {
                        return@send c20(j50.FATAL_ERROR, -1L)
                    }
                }
                try {
                    var request = a11(url, batch, apiKey, 21)
                    val sender = n8(cct, 5)
                    // At most five sends happen. The counter drops to 4, 3, 2, 1 and then 0 after
                    // the fifth send, and the last response is used even if it is another
                    // redirect.
                    var redirectsLeft = 5
                    var httpResponse: sp0
                    var redirected: Boolean
                    do {
                        httpResponse = sender.f(request)
                        val redirect = httpResponse.b
                        redirected = redirect != null
                        if (redirect != null) {
                            rka.l(redirect, "CctTransportBackend", "Following redirect to: %s")
                            // The redirected request keeps the batch and API key of the previous
                            // request.
                            request = a11(redirect, request.c as d20, request.d as String?, 21)
                        }
                    } while (redirected && --redirectsLeft >= 1)
                    val code = httpResponse.a
                    // 200 is OK, with the response's wait value. 400 is an invalid payload. Other
                    // codes below 500 except 404 are fatal, and 404, codes of 500 and above, and
                    // IO failures are transient.
                    if (code == 200) {
                        c20(j50.OK, httpResponse.c)
                    } else if (code < 500 && code != 404) {
                        if (code == 400) {
                            c20(j50.INVALID_PAYLOAD, -1L)
                        } else {
                            c20(j50.FATAL_ERROR, -1L)
                        }
                    } else {
                        c20(j50.TRANSIENT_ERROR, -1L)
                    }
                } catch (e: IOException) {
                    rka.n(e, "CctTransportBackend", "Could not make request to the backend")
                    c20(j50.TRANSIENT_ERROR, -1L)
                }
            }
            val status = response.a
            // A transient error passes the batch to ox1, reschedules with attempt + 1 through
            // fourth, and returns. Later batches and the final e71 call wait for that retry.
            if (status == j50.TRANSIENT_ERROR) {
                guard.z(ox1(this, events, transportContext, maxNextRequestMillis))
                (fourth as t52).I(transportContext, attempt + 1, true)
                return
            }
            // Runs for every non-transient status, including OK, invalid payload and fatal error.
            guard.z(pc(18, this, events))
            if (status == j50.OK) {
                maxNextRequestMillis = Math.max(maxNextRequestMillis, response.b)
                if (extras != null) {
                    guard.z(ib4(this, 22))
                }
            } else if (status == j50.INVALID_PAYLOAD) {
                // Counts events per name, so two "a" events and one "b" give {a=2, b=1}, which is
                // handed to pc(19).
                val countsByName = HashMap<String?, Int>()
                for (event in events) {
                    val name = event.c.a
                    if (!countsByName.containsKey(name)) {
                        countsByName[name] = 1
                        continue
                    }
                    countsByName[name] = countsByName[name]!! + 1
                }
                guard.z(pc(19, this, countsByName))
            }
        }
        // Reached only when the guard reports that no work remains, and it carries the largest
        // wait value seen.
        guard.z(e71(this, transportContext, maxNextRequestMillis))
    }
}

    @Suppress("UNCHECKED_CAST")
    fun clearMarkers() {
        // fifth must hold a mutable list of markers; an empty list returns before the scan.
        val markerList = fifth as ArrayList<Marker?>
        if (markerList.isEmpty()) {
            return
        }
        // The whole scan runs before clear, so every shown info window is hidden before the list
        // is emptied.
        for (marker in markerList) {
            // A flagged marker has its info window hidden.
            if (marker != null && marker.b) {
                marker.hideInfoWindow()
            }
        }
        markerList.clear()
    }

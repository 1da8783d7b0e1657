/*
 * Converts Address objects to and from a Parcel, turns map circle markers into GeoJSON point
 * features, and builds keyed JSON lists, data stores and a carriers panel. It also checks whether
 * the tracking service is running. One class implements many callback interfaces, most of them as
 * no-ops. readAddress and writeAddress must walk the same field order, with matching null flags
 * and the -1 timestamp sentinel on both sides, and createFromParcel and writeToParcel simply
 * delegate to them. The logging helpers share one tag and one level check, and no instance state
 * is held.
 */
package unnamed

import unnamed.Preconditions
import com.google.gson.Gson
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.util.Log

import androidx.datastore.core.CorruptionException

import com.google.gson.JsonObject
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel

import java.io.File
import java.io.IOException
import java.nio.file.Files

import org.json.JSONObject
import org.maplibre.geojson.Feature
import org.maplibre.geojson.Point

open class CircleFeatureMapper : FeatureMapper, ParcelAdapter, JsonSource {
    /**
     * Each field below is a separate new instance rather than one shared object; because the class
     * has no fields, the CircleFeatureMapper ones behave identically.
     */
    companion object {
        @JvmField
        val INSTANCE = CircleFeatureMapper()

        @JvmField
        val FEATURE_MAPPER = CircleFeatureMapper()

        @JvmField
        val SERVICE_MONITOR = CircleFeatureMapper()

        @JvmField
        val LOGGER = CircleFeatureMapper()

        @JvmField
        val PRIMARY_VARIANT = VariantHandler(1)

        @JvmField
        val DEFAULT_VARIANT = VariantHandler(0)

        @JvmField
        val ADDRESS_PARCELER = CircleFeatureMapper()

        @JvmField
        val CORRUPTION_HANDLER = CircleFeatureMapper()

        @JvmField
        val SCROLL_LISTENER = CircleFeatureMapper()

        /**
         * Reads an Address in exactly the order writeAddress writes it, so moving, adding or
         * removing a read in one method without the other misaligns every later value. Nullable
         * integers and doubles go through AndroidUtils helpers that pair with the matching write
         * helpers.
         */
        @JvmStatic
        fun readAddress(parcel: Parcel): Address? {
            val values: AddressType?
            val point5: GeoLocation?
            val empty: MapCoordinate?
            val integerOrNull = AndroidUtils.readIntegerOrNull(parcel)
            val string = parcel.readString()
            val string2 = parcel.readString()
            val integerOrNull2 = AndroidUtils.readIntegerOrNull(parcel)
            val string3 = parcel.readString()
            val integerOrNull3 = AndroidUtils.readIntegerOrNull(parcel)
            val string4 = parcel.readString()
            // -1 marks a missing value
            val long1 = parcel.readLong()
            // writeAddress stores a null timestamp as -1, so -1 comes back as null; a genuine
            // timestamp of -1 therefore cannot survive the round trip.
            val valueOf: Long? = if (long1 != -1L) long1 else null
            val string5 = parcel.readString()
            val integerOrNull4 = AndroidUtils.readIntegerOrNull(parcel)
            val integerOrNull5 = AndroidUtils.readIntegerOrNull(parcel)
            val integerOrNull6 = AndroidUtils.readIntegerOrNull(parcel)
            val string6 = parcel.readString()
            val string7 = parcel.readString()
            val string8 = parcel.readString()
            val string9 = parcel.readString()
            // A zero byte means writeAddress saw a null location and wrote no coordinates, so no
            // doubles are read for it.
            if (parcel.readByte().toInt() == 0) {
                point5 = null
            } else {
                val doubleOrNull = AndroidUtils.readDoubleOrNull(parcel)
                val doubleOrNull2 = AndroidUtils.readDoubleOrNull(parcel)
                point5 = GeoLocation(doubleOrNull, doubleOrNull2)
            }

            // The same presence byte rule applies to the map location: no doubles follow a zero
            // byte.
            if (parcel.readByte().toInt() == 0) {
                empty = null
            } else {
                val doubleOrNull3 = AndroidUtils.readDoubleOrNull(parcel)
                val doubleOrNull4 = AndroidUtils.readDoubleOrNull(parcel)
                empty = MapCoordinate(doubleOrNull3, doubleOrNull4)
            }

            val string10 = parcel.readString()

            // updatedAt is written as a plain long with no sentinel, so it is read
            // unconditionally.
            val v = parcel.readLong()

            val string11 = parcel.readString()
            val string12 = parcel.readString()
            val string13 = parcel.readString()
            val string14 = parcel.readString()
            // A nonzero flag is followed by the type's constant name. A null name is passed to
            // Preconditions.throwIllegalArgument, and the method returns null instead of an Address.
            if (parcel.readByte().toInt() != 0) {
                val string15 = parcel.readString()
                if (string15 == null) {
                    Preconditions.throwIllegalArgument("Required value was null.")
                    return null
                }
                values = AddressType.valueOf(string15)
            } else {
                values = null
            }

            val integerOrNull7 = AndroidUtils.readIntegerOrNull(parcel)
            val integerOrNull8 = AndroidUtils.readIntegerOrNull(parcel)
            // position is a non-null int written with writeInt, so it needs no null helper.
            val int1 = parcel.readInt()
            val string16 = parcel.readString()
            return Address(integerOrNull, string, string2, integerOrNull2, string3, integerOrNull3, string4, valueOf, string5, integerOrNull4, integerOrNull5, integerOrNull6, string6, string7, string8, string9, point5, empty, string10, v, string11, string12, string13, string14, values, integerOrNull7, integerOrNull8, int1, string16)
        }

        @JvmStatic
        fun toKeyedJsonList(list: List<*>?): List<KeyedJson> {
            val outcome = runCatching {
                val converter = Gson()
                val result = ArrayList<KeyedJson>()
                if (list != null) {
                    for (element in list) {
                        val item = element as KeyedItem?
                        // items that fail to convert are skipped
                        val entry = runCatching {
                            if (item != null) {
                                var key = item.key()
                                if (key != null) {
                                    // An empty key is treated like a missing one, so the item is
                                    // skipped rather than stored under "".
                                    if (key.length <= 0) {
                                        key = null
                                    }
                                    if (key != null) KeyedJson(key, converter.toJson(item)) else null
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }.getOrNull()
                        if (entry != null) {
                            result.add(entry)
                        }
                    }
                }
                result
            }
            return if (outcome.exceptionOrNull() != null) ArrayList() else outcome.getOrThrow()
        }

        /**
         * The listeners go to the panel constructor and the options go into fragment arguments
         * under fixed string keys. selectedTariffs holds just this one tariff id; for example, id
         * 7 gives the list [7].
         */
        @JvmStatic
        fun newCarriersPanel(
            tariff: Tariff,
            canCalculate: Boolean,
            tariffInfoEnabled: Boolean,
            listener: Function1<*, *>,
            infoListener: Function1<*, *>
        ): PriravikCarriersPanel {
            val panel = PriravikCarriersPanel(listener as (Any?) -> Unit, infoListener as (Any?) -> Unit)
            val bundle = Bundle()
            bundle.putBoolean("tariffInfoEnabled", tariffInfoEnabled)
            bundle.putIntegerArrayList("selectedTariffs", ArrayLists.fromArray(arrayOf(tariff.id())))
            bundle.putBoolean("canCalculate", canCalculate)
            panel.arguments = bundle
            return panel
        }

        /**
         * Writes fields in the order readAddress reads them, so both methods must change together.
         */
        @JvmStatic
        fun writeAddress(address: Address, parcel: Parcel) {
            AndroidUtils.writeIntegerOrNull(parcel, address.placeId)
            parcel.writeString(address.title)
            parcel.writeString(address.subtitle)
            AndroidUtils.writeIntegerOrNull(parcel, address.cityId)
            parcel.writeString(address.cityName)
            AndroidUtils.writeIntegerOrNull(parcel, address.regionId)
            parcel.writeString(address.regionName)
            val h = address.timestamp
            // A null timestamp becomes the -1 sentinel that readAddress maps back to null.
            parcel.writeLong(if (h != null) h else -1L)
            parcel.writeString(address.house)
            AndroidUtils.writeIntegerOrNull(parcel, address.objectId)
            AndroidUtils.writeIntegerOrNull(parcel, address.objectType)
            AndroidUtils.writeIntegerOrNull(parcel, address.groupId)
            parcel.writeString(address.street)
            parcel.writeString(address.entrance)
            parcel.writeString(address.comment)
            parcel.writeString(address.fullAddress)

            val point = address.location
            // A presence byte, 0 or 1, precedes each optional point so the reader knows whether
            // two coordinates follow.
            if (point == null) {
                parcel.writeByte(0)
            } else {
                parcel.writeByte(1)
                AndroidUtils.writeDoubleOrNull(parcel, point.latitude)
                AndroidUtils.writeDoubleOrNull(parcel, point.longitude)
            }

            val coordinate = address.mapLocation
            if (coordinate == null) {
                parcel.writeByte(0)
            } else {
                parcel.writeByte(1)
                AndroidUtils.writeDoubleOrNull(parcel, coordinate.latitude)
                AndroidUtils.writeDoubleOrNull(parcel, coordinate.longitude)
            }
            parcel.writeString(address.source)
            parcel.writeLong(address.updatedAt)
            parcel.writeString(address.countryCode)
            parcel.writeString(address.description)
            parcel.writeString(address.kind)
            parcel.writeString(address.iconUrl)
            val nv = address.type
            // The type is stored by name and restored with AddressType.valueOf, so the reader
            // needs a constant with exactly the same name.
            if (nv == null) {
                parcel.writeByte(0)
            } else {
                parcel.writeByte(1)
                parcel.writeString(nv.name)
            }
            AndroidUtils.writeIntegerOrNull(parcel, address.distance)
            AndroidUtils.writeIntegerOrNull(parcel, address.duration)
            parcel.writeInt(address.position)
            parcel.writeString(address.extra)
        }
    }

    /**
     * The object must be an Address; any other type throws ClassCastException.
     */
    override fun writeToParcel(obj: Any?, parcel: Parcel, flags: Int) {
        writeAddress(obj as Address, parcel)
    }

    fun isEmptyText(charSequence: CharSequence?): Boolean {
        return false
    }

    /**
     * Delegates to readAddress, so the result is null when a type flag is set but its name is
     * missing.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        return readAddress(parcel)
    }

    /**
     * Casts the object to MapCircleMarker, so any other type throws. Colour (as a hex string),
     * radius, fill flag and stroke width become feature properties under fixed names. The geometry
     * is a point built longitude first, as GeoJSON requires.
     */
    override fun toFeature(obj: Any?): Feature {
        val kr = obj as MapCircleMarker
        val jsonObject = JsonObject()
        jsonObject.addProperty("PULSE_COLOR_PROPERTY", ColorUtils.toHexString(kr.color))
        jsonObject.addProperty("PULSE_RADIUS_PROPERTY", kr.radiusPx)
        jsonObject.addProperty("PULSE_IS_FILLED_PROPERTY", kr.isFilled)
        jsonObject.addProperty("PULSE_STROKE_WIDTH_PROPERTY", kr.strokePx)
        val location = kr.location
        return Feature.fromGeometry(Point.fromLngLat(location.longitude, location.latitude), jsonObject)
    }

    /**
     * Returns true only when a running service from this app's package has TrackingService's class
     * name. A null context, no activity manager, a failed query or no match all give false. The
     * check is synchronized on this instance, so callers sharing one instance run it one at a
     * time.
     */
    fun isTrackingServiceRunning(context: Context?): Boolean {
        synchronized(this) {
            if (context != null) {
                val manager = context.getSystemService("activity") as? ActivityManager
                var list: List<ActivityManager.RunningServiceInfo>? = null
                if (manager != null) {
                    try {
                        list = manager.getRunningServices(Int.MAX_VALUE)
                    } catch (e: Exception) {
                        // an unavailable service list counts as not running
                    }
                }
                if (list != null) {
                    for (info in list) {
                        if (context.packageName == info.service.packageName
                            && TrackingService::class.java.name == info.service.className
                        ) {
                            return true
                        }
                    }
                    return false
                }
            }
            return false
        }
    }

    /**
     * Always returns the text of an empty JSON object.
     */
    override fun toJsonString(): String {
        return JSONObject().toString()
    }
}

/** An Address parceler (CircleFeatureMapper.ADDRESS_PARCELER: readAddress and writeAddress). */
interface ParcelAdapter {
    fun writeToParcel(obj: Any?, parcel: Parcel, flags: Int)

    fun createFromParcel(parcel: Parcel): Any?
}

/** A variant's handler, by its number (CircleFeatureMapper.PRIMARY_VARIANT 1, DEFAULT_VARIANT 0). */
class VariantHandler(val variant: Int)

/** An item stored under its key as JSON (toKeyedJsonList). */
interface KeyedItem {
    fun key(): String?
}

class KeyedJson(val key: String, val json: String)

/** A tariff by its id (newCarriersPanel picks it). */
interface Tariff {
    fun id(): Int
}

object ArrayLists {
    @JvmStatic
    fun <T> fromArray(items: Array<T>): ArrayList<T> = arrayListOf(*items)
}

/** A source of its JSON text (CircleFeatureMapper.toJsonString). */
interface JsonSource {
    fun toJsonString(): String
}

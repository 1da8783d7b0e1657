/*
 * Holds seven untyped slots that each constructor fills with a different set of collaborators:
 * auth REST clients, view bindings, lazy providers, crash-report directories or key-persistence
 * state. Each method casts the slots to the types that only one constructor stores. So getStorage
 * needs the AppContainer constructor, the file methods need the Context constructor's directories,
 * dispatchOnce needs the session constructor, and the tracking and syncState methods need the
 * two-holder and provider constructors. The companion binds the point view and offers shared file
 * helpers.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import unnamed.DependencyLookup as ProviderFunction
import unnamed.Success as SuccessOutcome
import unnamed.Failures
import unnamed.AnalyticsTracker
import unnamed.UidProvider

class AddressEditHolder {

    /**
     * The meaning of each slot depends on the constructor; this one holds, for example, the API
     * key, a view root, the city-list provider, the app name or the session id.
     */
    @JvmField
    var timeProvider: Any? = null

    @JvmField
    var instance: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var service: Any? = null

    @JvmField
    var auth: Any? = null

    @JvmField
    var app: Any? = null

    @JvmField
    var cache: Any? = null

    constructor(
        root: ViewGroup?,
        addressTitle: View?,
        pointIcon: Any?,
        selectAddress: Any?,
        addressError: View?,
        pointSubtitle: View?,
        pointTitle: Any?
    ) {
        // Slots are filled in parameter order, which matches the argument order bind uses.
        this.timeProvider = root
        this.instance = addressTitle
        this.context = pointIcon
        this.service = selectAddress
        this.auth = addressError
        this.app = pointSubtitle
        this.cache = pointTitle
    }

    constructor(
        configProvider: LocationSource,
        sessionProvider: LocationSource,
        cityFinderProvider: LocationSource,
        zoneFinderProvider: LocationSource,
        resolverProvider: LocationSource,
        cityListProvider: LocationSource,
        selectorProvider: LocationSource
    ) {
        // The slot mapping differs from the parameter order: the city list goes to timeProvider
        // and the selector to cache, which is where syncState reads them. Nothing is resolved
        // until a lazy value is first read.
        this.timeProvider = LazyFactory.create(ProviderFunction(cityListProvider, 22))
        this.instance = LazyFactory.create(ProviderFunction(configProvider, 23))
        this.context = LazyFactory.create(ProviderFunction(sessionProvider, 24))
        this.service = LazyFactory.create(ProviderFunction(cityFinderProvider, 25))
        this.auth = LazyFactory.create(ProviderFunction(zoneFinderProvider, 26))
        this.app = LazyFactory.create(ProviderFunction(resolverProvider, 27))
        this.cache = LazyFactory.create(ProviderFunction(selectorProvider, 28))
    }

    /**
     * Copies all seven references, so both holders share the same underlying objects.
     */
    constructor(binding: AddressEditHolder) {
        this.timeProvider = binding.timeProvider
        this.instance = binding.instance
        this.context = binding.context
        this.service = binding.service
        this.auth = binding.auth
        this.app = binding.app
        this.cache = binding.cache
    }

    constructor(
        layout: ConstraintLayout?,
        actionButton: TextAccentButton?,
        materialButton: MaterialButton?,
        firstInput: TextInputEditText?,
        secondInput: TextInputEditText?,
        nested: ViewBinding?,
        toolbar: Toolbar?,
        divider: View?
    ) {
        // layout is not stored; the remaining views fill the slots in order.
        this.timeProvider = actionButton
        this.instance = materialButton
        this.context = firstInput
        this.service = secondInput
        this.auth = nested
        this.app = toolbar
        this.cache = divider
    }

    constructor(cache: AnalyticsTracker?, errorHolder: UidProvider?) {
        // Only instance and context are set; these are the tracker and uid source that the
        // tracking methods cast them to.
        this.instance = cache
        this.context = errorHolder
    }

    /**
     * The add-address check runs first: the last position sends bAddAddress only when there are
     * more than two addresses. Otherwise index 0 sends bWhence, index 1 sends bWhere, and other
     * indices send nothing. With three addresses, index 2 gives bAddAddress; with two, index 1
     * gives bWhere.
     */
    fun trackButtonClick(index: Int, addresses: List<*>) {
        val uIdProvider = this.context as UidProvider
        val tracker = this.instance as AnalyticsTracker
        if (addresses.size > 2 && index == addresses.size - 1) {
            val uId = uIdProvider.getUid(this.service as Long?)
            val mapE =
                mapOf(*arrayOf(Pair("uid", uId), Pair("screen", "EditTripActivity")))
            tracker.track(AnalyticsEvent(4, "bAddAddress", mapE))
            return
        }
        if (index == 0) {
            val uId2 = uIdProvider.getUid(this.service as Long?)
            val mapE2 =
                mapOf(*arrayOf(Pair("uid", uId2), Pair("screen", "EditTripActivity")))
            tracker.track(AnalyticsEvent(4, "bWhence", mapE2))
            return
        }
        if (index == 1) {
            val uId3 = uIdProvider.getUid(this.service as Long?)
            val mapE3 =
                mapOf(*arrayOf(Pair("uid", uId3), Pair("screen", "EditTripActivity")))
            tracker.track(AnalyticsEvent(4, "bWhere", mapE3))
        }
    }

    fun trackCPoint(str: String) {
        val tracker = this.instance as AnalyticsTracker
        // The uid comes from the error holder, keyed by the Long stored in service.
        val uId = (this.context as UidProvider).getUid(this.service as Long?)
        val mapE = mapOf(
            *arrayOf(
                Pair("screen", "EditTripActivity"),
                Pair("uid", uId)
            )
        )
        tracker.track(AnalyticsEvent(4, "cPoint", mapE))
    }

    // Finds a city by id or coordinates and selects it when it differs from the current one.
    suspend fun syncState(zoneId: Int?, cityId: Int?, latitude: Double?, longitude: Double?) {
        val resolverLazy = this.app as Lazy<*>
        // current may be null. Both lookups search the list returned by load(true).
        val current = ((this.context as Lazy<*>).value as SessionStore).getState().currentCity
        val cities = ((this.timeProvider as Lazy<*>).value as CityListSource).load(true)
        // A lookup by city id runs when the config fails Validator.isValid and cityId differs from
        // the current city. Otherwise a changed zoneId triggers a zone lookup, and with neither
        // change city stays null. Both lookups fall back to the resolver with the coordinates and
        // zone, keeping only a SuccessOutcome value.
        var city: City?
        if (!Validator.isValid((this.instance as Lazy<*>).value as ServiceConfig) &&
            cityId != current?.cityId
        ) {
            city = ((this.service as Lazy<*>).value as CityFinder).find(cityId, cities)
            if (city == null) {
                val outcome = (resolverLazy.value as LocationResolver).resolve(latitude, longitude, zoneId)
                city = (if (outcome is SuccessOutcome) outcome.value else null) as City?
            }
        } else if (current?.zoneId != zoneId) {
            city = ((this.auth as Lazy<*>).value as ZoneFinder).find(zoneId, cities)
            if (city == null) {
                val outcome = (resolverLazy.value as LocationResolver).resolve(latitude, longitude, zoneId)
                city = (if (outcome is SuccessOutcome) outcome.value else null) as City?
            }
        } else {
            city = null
        }
        // Skips selection when nothing was found or the found city has the current id. For
        // example, with a current id of 5, a found id of 5 returns early and a found id of 7 is
        // selected.
        if (city == null || current != null && city.cityId == current.cityId) {
            return
        }
        ((this.cache as Lazy<*>).value as CitySelector).select(city)
    }

    companion object {
        @JvmField
        @Volatile
        var sharedInstance: AddressEditHolder? = null

        @JvmStatic
        fun bind(view: View): AddressEditHolder? {
            // id always holds the last view looked up, so when a lookup fails the message names
            // that view; for example, a missing tvAddressError reports its own resource name.
            var id = R.id.address_title
            val addressTitle = ViewBindings.findChildViewById(view, R.id.address_title) as TextView?
            if (addressTitle != null) {
                // The cast happens only after the title is found, and any view that is not a
                // LinearLayout throws here.
                val root = view as LinearLayout
                id = R.id.ivPointIcon
                val pointIcon = ViewBindings.findChildViewById(view, R.id.ivPointIcon) as AppCompatImageView?
                if (pointIcon != null) {
                    id = R.id.select_address
                    val selectAddress = ViewBindings.findChildViewById(view, R.id.select_address) as TextAccentButton?
                    if (selectAddress != null) {
                        id = R.id.tvAddressError
                        val addressError = ViewBindings.findChildViewById(view, R.id.tvAddressError) as TextView?
                        if (addressError != null) {
                            id = R.id.tvPointSubtitle
                            val pointSubtitle = ViewBindings.findChildViewById(view, R.id.tvPointSubtitle) as TextView?
                            if (pointSubtitle != null) {
                                id = R.id.tvPointTitle
                                val pointTitle = ViewBindings.findChildViewById(view, R.id.tvPointTitle) as TextView?
                                if (pointTitle != null) {
                                    return AddressEditHolder(
                                        root,
                                        addressTitle,
                                        pointIcon,
                                        selectAddress,
                                        addressError,
                                        pointSubtitle,
                                        pointTitle
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Failures.raise("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }

        @JvmStatic
        fun asListOrEmpty(array: Array<Any?>?): List<Any?> {
            // A null array maps to the shared empty list. Otherwise asList returns a view backed
            // by the array, so later writes to the array show through.
            if (array == null) {
                return Collections.emptyList()
            }
            return array.asList()
        }
    }
}

/** syncState's resolver answer: Success keeps the city as its data. */
private val SuccessOutcome.value get() = data

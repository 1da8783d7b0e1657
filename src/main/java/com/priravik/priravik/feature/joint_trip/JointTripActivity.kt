/*
 * Runs the joint-trip flow by swapping two fragments in one container: a search form and a list of
 * shared-ride results. SearchIntentViewModel drives the screen through LiveData events:
 * onClickEvent shows the search fragment, onResultsEvent the results, and orderEvent finishes the
 * activity. On a fresh start the intent is first offered to the view model as a deeplink; if it is
 * not handled, an empty search form is shown and a shared taxi route is created in a coroutine.
 * Each fragment gets the stops and pickup time as arguments and a listener that forwards its
 * requests to the view model.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MenuItem

import androidx.activity.viewModels

import com.google.android.material.appbar.MaterialToolbar
import com.pyaterochka.client.R

import dagger.hilt.android.AndroidEntryPoint

import java.util.Date

import kotlinx.coroutines.launch

import unnamed.ActivityInjector
import unnamed.ActivityJointTripBinding
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.ComponentManager
import unnamed.RoutePointParcel
import unnamed.SearchIntentViewModel
import unnamed.LogTag
import unnamed.ResultsJointTripFragment
import unnamed.RoutePoint
import unnamed.SearchJointTripFragment
import unnamed.ToolbarOwner
import unnamed.TripInteractionListener
import unnamed.isVisible
import unnamed.UiUtils.resolveColor
import unnamed.setupHomeIndicator
import unnamed.applyDisplayOptions

@AndroidEntryPoint
class JointTripActivity : BaseActivity(), ToolbarOwner, unnamed.GeneratedComponentOwner {
    @JvmField
    var injected = false
    private val componentManager = ComponentManager(this)

    init {
        // The injector runs once a context is available, which happens inside super.onCreate,
        // before the binding or view model are touched.
        addOnContextAvailableListener(ActivityInjector(this, 28))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    private lateinit var binding: ActivityJointTripBinding
    private val viewModel: SearchIntentViewModel by viewModels()
    /**
     * The viewModels() delegate above takes no factory of its own, so it builds
     * SearchIntentViewModel with this one.
     */
    override val defaultViewModelProviderFactory get() = unnamed.ScreenViewModelFactory(this, 302)

    override val logTag: LogTag
        get() = LogTag("JointTripActivity")

    @JvmName("viewModel") // the delegated property's own getter is getViewModel
    fun getViewModel(): SearchIntentViewModel {
        return viewModel
    }

    override fun setToolbarVisible(visible: Boolean) {
        toolbar?.isVisible(visible)
    }

    override fun setContentAlpha(alpha: Float) {
        // Only the toolbar shadow is faded, not the fragment content; calling this before onCreate
        // throws, because binding is still uninitialized.
        binding.toolbarShadow.alpha = alpha
    }

    override fun setToolbarTitle(t: CharSequence?) {
        toolbar?.title = t
    }

    override fun getToolbarHeight(): Int {
        // This is 0 when there is no toolbar, and also before the toolbar's first measure pass.
        return toolbar?.measuredHeight ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityJointTripBinding.inflate(layoutInflater)
        if (setContentViewSafely(binding.root)) {
            toolbar = binding.toolbar
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setupHomeIndicator(this@JointTripActivity)
                applyDisplayOptions()
                setTitle("")
            }

            // Each event is a Pair that is destructured into stops and pickup time; with the
            // activity as owner, events reach the screen only while it is at least started.
            viewModel.onClickEvent.observe(this) { (points, date) ->
                showCompanionTrip(points, date)
            }

            viewModel.onResultsEvent.observe(this) { (points, date) ->
                showSharedTrip(points, date)
            }

            viewModel.orderEvent.observe(this) {
                finish()
            }
            // On recreation the fragment manager restores the shown fragment, so handling the
            // intent again would replace it and start a second route creation.
            if (savedInstanceState == null) {
                handleIntent(intent)
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        val model = getViewModel()
        if (!model.handleDeeplink(intent)) {
            val tripParams = model.onClickEvent
            // The explicit types match the event's nullable Pair; null stops and a null date open
            // the search form empty.
            val emptyParams = Pair<List<RoutePoint>?, Date?>(null, null)
            // LiveData may only be set synchronously on the main thread
            if (Looper.getMainLooper().isCurrentThread) {
                tripParams.setValue(emptyParams)
            } else {
                tripParams.postValue(emptyParams)
            }
            // The route is created in a coroutine launched on this activity, after the empty form
            // has been requested.
            launch {
                model.createSharedTaxiRoute()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent on a running instance is only offered as a deeplink; unlike handleIntent,
        // nothing falls back to an empty search when it is not handled.
        getViewModel().handleDeeplink(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through the back dispatcher, so registered back callbacks see it
                // first; the superclass result is still returned afterwards.
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showCompanionTrip(stops: List<RoutePoint>?, pickupTime: Date?) {
        // Any exception while styling or committing is swallowed by the empty getOrElse, and steps
        // already done before the failure stay applied.
        kotlin.runCatching {
            val backgroundColor = resolveColor(R.attr.BackgroundWindowColor, this)
            window?.statusBarColor = backgroundColor
            window?.navigationBarColor = backgroundColor
            toolbar?.setBackgroundColor(backgroundColor)
            (toolbar as? MaterialToolbar)?.isTitleCentered = true
            supportActionBar?.apply {

                val title = stringManager.getString(R.string.CheaperWithCompanion)
                val spannableString = SpannableString(title)
                // Both spans cover the whole title, from 0 to its length, making it 1.2 times
                // larger and bold.
                spannableString.setSpan(RelativeSizeSpan(1.2f), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                setTitle(spannableString)
                setSubtitle(null)
            }
            val transaction = supportFragmentManager.beginTransaction()
            // These animations run in the opposite direction to those in showSharedTrip.
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)

            val listener = object : TripInteractionListener {
                override fun addressPickerRequest(adapterPosition: Int) {
                    viewModel.createAddressStop(adapterPosition)
                }

                override fun onTimePickerRequest() {
                    viewModel.selectTime()
                }

                override fun showDatePickerDialog(date: Date?) {
                    viewModel.pickupTime = date
                }

                override fun validate() {
                    // Validating on the search form goes back, whereas the results listener's
                    // validate selects an order.
                    onBackPressed()
                }
            }

            val extras = Bundle()
            // Null stops store a null list. Otherwise each stop is wrapped in RoutePointParcel and
            // copied into an ArrayList, because the Bundle needs that type.
            extras.putParcelableArrayList("extraPoints", stops?.map {
                RoutePointParcel(it)
            }?.let { ArrayList(it) })
            // A null pickup time is stored as a null Serializable, the same way null stops give a
            // null list.
            extras.putSerializable("extraDate", pickupTime)

            val fragment = SearchJointTripFragment().apply {
                arguments = extras
                callbacks = listener
            }
            transaction.replace(R.id.fragment_container, fragment)
            // Allowing state loss lets an event that arrives after state is saved still swap the
            // fragment, but that change can be lost if the activity is recreated.
            transaction.commitAllowingStateLoss()
        }.getOrElse {

        }
    }

    fun showSharedTrip(stops: List<RoutePoint>?, pickupTime: Date?) {
        kotlin.runCatching {
            val backgroundColor = resolveColor(R.attr.BackgroundColor, this)
            window?.statusBarColor = backgroundColor
            window?.navigationBarColor = backgroundColor
            toolbar?.setBackgroundColor(backgroundColor)
            (toolbar as? MaterialToolbar)?.isTitleCentered = false
            supportActionBar?.apply {

                val firstAddress = stops?.firstOrNull()?.getAddress()
                val lastAddress = stops?.lastOrNull()?.getAddress()

                // First and last addresses are joined with " - ": stops [A, B, C] give "A - C", a
                // single stop A gives "A - A", and a missing first address gives " - C". With no
                // stops or both addresses empty, the SharedIntercity string is shown.
                setTitle(
                    if (!firstAddress.isNullOrEmpty() || !lastAddress.isNullOrEmpty()) {
                        (firstAddress ?: "") + (" - ") + (lastAddress ?: "")
                    } else {
                        stringManager.getString(R.string.SharedIntercity)
                    }
                )
                val zone = getViewModel().session.loginData
                // The pickup time is formatted in the session's time zone id; with no login data,
                // null is passed as the zone.
                setSubtitle(AppUtils.formatDate(this@JointTripActivity, pickupTime, zone?.timeZoneId))
            }

            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)

            val listener = object : TripInteractionListener {
                override fun addressPickerRequest(adapterPosition: Int) {
                    viewModel.createAddressStop(adapterPosition)
                }

                override fun onTimePickerRequest() {
                    viewModel.selectTime()
                }

                override fun showDatePickerDialog(date: Date?) {
                    viewModel.pickupTime = date
                }

                override fun validate() {
                    // Validating on the results screen asks the view model to select an order.
                    viewModel.selectOrder()
                }

            }

            val extras = Bundle()
            extras.putParcelableArrayList("extraPoints", stops?.map {
                RoutePointParcel(it)
            }?.let { ArrayList(it) })

            extras.putSerializable("extraDate", pickupTime)

            val fragment = ResultsJointTripFragment().apply {
                arguments = extras
                callbacks = listener
            }

            transaction.replace(R.id.fragment_container, fragment)
            transaction.commitAllowingStateLoss()
        }.getOrElse {

        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}

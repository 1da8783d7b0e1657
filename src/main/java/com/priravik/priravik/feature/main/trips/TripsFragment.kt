package com.priravik.priravik.feature.main.trips

import coil.ImageLoader
import androidx.lifecycle.findViewTreeLifecycleOwner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.getMainPresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.airbnb.lottie.LottieAnimationView
import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.FragmentTripsBinding

import unnamed.BaseFragment
import unnamed.DialogUtility
import unnamed.ServiceHolder
import unnamed.ThemeColors
import unnamed.ToolbarOwner
import unnamed.TripsViewModel
import unnamed.applyWindowInsets
import unnamed.doOnLifecycleEvent
import android.graphics.drawable.ColorDrawable
import coil.request.ImageRequest
import androidx.lifecycle.Lifecycle
import unnamed.preventAbuse
import unnamed.resolveColor
import unnamed.setVisibleOrGone
import unnamed.shouldUseLocalAnimation

/**
 * Trips tab screen. It shows the trip list with pull-to-refresh, a shimmer placeholder, and empty
 * and unauthorized states. Reloading runs only between ON_START and ON_STOP.
 */
class TripsFragment : BaseFragment() {

    lateinit var primaryHolder: ServiceHolder
    lateinit var secondaryHolder: ServiceHolder

    private val viewModel: TripsViewModel by viewModels()

    /** the trips' view model comes from the app graph (ScreenViewModelFactory 350). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 350)
    lateinit var binding: FragmentTripsBinding

    // what TripsCallback reads: the view model, and the dialogs' analytics.
    @JvmName("tripsViewModel")
    fun getViewModel(): TripsViewModel = viewModel
    val defaultDialogAnalytics: unnamed.DialogAnalytics by lazy { (requireActivity().application as unnamed.ComponentHolder).let { (it.getComponent() as unnamed.AppComponent).newAppStateStore() } }

    override val contentView: View? get() = binding.tripsRefresh

    override fun handleError(error: Exception?) {
        // Only the refresh spinner is reset here. The error itself is not shown by this method.
        runWhenReady { binding.tripsRefresh.isRefreshing = false }
    }

    fun showEmptyAnimation(animView: LottieAnimationView, animPath: String) {
        // The bundled animation ignores animPath entirely. The remote path is used only when local
        // animations are off.
        if (shouldUseLocalAnimation(buildConfiguration)) {
            animView.setAnimation(R.raw.max)
            animView.visibility = View.VISIBLE
            animView.playAnimation()
        } else {
            animView.visibility = View.VISIBLE
            val primaryColor = resolveColor(ThemeColors.primary)
            // loads the remote animation into the view
            val builder = ImageRequest.Builder(animView.context)
            builder.data(animPath)
            builder.diskCacheKey(animPath.toString())
            builder.memoryCacheKey(animPath.toString())
            builder.lifecycle(animView.findViewTreeLifecycleOwner())
            builder.target(animView)
            builder.placeholder(ColorDrawable(primaryColor))
            val request = builder.build()
            imageLoader.enqueue(request)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // binding is assigned before beforeViewSetup(), so getRefreshLayout() can be read from
        // that point on without hitting an uninitialized lateinit.
        binding = FragmentTripsBinding.inflate(inflater, container, false)

        super.initViews()

        (requireActivity() as? ToolbarOwner)?.apply {
            setToolbarVisible(true)
            setToolbarAlpha(1f)
        }

        context?.applyWindowInsets(binding.root) { insets ->
            binding.trips.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        }

        // Placeholders are added once and then hidden, so the shimmer starts out invisible.
        binding.shimmerEmpty.shimmer.addPlaceholders(4, 7, binding.shimmerEmpty.container)
        binding.shimmerEmpty.shimmer.setVisibleOrGone(false)

        binding.emptyLayout.emptyText.setText(R.string.ride_tab_auth_text)
        // The empty state and the unauthorized state show the same text.
        binding.unauthorized.authText.setText(R.string.ride_tab_auth_text)

        // Any emission of allData stops the spinner, whether the result is data or nothing.
        viewModel.allData.observe(viewLifecycleOwner) {
            binding.tripsRefresh.isRefreshing = false
        }

        // Both events run the same init().
        viewModel.setViewEvent.observe(viewLifecycleOwner) {
            init()
        }

        viewModel.doInitEvent.observe(viewLifecycleOwner) {
            init()
        }

        // the list or the empty state with its animation (UiUpdateConsumer's trips branch); an empty list asks once for a refresh.
        viewModel.state.map { it.isNotEmpty() || !viewModel.isAuthorized() }.distinctUntilChanged().observe(viewLifecycleOwner, unnamed.UiUpdateConsumer(this, 4))

        viewModel.showNoSavedCardDialogEvent.observe(viewLifecycleOwner) {
            val du = DialogUtility(false)
            val context = requireContext()
            du.showSimpleResult(context, getString(R.string.error_binding_payment_method), getString(R.string.error_order_binding_payment_method))
        }

        super.setViewsListeners()

        // Pull-to-refresh triggers the fragment's refresh and the view model's refresh.
        binding.tripsRefresh.setOnRefreshListener {
            refresh()
            // the view model's refresh through its loader (TripsCallback 1).
            unnamed.TripsCallback(this, 1).invoke()
        }

        binding.unauthorized.bAuth.preventAbuse {
            checkAndStartLoginFlow()
        }

        // These are paired: timers scheduled on each start are stopped on each stop.
        doOnLifecycleEvent(Lifecycle.Event.ON_START, this, {
            scheduleReloadWithDelays()
        }, false)

        doOnLifecycleEvent(Lifecycle.Event.ON_STOP, this, {
            stopTimers()
        }, false)

        return binding.root
    }

    // the members onCreateView calls, written from their uses. init shows the state the
    // view model holds: the sign-in prompt when signed out, else the shimmer until a list
    // arrives, then the list or the empty state.
    fun init() {
        val authorized = viewModel.isAuthorized()
        val list = viewModel.allData.value?.first
        binding.unauthorized.root.setVisibleOrGone(!authorized)
        binding.shimmerEmpty.shimmer.setVisibleOrGone(authorized && list == null)
        binding.emptyLayout.root.setVisibleOrGone(authorized && list != null && list.isEmpty())
        binding.trips.setVisibleOrGone(authorized && !list.isNullOrEmpty())
        // The rows: TripsFragmentObserver 3 sets the list up once and applies each list as a diff (no highlighted row: -1).
        if (authorized && list != null) {
            unnamed.TripsFragmentObserver(this, 3).invoke(list.filterIsInstance<unnamed.Trip>() to (viewModel.allData.value?.second ?: -1))
            (binding.trips.adapter as unnamed.TripsListAdapter).onTripClick = ::openTrip
        }
    }

    /**
     * a tapped trip opens as the main screen opens a ride (MainScreenViewModel.consumeTrackingIntent: the ride
     * kept under MAIN goes to the trip screen with its ride_id through the screen's trip launcher, SuspendActionContinuation 4).
     */
    fun openTrip(trip: unnamed.OrderStatus) {
        val main = (requireActivity() as com.priravik.priravik.feature.main.MainActivityV2).getMainPresenter()
        main.routeStore.routes["MAIN"] = unnamed.MainScreenParams(trip.orderId)
        main.consumeTrackingIntent(null)
    }

    // A pull-to-refresh restarts the timed reloads from now.
    fun refresh() {
        stopTimers()
        scheduleReloadWithDelays()
    }

    fun checkAndStartLoginFlow() {
        if (!viewModel.isAuthorized()) {
            startActivity(LoginActivity.createIntent(requireContext()))
        }
    }

    private val reloadHandler = Handler(Looper.getMainLooper())
    private val reloadTask = object : Runnable {
        override fun run() {
            viewModel.refresh()
            reloadHandler.postDelayed(this, RELOAD_PERIOD_MS)
        }
    }

    // While started the view model listens for trip changes (the repository reloads once), and
    // the list is reloaded at once, then every RELOAD_PERIOD_MS (inferred period).
    fun scheduleReloadWithDelays() {
        viewModel.onStart(this)
        reloadHandler.post(reloadTask)
    }

    fun stopTimers() {
        reloadHandler.removeCallbacks(reloadTask)
        viewModel.onStop(this)
    }

    /** The localized strings under the name MultiActionFunction (the trips' snackbar) reads them by. */
    fun getStringManager(): unnamed.LocalizedStringResolver = stringResources()

    private companion object {
        const val RELOAD_PERIOD_MS = 30_000L
    }
}

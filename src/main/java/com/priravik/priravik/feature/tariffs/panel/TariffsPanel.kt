/*
 * Bottom-sheet panel for picking tariffs and tariff categories, sharing its view model with the
 * parent fragment. When its view is created, it expands the sheet and may cap the sheet height at
 * three quarters of the screen. It also records an open event with the trip, category and selected
 * tariffs taken from the arguments, then sets up a horizontal options list and a vertical category
 * list. Four LiveData streams from the shared view model drive the categories, the category
 * selector, the empty state and the loading state, all bound to the view lifecycle.
 */
package com.priravik.priravik.feature.tariffs.panel

import unnamed.AppLog
import unnamed.TariffCardOptions
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.tools.device.ScreenInfo
import com.priravik.tools.ui.PaddingItemDecoration
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.BuildConfiguration
import unnamed.ConfigurationFlags
import unnamed.Dimensions
import unnamed.OptionsAdapter
import unnamed.PanelItemActions
import unnamed.Router
import unnamed.SheetStateCallback
import unnamed.TariffResultStates
import unnamed.TariffAdapter
import unnamed.TariffCategory
import unnamed.TariffsAnalytics
import unnamed.TariffsPanelActions
import unnamed.TariffsPanelBinding
import unnamed.TariffsPanelViewModel
import unnamed.ViewUtils
import unnamed.ViewModelFactoryScope

internal class TariffsPanel : Hilt_TariffsPanel() {
    /** ScreenViewModelFactory 18's graphs; Hilt_TariffsPanel sets it. */
    lateinit var viewModelFactory: ViewModelFactoryScope

    @Inject lateinit var router: Router

    @Inject lateinit var tariffsAnalytics: TariffsAnalytics
    @Inject lateinit var unusedBinding: TariffsPanelBinding
    @Inject lateinit var buildConfiguration: BuildConfiguration

    lateinit var binding: TariffsPanelBinding
    var adapter: OptionsAdapter? = null
    var categoryAdapter: TariffAdapter? = null

    /**
     * Owner and factory both come from the parent fragment, so the panel and its parent read the
     * same TariffsPanelViewModel. requireParentFragment throws if the panel is not hosted as a
     * child fragment.
     */
    val viewModel: TariffsPanelViewModel by viewModels<TariffsPanelViewModel>(
        ownerProducer = ::requireParentFragment,
        factoryProducer = { requireParentFragment().defaultViewModelProviderFactory }
    )
    // The panel's coroutine steps (CoroutineStepLambda 5/6) call it as a function.
    fun getTariffsViewModel() = viewModel

    /**
     * Stays null when the behavior lookup in onViewCreated fails.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    @JvmField internal var stateHolder: TariffResultStates? = null

    /**
     * Created once with the fragment and attached to the behavior in onViewCreated.
     */
    private val bottomSheetCallback = SheetStateCallback(this, 20)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = TariffsPanelBinding.inflate(inflater, container)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BottomSheetBehavior.from throws when the parent has no bottom sheet behavior, and the
        // cast throws on a null parent. Either failure is logged and the panel dismissed, yet the
        // rest of onViewCreated still runs.
        runCatching {
            val parent = binding.root.parent
            bottomSheetBehavior = BottomSheetBehavior.from(parent as View).also {
                it.skipCollapsed = true
                it.state = 3
                it.addBottomSheetCallback(bottomSheetCallback)
            }
        }.onFailure {
            AppLog.logError(this, it)
            dismiss()
        }

        // Limit the panel height to three quarters of the screen while the options list is visible
        val container: View? = (binding.root.parent as? View).takeIf {
            arguments?.getBoolean("extraShowTariffCategories") == true
        }
        // Any exception in this block, such as from null layout params, is swallowed without
        // logging.
        if (container != null) runCatching {
            if (binding.recyclerLoading.visibility == View.VISIBLE) {
                val screenHeight =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        requireActivity().windowManager.currentWindowMetrics.bounds.height()
                    } else {
                        requireContext().let { ScreenInfo.create(it).size?.height ?: 0 }
                    }
                if (screenHeight > 0) {
                    container.layoutParams = container.layoutParams.also {
                        // Multiplying before dividing keeps integer precision: 2400 px gives 1800,
                        // and 2401 gives 7203 / 4 = 1800. Assigning layoutParams back makes the
                        // view request a new layout.
                        it.height = screenHeight * 3 / 4
                    }
                }
            }
        }

        tariffsAnalytics.apply {
            // Null when the panel has no arguments, 0 when the key is absent.
            this.tripId = arguments?.getLong("extraTripId", 0L)
            // Missing values become empty strings: no category code gives "". Selected tariffs [3,
            // 7] join to "3,7", and no list gives "".
            this.tracker.track(
                AnalyticsEvent(
                    4,
                    "tTariffsOpen",
                    mapOf(
                        Pair("uid", uid()),
                        Pair("code", arguments?.getString("categoryCode").orEmpty()),
                        Pair(
                            "idTariffs",
                            arguments?.getIntegerArrayList("selectedTariffs").orEmpty()
                                .joinToString(separator = ",")
                        )
                    )
                )
            )
        }

        ViewUtils.setClickListener(binding.bottomButton, TariffsPanelActions(this, 0))

        adapter = OptionsAdapter(
            PanelItemActions(this, 11),
            ConfigurationFlags.isEnabled(buildConfiguration),
            0L
        )
        binding.recyclerLoading.adapter = adapter

        binding.recyclerLoading.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Both paddings are 16 dp converted to pixels for the current screen density.
        binding.recyclerLoading.addItemDecoration(
            PaddingItemDecoration(
                1,
                Dimensions.dpToPx(16, requireContext()),
                Dimensions.dpToPx(16, requireContext())
            )
        )
        binding.categories.layoutManager = LinearLayoutManager(requireContext())
        // This local is the category TariffAdapter and shadows the adapter field, which keeps
        // holding the OptionsAdapter.
        val adapter = TariffAdapter(
            TariffCardOptions(),
            TariffsPanelActions(this, 1),
            TariffsPanelActions(this, 2)
        )
        categoryAdapter = adapter
        binding.categories.adapter = adapter

        // These three observers, like the loading-state observer below, follow the view's
        // lifecycle.
        viewModel.vCategories.observe(viewLifecycleOwner, Observer(::showTariffCategories))

        viewModel.vShowCategorySelector.observe(viewLifecycleOwner, Observer(TariffsPanelActions(this, 3)))

        viewModel.vShowEmptyState.observe(viewLifecycleOwner, Observer(TariffsPanelActions(this, 4)))

        viewModel.vShowLoadingState.observe(viewLifecycleOwner, Observer(TariffsPanelActions(this, 5)))
    }

    private fun showTariffCategories(tariffCategories: List<TariffCategory>) {
        // Does nothing while categoryAdapter is null; onViewCreated sets it before attaching this
        // observer.
        categoryAdapter?.submitList(tariffCategories)
    }

    companion object
}

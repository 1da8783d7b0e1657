/*
 * Builds car tariff rows from the repository's CAR group and publishes them through loadingData. A
 * remote config value can reorder two rental tariffs. Selected ids live in selectedIds: they are
 * seeded from the navigator's user settings and flipped by toggleTariff. Init and every toggle
 * rerun buildTariffOptions, which maps each tariff to an ExtendedCarTariffItem and falls back to
 * empty strings, an empty list, 0 or false where a value is missing.
 */
package unnamed

import unnamed.OrderFlowController as Navigator
import android.content.Context

import kotlinx.coroutines.launch

class TariffOptionsViewModel(
    private val interactor: AnalyticsTracker2,
    private val router: AppRouter,
    private val analytics: ApiClient2,
    private val tariffRepository: TariffGroupRepository,
    remoteConfig: RemoteConfig,
    navigator: Navigator,
    context: Context,
) : BaseCoroutine() {

    /**
     * May be null, in which case the tariff list is empty and showWeightFirst is false.
     */
    private val carService = tariffRepository.getGroup("CAR")

    private val titlesById = linkedMapOf<String, String>()
    private val priorityById = linkedMapOf<Int, Int>()
    private val selectedIds = linkedSetOf<Int>()

    private val loadingState = FlowLiveData<List<ExtendedCarTariffItem>>()
    val loadingData: FlowLiveData<List<ExtendedCarTariffItem>> = loadingState

    private val errorState = FlowLiveData<Throwable>()
    val errorData: FlowLiveData<Throwable> = errorState

    private var tariffs: List<TaxiTariff>

    init {
        val chooserMode = remoteConfig.getInt(0, "OPEN_NEW_TARIFF_CHOOSER_AFTER_ADD_SECOND_ADDRESS")
        val list = carService?.tariffs ?: listOf()
        tariffs = list
        // Mode 1 or lower keeps the repository order. Modes 2 and 3 pass the two rental ids to the
        // selector in opposite orders. Higher modes sort with two nulls.
        if (chooserMode > 1) {
            // The chooser mode decides the order of the two rental tariffs
            val (first, second) = when (chooserMode) {
                2 -> "CAR_ECONOMY_arenda" to "CAR_COMFORT_arenda"
                3 -> "CAR_COMFORT_arenda" to "CAR_ECONOMY_arenda"
                else -> null to null
            }
            tariffs = list.sortedWith(SelectorComparator(PreferredOrderSelector(1, second, first), 2))
        }
        // Throws ClassCastException if the navigator is not an OrderFlowViewModel.
        val settings = (navigator as OrderFlowViewModel).userSettings()
        selectedIds.addAll(settings.preselectedIds())
        // The first rows are built on DispatcherHolder's dispatcher once init has set the tariffs
        // and selection.
        launch(DispatcherHolder.dispatcher) { buildTariffOptions() }
    }

    suspend fun buildTariffOptions() {
        loadingState.update(tariffs.map {
            ExtendedCarTariffItem(
                tariffId = it.classId,
                name = it.name,
                subtitle = it.uiSettings?.subtitle ?: "",
                options = it.uiSettings?.options ?: listOf(),
                color = it.uiSettings?.color ?: "",
                isSelected = tariffRepository.isSelectionEnabled(),
                category = titlesById[it.classId.toString()] ?: "",
                price = it.minPriceString ?: "",
                priority = priorityById[it.classId] ?: 0,
                isPreselected = selectedIds.contains(it.classId),
                showWeightFirst = carService?.showWeightFirst == true,
            )
        })
    }

    // ExtendedCarTariffsActions' reads, over selectedIds.
    /** Picks the tariff, or unpicks it when already picked; the rows are rebuilt with it. */
    fun toggleTariff(tariffId: Int) {
        // remove returns false when the id was absent, so one call flips membership. With ids {5},
        // toggling 5 leaves {} and toggling 7 gives {5, 7}.
        if (!selectedIds.remove(tariffId)) selectedIds.add(tariffId)
        // Each toggle republishes the whole list rather than a single row.
        launch { buildTariffOptions() }
    }

    /** The picked tariff ids, in the order they were picked. */
    fun selectedTariffIds(): ArrayList<Int> = ArrayList(selectedIds)
}

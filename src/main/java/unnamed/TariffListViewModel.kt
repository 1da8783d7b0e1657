/*
 * Holds the tariff data for a tariff list. On creation, a coroutine on the IO dispatcher builds
 * request params from the stored order object, puts the first initial tariff under "tariffs",
 * fetches tariffs and publishes them keyed by id. A second coroutine looks that tariff up in the
 * stored tariff groups and publishes its carriers. updateTariffsFromOrderOptions reruns the fetch
 * with another list.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.launch

class TariffListViewModel(
    private val context: Context,
    private val settingsRepository: TariffGroupRepository,
    private val orderStorage: TripLogger,
    private val tariffsUseCase: ApiClient,
    initialTariffs: List<TariffInfo>,
    isOrder: Boolean
) : BaseCoroutine() {
    private val _tariffsLiveData = FlowLiveData<List<TariffInfo>>()
    internal val tariffsLiveData = _tariffsLiveData

    private val _tariffsLiveDataConverted = FlowLiveData<Map<String, TariffInfo>>()
    internal val tariffsLiveDataConverted = _tariffsLiveDataConverted

    init {
        CoroutineLauncher.launch(this, kotlinx.coroutines.Dispatchers.IO) {
            loadTariffs(initialTariffs)
        }
    }

    private suspend fun loadTariffs(initialTariffs: List<TariffInfo>) {
        // With no stored order object, or when it yields no fields, loading stops and nothing is
        // published.
        val fields = (orderStorage.find("ORDER_OBJECT") as VisibilityQuery?)?.toFields(context).also {
            it?.params?.put("tariffs", listOf(initialTariffs.firstOrNull()))
        } ?: return

        tariffsUseCase.fetchItems(fields.params ?: emptyMap()).let { tariffs ->
            if (tariffs.isNotEmpty()) {
                _tariffsLiveDataConverted.update(tariffs.associateBy { it.id })
            }
        }
    }

    /** runTariffListAction's names: the tariff groups' store, and a reload for the order options' tariffs. */
    val tariffStore get() = settingsRepository
    suspend fun updateTariffsFromOrderOptions(list: List<TaxiTariff>) = loadTariffs(list)

    // the carriers panel's list, the carriers of the first initial tariff
    // as the loaded tariff groups hold them.
    val items = FlowLiveData<List<SelectedInfo>>()

    init {
        launch {
            val tariffId = initialTariffs.firstOrNull()
            // Matches by classId across every group's tariffs. When nothing matches, an empty
            // carriers list is published.
            val tariff = settingsRepository.loadItems().flatMap { it.tariffs.orEmpty() }.firstOrNull { it.classId == tariffId }
            items.update(tariff?.carriers.orEmpty())
        }
    }
}

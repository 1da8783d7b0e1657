/*
 * Builds the rows shown for one tariff category and keeps the user's selection as a set of tariff
 * ids. Init reads flags, preselected ids and a category code from the bundle, then loads rows in a
 * coroutine. Toggling a tariff or switching category changes selectedTariffIds or currentCategory
 * and reruns loadTariffItems, which publishes the category with its rows through resultsLiveData.
 * Selected ids are filtered to the current category before they are resolved to tariffs and
 * published. The first wallet state from a flow decides which rows count as wallet tariffs and
 * whether confirmation is tracked.
 */
package unnamed

import unnamed.TripLogger
import unnamed.GetBooleanSystemParameterUseCase
import unnamed.TariffsSource
import unnamed.ApiClient2
import unnamed.OrderRequest
import unnamed.AppUtils.trackEvent

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class TariffsPanelViewModel(
    val context: Context,
    val repository: TariffGroupRepository,
    val analytics: TariffAnalytics,
    val configProvider: TariffsSource,
    val appScope: ApiClient2,
    val dispatchers: WalletRepository,
    val preferences: GetBooleanSystemParameterUseCase,
    argumentStore: TripLogger,
    bundle: Bundle?
) : BaseCoroutine() {
    val tariffsLiveData = MutableValue<List<TaxiTariff>?>()
    val allTariffs = tariffsLiveData

    val resultsLiveData = MutableValue<Pair<TariffCategory?, List<TariffItem>>>()
    val results = resultsLiveData

    val selectedLiveData = MutableValue<List<TaxiTariff>>()
    val selected = selectedLiveData

    val orderLiveData = MutableValue<OrderRequest>()
    val order = orderLiveData

    /**
     * The panel's names (TariffsPanel): the category with its rows, and the wallet card it shows (TariffsPanelActions'
     * card kind: a CheckResult, null hides it); the wallet service is a stand-in, so nothing sets the card.
     */
    val vShowCategorySelector = resultsLiveData
    val vShowLoadingState = MutableValue<CheckResult?>()

    /**
     * The category list (nothing in the tree sets it yet) and each choice of tariffs as it is made (TariffsPanelActions 4
     * hands it on; an event, so a panel opened again on this shared view model sees no earlier choice).
     */
    val vCategories = MutableValue<List<TariffCategory>>()
    val vShowEmptyState = EventSubject<List<TaxiTariff>>()

    /**
     * Null when the store has no entry, or when it holds an order of another type: the tariff choice of
     * TariffsViewModel2.createTariffSelection leaves its OrderStatus there before it opens this panel.
     */
    val orderFactory: OrderData? = argumentStore.value("ORDER_OBJECT") as? OrderData
    val tariffInfoEnabled: Boolean
    val showTariffCategories: Boolean
    val showKasproWallet: Boolean
    val tariffTitles = LinkedHashMap<String, String>()
    val tariffIcons = LinkedHashMap<String, Int>()
    /**
     * Keeps insertion order and may hold ids from other categories, because they are only filtered
     * out when read in getSelectedTariffs.
     */
    val selectedTariffIds: LinkedHashSet<Int>
    var currentCategory: TariffCategory?

    init {
        val categoryCode = bundle?.getString("categoryCode")

        this.tariffInfoEnabled = bundle?.getBoolean("tariffInfoEnabled", false) ?: false
        this.showTariffCategories = bundle?.getBoolean("extraShowTariffCategories", false) ?: false
        this.showKasproWallet = bundle?.getBoolean("extraShowKasproWallet", false) ?: false

        val ids = LinkedHashSet<Int>()
        // A bundle without this list leaves the selection empty.
        ids.addAll(bundle?.getIntegerArrayList("selectedTariffs") ?: emptyList())
        this.selectedTariffIds = ids

        this.currentCategory = repository.categoryByCode(categoryCode)

        // Runs after every field above is set, because loadTariffItems reads currentCategory, the
        // flags and selectedTariffIds.
        launch {
            loadTariffItems()
        }
    }

    /**
     * Does nothing unless isWalletEnabled holds; the event is only sent for a non-empty selection,
     * e.g. ids 3 and 7 give "3,7", but the selection is published even when it is empty.
     */
    suspend fun trackSelectedTariffs() {
        if (isWalletEnabled()) {
            val selectedItems = getSelectedTariffs()
            if (selectedItems.isNotEmpty()) {
                val tracker = analytics.tracker
                val tariffIds = selectedItems.map { it.id() }
                trackEvent(
                    "bTariffOk",
                    mapOf(
                        "id_tariff" to tariffIds.joinToString(","),
                        "uid" to analytics.uid()
                    ),
                    4,
                    tracker
                )
            }
            selectedLiveData.set(ArrayList(selectedItems))
        }
    }

    fun getSelectedTariffs(): ArrayList<TaxiTariff> {
        // With ids {2, 5} and a category containing only 5 this yields [5]; a null category yields
        // no ids.
        val ids = selectedTariffIds.filter {
            currentCategory?.contains(it) ?: false
        }
        return repository.findTariffs(repository.tariffs, ids)
    }

    suspend fun onTariffToggled(item: TariffItem) {
        val isMultiSelect = currentCategory?.allowsMultiple() ?: false
        // Single-select mode empties the set first, so the add below always succeeds and the
        // tapped tariff becomes the only one.
        if (!isMultiSelect) {
            selectedTariffIds.clear()
        }

        // A selected tariff is deselected only while another one stays selected
        val tariffId = item.id
        // add returns false when the id was already there; with {4, 6} tapping 4 leaves {6}, while
        // with {4} it leaves {4}.
        if (!selectedTariffIds.add(tariffId) && selectedTariffIds.size > 1) {
            selectedTariffIds.remove(tariffId)
        }

        val selectedTariffs = getSelectedTariffs()
        // Read from the passed row, not recomputed from selectedTariffIds after the change above.
        val isSelected = item.isSelected
        val selectedIds = selectedTariffs.map { it.id() }
        analytics.trackTariffToggle(tariffId, selectedIds, isSelected)

        loadTariffItems()
        // Selection is published only when the tapped row was not marked selected.
        if (!item.isSelected) {
            selectedLiveData.set(selectedTariffs.toList())
            vShowEmptyState.setValue(selectedTariffs.toList())
        }
    }

    suspend fun selectCategory(category: TariffCategory) {
        currentCategory = category
        loadTariffItems()
        val draft = orderFactory
        if (draft != null) {
            // Built before the launch so the coroutine only has to publish the result.
            val details = draft.toDetails(context)
            launch {
                orderLiveData.set(details)
            }
        }
    }

    suspend fun loadTariffItems() {
        val category = currentCategory
        // No category gives an empty row list, still published with a null category.
        val tariffs: Iterable<TaxiTariff> = category?.tariffs() ?: emptyList()

        val items = tariffs.map { tariff ->
            val id = tariff.id()
            val categoryCode = currentCategory?.code() ?: ""
            val title = tariff.title()
            val description = tariff.description()
            // Titles and icons are keyed by the id as a string; a missing key gives null.
            val label = tariffTitles[tariff.id().toString()]
            val priceText = tariff.priceText()
            val icon = tariffIcons[tariff.id().toString()]
            val isSelected = selectedTariffIds.contains(tariff.id())
            val isMultiSelect = currentCategory?.allowsMultiple() ?: false
            val isAvailable = tariff.isAvailable()
            val walletEnabled = isWalletEnabled()
            val isKasproWallet = isKasproWalletTariff(tariff)

            // The picture id stays 0 when the preference is off, the key is null or blank, or the
            // key is absent from TariffPictures.BY_KEY.
            val iconResId = if (preferences.getBoolean("NEED_SHOW_TARIFF_PICTURE", false)) {
                val pictureKey = tariff.pictureKey()
                if (pictureKey != null && !pictureKey.isBlank()) {
                    TariffPictures.BY_KEY[tariff.pictureKey()] ?: 0
                } else 0
            } else 0

            TariffItem(
                id,
                categoryCode,
                title,
                description,
                label,
                priceText,
                icon,
                isSelected,
                isMultiSelect,
                tariffInfoEnabled,
                isAvailable,
                walletEnabled,
                isKasproWallet,
                tariff.badge()?.text(),
                iconResId
            )
        }

        resultsLiveData.set(Pair(category, items))
    }

    suspend fun isKasproWalletTariff(tariff: TaxiTariff): Boolean {
        val paymentMethod = tariff.paymentMethod()
        // True only for a payment method code equal to "klikit" ignoring case, with
        // showKasproWallet on and the first wallet state connected; an empty flow gives false.
        if (!"klikit".equals(paymentMethod?.code(), ignoreCase = true) || !showKasproWallet) {
            return false
        }
        val state = dispatchers.walletState().firstOrNull()
        return state != null && state.connected
    }

    /**
     * Unlike isKasproWalletTariff, an empty wallet flow counts as enabled, and so does
     * showKasproWallet being off.
     */
    suspend fun isWalletEnabled(): Boolean {
        if (!showKasproWallet) {
            return true
        }
        val state = dispatchers.walletState().firstOrNull()
        return state == null || state.connected
    }
}

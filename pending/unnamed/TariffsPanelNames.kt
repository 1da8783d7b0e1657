package unnamed

// TariffsPanelViewModel's and TariffOptionsViewModel's names for the tariff catalogue and the order object store.
fun TariffGroupRepository.categoryByCode(code: String?) = findGroupByName(code)

fun TariffGroupRepository.getGroup(code: String?) = findGroupByName(code)

val TariffGroupRepository.tariffs: List<TariffCategory>? get() = allTariffs

fun TariffGroupRepository.findTariffs(groups: Collection<TariffCategory>?, ids: Collection<Int>) =
    filterItemsByIds(groups, ids) ?: ArrayList()

fun TripLogger.value(key: String): Any? = get(key)

// Its names for a category's and a tariff's fields.
fun TariffCategory.contains(classId: Int) = hasTariff(classId)

fun TariffCategory.allowsMultiple() = multiTariffsEnabled == true

fun TariffCategory.tariffs(): List<TaxiTariff> = tariffs.orEmpty()

fun TariffCategory.code() = code

fun TaxiTariff.title() = name

fun TaxiTariff.description() = description

/** The class ids of the draft's tariffs (TariffsViewModel's selection reads). */
fun OrderData.selectedTariffIds(): ArrayList<Int> = ArrayList(tariffs.orEmpty().map { it.classId })

/** Whether the car group lets several tariffs be picked at once (TariffOptionsViewModel's rows). INFERRED. */
fun TariffGroupRepository.isSelectionEnabled() = getGroup(TariffCategory.CAR_CODE)?.allowsMultiple() == true

/**
 * The draft's tariff choice as TariffOptionsViewModel reads it from the order flow
 * (navigator.userSettings().preselectedIds()).
 */
class DraftTariffSelection(private val draft: OrderData) {
    fun preselectedIds(): List<Int> = draft.selectedTariffIds()
}

fun OrderFlowViewModel.userSettings() = DraftTariffSelection(currentDraft())

/**
 * TariffOptionsViewModel's rental order: rank 0 for the tariff coded first, 2 for the one coded
 * last, 1 for any other (INFERRED from the chooser modes' pairs).
 */
class PreferredOrderSelector(val kind: Int, private val last: String?, private val first: String?) : (TaxiTariff) -> Int {
    override fun invoke(tariff: TaxiTariff): Int = when {
        first != null && tariff.code == first -> 0
        last != null && tariff.code == last -> 2
        else -> 1
    }
}

/** Orders tariffs by their selector's rank (a stable sort keeps equal ranks in place); TariffOptionsViewModel names it SelectorComparator (FavoritesSorting's is over KeySelector). */
class RankComparator(private val selector: (TaxiTariff) -> Int, val kind: Int) : Comparator<TaxiTariff> {
    override fun compare(a: TaxiTariff, b: TaxiTariff): Int = selector(a).compareTo(selector(b))
}

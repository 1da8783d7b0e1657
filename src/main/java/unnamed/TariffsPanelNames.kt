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

/** Whether the car group lets several tariffs be picked at once (TariffOptionsViewModel's rows). inferred. */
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
 * last, 1 for any other (inferred from the chooser modes' pairs).
 */
class PreferredOrderSelector(val kind: Int, private val last: String?, private val first: String?) : (TaxiTariff) -> Int {
    override fun invoke(tariff: TaxiTariff): Int = when {
        first != null && tariff.code == first -> 0
        last != null && tariff.code == last -> 2
        else -> 1
    }
}

/**
 * Orders items by their selector's rank (a stable sort keeps equal ranks in place): tariffs here,
 * favourites by type in FavoritesAdapter (KeySelector; nulls first, as kotlin's compareBy).
 */
class SelectorComparator<T>(private val selector: (T) -> Comparable<*>?, val kind: Int) : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: T, b: T): Int = compareValues(selector(a) as Comparable<Any>?, selector(b) as Comparable<Any>?)
}

// TariffsPanelViewModel's row reads of a tariff (over the tariff's own fields).
/** The row's price: the tariff's minimal price text, as the order panel's tariff rows show it. */
fun TaxiTariff.priceText() = minPriceString

/** No field marks a tariff unavailable in this version: every listed tariff can be picked. */
fun TaxiTariff.isAvailable() = true

/** The tariff's picture is looked up by its code (TariffPictures). */
fun TaxiTariff.pictureKey() = code

/** The row's badge: the tariff's client hint, when it has one. */
fun TaxiTariff.badge(): TariffBadge? = clientHint?.takeIf { it.isNotBlank() }?.let(::TariffBadge)

class TariffBadge(private val value: String) {
    fun text() = value
}

/** The market place a tariff is paid through (its meta's version names it, e.g. the wallet's). */
fun TaxiTariff.paymentMethod() = marketPlaceMeta

fun MarketPlaceMeta.code() = marketVersion

/** The draft's request form (TariffsPanelViewModel.order): OrderData.toRequest. */
fun OrderData.toDetails(context: android.content.Context) = toRequest(context)

/** Tariff pictures by tariff code: the pictures the tariff rows already show for those codes. */
object TariffPictures {
    object BY_KEY {
        operator fun get(key: String?): Int? = key?.let { TaxiTariff.ofCode(it).carPicture }
    }
}

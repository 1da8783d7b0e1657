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

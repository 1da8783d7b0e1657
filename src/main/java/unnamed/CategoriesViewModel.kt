package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

/**
 * The categories screen's view model (CategoriesActivity as ChatItemFactory): the
 * service categories are the loaded tariff groups (TariffGroupRepository), one tile each (its name
 * and its code's icon, as the order panel draws a group); a picked tile applies the group's default
 * tariff to the order draft (as TariffsViewModel falls back to it) and the screen closes ([items]).
 * Inferred from CategoriesActivity's reads and the order panel's group tiles (no line gives the model).
 */
class CategoriesViewModel(
    private val repository: TariffGroupRepository,
    private val navigator: OrderFlowViewModel,
) : BaseCoroutine() {
    val categories = MutableLiveData<List<CategoryItemModel>>()
    val items = MutableLiveData<Unit>()

    init {
        launch { categories.postValue(repository.loadItems().map { it.toTile() }) }
    }

    suspend fun selectItem(item: ItemKey) {
        val group = repository.loadItems().firstOrNull { it.id == item.key } ?: return
        val tariff = group.defaultTariff() ?: return
        navigator.applySelection(listOf(tariff), null, false)
        items.postValue(Unit)
    }

    /** The order time format under the name SideEffectSuspendLambda 9 reads. */
    companion object { val serverDateFormat get() = DateFormatHolder.format }
}

/** CategoriesActivity's name for it. */
typealias ChatItemFactory = CategoriesViewModel

private fun TariffCategory.toTile() =
    CategoryItemModel(id, name, DialogFactory.getIconRes(null, code, false), false)

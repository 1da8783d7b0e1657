package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.tea.Handler
import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/*
 * The order preparation screen's store (ThunkDispatcher 19 starts it with the load, idle, check and
 * launch messages; OrderPreparationFragment renders OrderPreparationState and handles the
 * OrderPreparationAction news). Written from what the screen reads and renders (inferred
 * where marked): the services list is the app's tariff groups; the "from" panel and the
 * quick addresses have no source in the tree and stay as the store starts them. A picked contact
 * (CallbackDispatcher5 8) becomes the order draft's other passenger phone.
 */

/** The command that loads the services list (the tariff groups). */
object LoadPreparationCategories

/** The tariff groups loaded, or why not. */
class PreparationCategoriesLoaded(val categories: List<TariffCategory>)
class PreparationCategoriesFailed(val error: Throwable)

/**
 * Load shows the shimmers and loads the services; check loads them again when they are not there
 * yet (after a failure); launch shows the "where to" card; idle changes nothing. A screen
 * action sent as a message goes back to the screen as news.
 */
class OrderPreparationReducer : Reducer {
    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as OrderPreparationState
        when (message) {
            is PreparationLoadTask -> {
                update.state = state.copy(headerLoading = true, listLoading = true, servicesLoading = true)
                update.commands.add(LoadPreparationCategories)
            }
            is PreparationCheckTask -> if (state.items === InitialValue.INSTANCE && !state.servicesLoading) {
                update.state = state.copy(listLoading = true, servicesLoading = true)
                update.commands.add(LoadPreparationCategories)
            }
            is PreparationLaunchTask -> update.state = state.copy(showBottom = true, bottomAlpha = 1.0f)
            is PreparationCategoriesLoaded -> update.state = state.copy(
                headerLoading = false, listLoading = false, servicesLoading = false, hint = null,
                items = message.categories.map { Cell(it, it.name, false, 0) },
            )
            is PreparationCategoriesFailed -> update.state = state.copy(
                headerLoading = false, listLoading = false, servicesLoading = false, hint = message.error.message,
            )
            is OrderPreparationAction -> update.effects.add(message)
            is PickedContactEvent -> update.commands.add(message)
        }
    }
}

/** Runs the load over the app's tariff groups. */
class OrderPreparationHandler(private val tariffGroups: TariffGroupRepository) : Handler {
    override fun handle(command: Any): Flow<Any> {
        if (command !== LoadPreparationCategories) return emptyFlow()
        return flow {
            val loaded = try {
                PreparationCategoriesLoaded(tariffGroups.loadItems())
            } catch (e: Exception) {
                PreparationCategoriesFailed(e)
            }
            emit(loaded)
        }
    }
}

/** Reads a picked contact's phone into the order draft (anotherPhone); a contact without one changes nothing. */
class OrderPreparationContactHandler(private val context: Context, private val orderStore: OrderStateStoreImpl) : Handler {
    override fun handle(command: Any): Flow<Any> {
        if (command !is PickedContactEvent) return emptyFlow()
        return flow {
            val phone = AppUtils.getContactFromIntent(context, command.data)?.first
            if (!phone.isNullOrBlank()) orderStore.update { orderStore.queue.anotherPhone = phone }
        }
    }
}

/** The store's parts as AppComponent2.storeFactoryProvider hands them to the screen. */
fun orderPreparationStoreFactory(tariffGroups: TariffGroupRepository, context: Context, orderStore: OrderStateStoreImpl): StoreFactory =
    StoreFactory(setOf(OrderPreparationHandler(tariffGroups), OrderPreparationContactHandler(context, orderStore)), OrderPreparationReducer())

/** Each time the screen comes back (resumed), its store checks that the services are there. */
class ScreenLifecycleObserver(private val fragment: OrderPreparationFragment) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        fragment.viewModel.actions.send(PreparationCheckTask(WeakReference(fragment.activity)))
    }
}

/**
 * The logo's colouring: onDark tints it white for a dark background, otherwise it keeps its own
 * colours (OrderPreparationFragment passes false on its light header).
 */
fun applyLogoStyle(view: ImageView, onDark: Boolean) {
    view.imageTintList = if (onDark) ColorStateList.valueOf(Color.WHITE) else null
}

/*
 * ActionHandler's ids that no file constructs (grep ActionHandler and its aliases ItemClickCallback,
 * ActionOps, PanelItemHandler across src+pending: only 5 SelectLanguageActivity, 6 CallbackDispatcher's
 * language error snackbar, 7 SendCodeTypeListPanel, 16 UnbindBankCardPollReasonsFragment, 18 SplashScreen
 * (else)) and whose names exist nowhere in the tree (FieldsViewModel/FormField, SelectionStore,
 * RoutePointView.card, ListAttributes, ResultSupplier, SessionController, IdentifiedItem,
 * LoadingStateHolder, PriravikCarriersPanel.carrierFilter, ServicesDialogFragment.errorMessage,
 * ViewPhotoActivity.primaryView); lead's 18:00 DECISION 2. Moved here verbatim with the imports
 * only they used; left out of the build (the README lists it). In ActionHandler these ids reach
 * the `else` (VPN alert) branch as before for unknown ids. Ids 15 (the order service's status snackbar) and 17
 * (the photo screen's toolbar inset) are back in ActionHandler since s17/loginmisc.
 */
package unnamed

import android.content.res.TypedArray
import android.view.View
import androidx.cardview.widget.CardView
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import kotlinx.coroutines.launch

internal object ActionHandlerLeftOut {
    fun ActionHandler.invokeLeftOut(p1: Any?): Any? = when (callbackId) {
        0 -> with(target as FieldsViewModel) {
            with(p1 as FormField) {
                // An empty required field is fine only for the skippable type while skipping is allowed
                if (isRequired && text.isBlank() &&
                    (type != FormFieldType.SKIPPABLE || skipState.get() != true)
                ) strings.getString(R.string.field_empty) else ""
            }
        }

        1 -> with(target as Map<Any?, String>) {
            // Returns an empty string when the field's type has no entry in the map.
            getOrDefault((p1 as FormField).type, "")
        }

        2 -> with(target as SelectionStore) {
            selected = p1 as SelectableItem
        }

        3 -> with(target as RoutePointView) {
            with(p1 as View?) {
                (binding.card as CardView).performClick()
            }
            Unit
        }

        4 -> with(target as ListAttributes) {
            with(p1 as TypedArray) {
                // Reads TypedArray indices 0 to 4. Defaults are 1 column, no spacing, HORIZONTAL
                // unless index 3 equals 1, and an item layout of 0, which is not a valid resource
                // id.
                columnCount = getInt(0, 1)
                orientation = if (getInt(3, 0) == 1) ListOrientation.VERTICAL else ListOrientation.HORIZONTAL
                itemLayoutId = getResourceId(1, 0)
                reverseLayout = getBoolean(4, false)
                spacing = getDimension(2, 0f)
            }
        }

        8 -> with(target as ResultSupplier) {
            invoke()
        }

        9 -> with(target as SessionController) {
            // A null throwable means normal completion. A restart happens only after a failure
            // while the controller is ACTIVE.
            if ((p1 as Throwable?) != null && currentState() == ControllerState.ACTIVE) {
                scope.launch { restart() }
            }
            Unit
        }

        10 -> {
            val expectedId = target as Long?
            val item = p1 as ScreenItem
            // False when no id is expected or the item carries no id.
            item is IdentifiedItem && expectedId != null && item.id == expectedId
        }

        13 -> with(target as PriravikCarriersPanel) {
            val list = p1 as List<Any?>
            val adapter = carriersAdapter
            val filter = carrierFilter as (Any?) -> Boolean
            val items = list.filter { filter(it) }
            // The selection index is read before the adapter gets the new list. Details are reset
            // on every list update.
            val index = selectedIndex
            adapter.items = items
            adapter.details = emptyMap()
            adapter.selectedIndex = index
            adapter.refresh()
            Unit
        }

        14 -> with(target as ServicesDialogFragment) {
            with(p1 as MessageParams) {
                text = errorMessage
                duration = 0
            }
        }

        else -> Unit
    }
}

/*
 * Dispatches one-argument callbacks from a tariffs panel, choosing the action by kind and casting
 * the argument to the type that kind expects, so a mismatched argument throws ClassCastException.
 * Kinds 4 and 3 update the panel from lists of tariff items, kind 2 opens the tariff description
 * screen, kinds 1 and 0 launch coroutines on the panel, and any other kind binds or hides a card.
 * Every action reads and writes state held on the panel, such as its binding, adapters and bottom
 * sheet behavior, so each call goes straight to the panel's current views.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel

internal class TariffsPanelActions(
    val panel: TariffsPanel,
    val kind: Int
) : Function1<Any?, Unit>, TariffCardCallback {
    override fun invoke(p1: Any?) {
        when (kind) {
            4 -> {
                // The cast is unchecked, so a list holding anything other than DetailsItem fails
                // only later, when an element is read.
                val it = p1 as List<DetailsItem>
                panel.resultStates?.update(it)
                panel.bottomSheetBehavior?.state = 5
            }
            3 -> {
                val i = p1 as Pair<*, *>
                val category = i.first as TariffCategory?
                val tariffs = (i.second as List<DetailsItem>).toMutableList()
                // Ids come from the items' own selected flags. For example, three tariffs with two
                // selected give two ids and an enabled apply button, while none selected disables
                // it.
                val selectedIds = ArrayList(
                    tariffs
                        .filter { it.selected }
                        .map { it.id.toLong() }
                )
                (panel.binding.applyButton as MaterialButton).isEnabled = selectedIds.isNotEmpty()
                // Category and ids are set before refresh so the redraw uses the new selection.
                // With no adapter, this step is skipped.
                panel.adapter?.apply {
                    selectedCategory = category
                    this.selectedIds = selectedIds
                    refresh()
                }

                if (category != null) {
                    (panel.binding.header as TariffCategoryHeaderBinding).icon
                        .setImageResource(
                            DialogFactory.resolveIcon(
                                panel.context,
                                category.code,
                                DialogFactory.flavorOf(panel.buildConfiguration)
                            )
                        )
                    (panel.binding.header as TariffCategoryHeaderBinding).name.text = category.name
                    (panel.binding.header as TariffCategoryHeaderBinding).subtitle.text = if (category.multiTariffsEnabled == true) {
                        // The subtitle appears only when multiTariffsEnabled is exactly true;
                        // false or null clears it.
                        panel.getString(R.string.multitariff_subtitle)
                    } else {
                        null
                    }
                    // Only the first tariff of the list decides whether the category contains it
                    val selected = tariffs.isNotEmpty() &&
                        category
                            .tariffs
                            ?.firstOrNull { it.classId == tariffs.firstOrNull()?.id } != null
                    // The category adapter receives the full tariff list, not only the selected
                    // items.
                    panel.categoryAdapter?.submit(tariffs)
                    // The apply button is shown only for multi-tariff categories whose tariffs
                    // include the first listed item's id. For example, a first item with id 7
                    // matches a category tariff with classId 7. Otherwise the button turns
                    // INVISIBLE and so keeps its layout space, while the spacer turns GONE.
                    if (category.multiTariffsEnabled == true && selected) {
                        (panel.binding.applyButton as MaterialButton).visibility = View.VISIBLE
                        (panel.binding.applySpace as Space).visibility = View.VISIBLE
                    } else {
                        (panel.binding.applyButton as MaterialButton).visibility = View.INVISIBLE
                        (panel.binding.applySpace as Space).visibility = View.GONE
                    }
                } else {
                    // A null category hides the sheet and leaves the header, category adapter and
                    // apply button as they were.
                    panel.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            2 -> {
                val it = p1 as DetailsItem
                panel.tariffsAnalytics.trackTariffDescriptionOpened()
                val context = panel.requireContext()
                val intent = Intent(context, TariffDescriptionActivity::class.java)
                // The tariff extra carries the item id; the carrier extra is -1 on every launch
                // from here.
                intent.putExtra("tariff", it.id)
                intent.putExtra("carrier", -1)
                context.startActivity(intent)
            }
            1 -> {
                val it = p1 as DetailsItem

                // Kind 1 hands the tapped item to the coroutine step, so the work runs off the
                // click handler.
                CoroutineLauncher.launchDefault(panel, null, null, CoroutineStepLambda(panel, it, null, 6), 3)
            }
            0 -> {
                val it = p1 as View

                CoroutineLauncher.launchDefault(panel, null, null, InitialStateLambda(panel, null, 7), 3)

            }
            else -> {
                // A null result hides the title and card; a non-null one shows the title, recolors
                // the card and has the configurator bind it.
                val icon: CheckResult? = p1 as CheckResult?
                with(panel) {
                    if (icon != null) {
                        (binding.cardTitle as TextView).visibility = View.VISIBLE
                        ((binding.cardContainer as DelegateHolder).target as CardView).setCardBackgroundColor(requireContext().getColor(R.color.TariffCategoryCardBackgroundColor))
                        kasproFeatureConfigurator.bindCard((binding.cardContainer as DelegateHolder).target as CardView, panel, parentFragmentManager, icon, false)
                    } else {
                        (binding.cardTitle as TextView).visibility = View.GONE
                        ((binding.cardContainer as DelegateHolder).target as CardView).visibility = View.GONE
                    }
                }
            }
        }
    }
}

// The names kinds 3/else read (inferred where noted): the category
// icon as the option rows draw it (DialogFactory.getIconRes, whose compact flag changes nothing); the wallet
// card's configurator is the parent order screen's (the panel takes its view model from the parent too).
private fun OptionsAdapter.refresh() = notifyDataSetChanged()
private fun DialogFactory.resolveIcon(context: android.content.Context?, code: String?, compact: Boolean) = getIconRes(context, code, compact)
private fun DialogFactory.flavorOf(config: BuildConfiguration) = false
private val TariffsPanel.kasproFeatureConfigurator: KasproFeatureConfigurator
    get() = (requireParentFragment() as? com.priravik.priravik.feature.order.OrderPanelFragment)?.kasproFeatureConfigurator
        ?: (requireParentFragment() as com.priravik.priravik.feature.order_service.OrderServiceFragment).kasproFeatureConfigurator
private val TariffsPanel.resultStates get() = stateHolder

/** The tariffs panel's result list (its stateHolder; TariffsPanelActions 4 hands it the chosen tariffs). */
open class TariffResultStates {
    var items: List<DetailsItem> = emptyList()
        private set

    open fun update(items: List<DetailsItem>) {
        this.items = items
    }
}

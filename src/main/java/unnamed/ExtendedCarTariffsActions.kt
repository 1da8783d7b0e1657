package unnamed

import android.app.Activity
import android.content.Intent
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.feature.tariffs.extended_car_tariffs.ExtendedCarTariffsActivity

/**
 * The extended car tariffs screen's actions, by kind (written from
 * ExtendedCarTariffsActivity's uses): 0 the loaded rows go to the list, 1 a load error is shown
 * as a snackbar, 2 a row's info icon opens the tariff's description (as the order panel's
 * OrderPanelObserver 1 does), 3 a row's card picks or unpicks the tariff, 4 the select button hands
 * the picked tariff ids back ("selectedTariffs", as the other tariff screens read them) and closes.
 */
@Suppress("UNCHECKED_CAST")
internal class ExtendedCarTariffsActions(
    private val activity: ExtendedCarTariffsActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.adapter?.submitList(value as List<Any>)
            1 -> activity.showSnackbar { it.message = (value as Throwable).message }
            2 -> activity.startActivity(
                Intent(activity, TariffDescriptionActivity::class.java)
                    .putExtra("tariff", (value as ExtendedCarTariffItem).id)
                    .putExtra("carrier", -1)
            )
            3 -> activity.viewModel.toggleTariff((value as ExtendedCarTariffItem).id)
            4 -> {
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putIntegerArrayListExtra("selectedTariffs", activity.viewModel.selectedTariffIds())
                )
                activity.finish()
            }
        }
    }
}

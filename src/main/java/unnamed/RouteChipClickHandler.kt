package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity

/** The edit-trip tariff list's click: the picked tariff becomes the trip's tariff. */
class RouteChipClickHandler(private val activity: EditTripActivity) : TariffsAdapter.Listener {
    override fun onTariffSelected(tariff: TaxiTariff?) {
        if (tariff != null) activity.editTripViewModel.tariff.update(tariff)
    }
}

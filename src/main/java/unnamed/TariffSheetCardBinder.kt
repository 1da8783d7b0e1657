package unnamed

import android.view.View
import android.widget.TextView
import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * The order panel's tariff card (OrderPanelCoroutine3 7 binds the draft's first tariff into it):
 * the tariff's picture, name and lowest price; hidden while the draft has no tariff. New code: the
 * first commit names only the binder.
 */
class TariffSheetCardBinder(private val card: View, private val title: TextView) {

    fun bind(tariff: TaxiTariff?) {
        card.visibility = if (tariff == null) View.GONE else View.VISIBLE
        if (tariff == null) return
        val price = tariff.minPriceString?.let { (tariff.pricePrefix?.let { p -> "$p " } ?: "") + it }
        title.text = listOfNotNull(tariff.name, price).joinToString("  ")
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(tariff.carPicture, 0, 0, 0)
    }
}

/** The binder over the panel's card views (FragmentOrderPanelBinding.tariffSheetCard). */
val OrderPanelFragment.tariffSheetCardBinder: TariffSheetCardBinder
    get() = TariffSheetCardBinder(binding.tariffSheetCard, binding.tariffSheetCardTitle)

/*
 * EditTripCoroutine2's else branch (any kind but 0: the price-details panel with a Save button),
 * moved verbatim (DECISION 2, s8-trip): EditTripCallback builds kind 0 only, and the branch's reads
 * stand nowhere (SaveListener, the edit-trip view model's getOrderStatus/priceDetailsStore).
 * Left out of the build.
 */
package unnamed

import android.os.Bundle
import com.pyaterochka.client.R
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel

private suspend fun EditTripActivity.runEditTripActionLeftOut(kind: Int) {
	if (kind == 0) {
	}
	else {
		getViewModel().run {
			val listener = SaveListener(this@runEditTripAction)
			var text = this@runEditTripAction.getStringManager().getStringById(R.string.Save)
			var panel: PriceDetailsPanel? = null
			getOrderStatus()?.let { orderStatus ->
				val priceDetails = priceDetailsStore.get()?.takeIf { it.orderId == orderStatus.getId() }
				if (priceDetails != null && priceDetails.items.isNotEmpty()) {
					panel = PriceDetailsPanel().apply {
						adapter = listener
						arguments = Bundle().apply {
							putString("extraPriceButtonName", text)
							putString("extraUid", null)
						}
					}
				}
			}
			panel?.let {
				val supportFragmentManager = this@runEditTripAction.supportFragmentManager
				val backStackId = supportFragmentManager.beginTransaction()
				// Adds the panel without a container and commits allowing state loss
				backStackId.add(it, "price_details")
				backStackId.commitAllowingStateLoss()
			}
		}
	}
}

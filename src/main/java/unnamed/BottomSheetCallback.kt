package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The panels' bottom-sheet callback; kind names the panel (3 DebtInfoPanel, 4 DefaultBottomSheetDialog,
 * 6 DeniedCreateOrderPanel, 7 EditPhoneBottomSheetDialog, 8 EditRoutePanel, 9 EditTextBottomSheetDialog,
 * 10 EditTextOptionPanel, 11 FioPanel, 12 GenderPanel, 13 KasproWalletInfoPanel, 15 PaymentMethodsPanel,
 * 16 PriceDetailsPanel, 17 RadioButtonListPanel, 18 RecreateOptionsDialog, 19 SpecifyFavoriteAddressPositionPanel,
 * 20 TariffsPanel, 22 TipJointTripsPanel, 25 WaitDriverOfferPanel, 26 WaitTimeNotificationPanel). Each acts as the
 * panels that hold their own callback do: a sheet swiped hidden dismisses its panel; slides are ignored.
 */
class BottomSheetCallback(private val panel: DialogFragment, val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            panel.dismissAllowingStateLoss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}

/** The panels' other names for [BottomSheetCallback]. */
typealias PanelSheetCallback = BottomSheetCallback

typealias SheetStateCallback = BottomSheetCallback

typealias BottomSheetStateCallback = BottomSheetCallback

typealias SheetCallback = BottomSheetCallback

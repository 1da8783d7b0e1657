package unnamed

import com.priravik.priravik.feature.main.favorites.FavoritesFragment

/**
 * The clear-history dialog's buttons (FavoritesFragmentActions' dialog, ClickHandler 20): 1 = No
 * (the dialog closes), 2 = Yes (the addresses from history are deleted); each press is tracked as
 * the local dialog's answer (clear_address_history).
 */
class FavoritesDialogAction(private val fragment: FavoritesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            1 -> fragment.dialogAnalytics.track(ClearHistoryDismiss)
            2 -> {
                fragment.dialogAnalytics.track(ClearHistoryConfirm)
                fragment.viewModel.clearHistory()
            }
        }
        return Unit
    }
}

object ClearHistoryDismiss : DialogEventBase("cancel", 2)

object ClearHistoryConfirm : DialogEventBase("select", 2)

/** The screen's dialog analytics under the name ClickHandler 20 reads them by. */
val FavoritesFragment.defaultDialogAnalytics: DialogAnalytics get() = dialogAnalytics

/*
 * The actions of ActionClickListener2 that nothing in the tree constructs (only kind 8, the
 * calculation warning button of ObserverDispatcher and EditTripCallback, is built; it takes the
 * else branch), moved here verbatim with the meet point constructor that only they use (17:45 /
 * 18:00 decisions on mixed switchboards): picked address, list item, debt payment, switch option,
 * phone editor, wallet panel, meet point and options reload (kinds 0-7; kind 2, the debt panel's
 * buttons, which DebtInfoPanel builds, kind 1, the colour rows' click, and kinds 0, 3 and 6 with the meet point
 * constructor are back in ActionClickListener2, and kinds 4 and 5, the phone editor and the wallet panel, since s19/infra-a2). Left out of the build
 * (see the README's list of pending files).
 */
package unnamed

import androidx.core.os.bundleOf
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.textview.MaterialTextView
import com.priravik.feature.debt.ui.DebtInfoPanel
import com.priravik.feature.dialog.ui.EditPhoneBottomSheetDialog
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.kaspro.KasproWalletInfoPanel
import unnamed.RoutePointChipHolder as RoutePointHolder

internal class ActionClickListener2LeftOut {
    override fun onClick(view: View) {
        when (this.kind) {
            7 -> {
                val doneAction = this.first as ActionCallback
                val footer = this.second as AboutBinding
                val viewModel = this.third as OptionsViewModel3
                // The callback runs first, then the footer container is hidden, then an option
                // reload is launched in the view model's scope.
                doneAction.invoke()
                (footer.container as ConstraintLayout)
                    .visibility = View.GONE
                CoroutineLauncher.launch(
                    ViewModelScopeProvider.scopeOf(viewModel), null, null, LoadOptionsAction(viewModel, null, 1), 3
                )
            }
        }
    }
}

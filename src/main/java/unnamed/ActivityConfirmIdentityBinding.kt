package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/activity_confirm_identity (built by ConfirmIdentityActivity): bAddBankCard,
 * bAddCpf, tvDescription, tvTitle, vScroll, vToolbar, vToolbarShadow.
 */
class ActivityConfirmIdentityBinding(
    private val rootView: ConstraintLayout,
    val addBankCardButton: View,
    val addCpfButton: View,
    val descriptionView: View,
    val titleView: View,
    val scrollView: View,
    val toolbar: View,
    val toolbarShadow: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

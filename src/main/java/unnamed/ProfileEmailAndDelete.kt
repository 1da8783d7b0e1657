package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.ui.fragments.GenderPanel

/*
 * The profile screen's gender and e-mail rows and delete confirmation (ProfileFragmentCallback 5 and 8), written from
 * their uses; the profile view model is the screen's ProfileScreenViewModel.
 */

/**
 * Kind 10, the gender row (ProfileFragmentCallback 5; [userId] the gender's key): GenderPanel opens on it and saves the
 * choice as the profile's "sex". Kind 3, the e-mail row: the e-mail is edited in the text sheet DispatchLambda 13 fills,
 * saved through the profile update.
 */
class ProfileClickListener(
    private val kind: Int,
    private val fragment: ProfileFragment,
    private val userId: String?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 10) {
            val panel = GenderPanel()
            panel.arguments = Bundle().apply { putString("extraSelectedGenderKey", userId) }
            panel.sexTracker = GenderPanelCallback(fragment) { sex -> fragment.viewModel.save(Profile(sex = sex)) }
            panel.show(fragment.parentFragmentManager, "FRAGMENT_DIALOG_TAG")
            return
        }
        val email = fragment.viewModel.email.value
        val profile = ProfileInfo(email?.editable != false, fragment.getString(R.string.email), "", email?.value)
        EditTextDialogs.create(DispatchLambda(email?.value.orEmpty(), profile, fragment, 13)).show(fragment.parentFragmentManager, "FRAGMENT_DIALOG_TAG")
    }
}

/** The e-mail row as DispatchLambda 13 reads it: whether it may be edited, the sheet's title and its description; the e-mail it holds (DispatchingFunction 12's EmailState). */
class ProfileInfo(@JvmField val editable: Boolean, @JvmField val primaryValue: String, @JvmField val secondaryValue: String, @JvmField val email: String? = null)

/** The neutral-balance dialog's confirm (kind 6, its second step): the account is deleted. */
class SecondStepCallback(private val fragment: ProfileFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.deleteProfile()
    }
}

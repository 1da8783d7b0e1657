package unnamed

import android.content.DialogInterface
import android.view.View
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog

/*
 * The profile screen's e-mail row and delete confirmation (ProfileFragmentCallback 5 and 8), written from
 * their uses (s8-misc, DECISION (A)); the profile view model is the screen's ProfileScreenViewModel.
 */

/** Kind 10, the e-mail row: the e-mail is edited in a text sheet and saved through the profile update (inferred). */
class ProfileClickListener(
    private val kind: Int,
    private val fragment: ProfileFragment,
    private val userId: String?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = EditTextBottomSheetDialog()
        dialog.editTextArgs = EditTextConfig(
            title = fragment.getString(R.string.email),
            subtitle = "",
            action = fragment.getString(R.string.Save),
            cancelable = true,
            hint = "",
            text = fragment.viewModel.email.value?.value.orEmpty(),
            error = "",
            // An e-mail address on one line (InputType TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS).
            inputType = 33,
            inputChecks = emptyList(),
            inputMasks = emptyList(),
            maxLines = 1,
            maxLength = 254,
            onSave = { text -> fragment.viewModel.save(Profile(email = text.toString().trim())) },
            onClick = {},
            onShow = {},
            onCancel = {},
            onDismiss = {},
        )
        dialog.show(fragment.parentFragmentManager, "FRAGMENT_DIALOG_TAG")
    }
}

/** The neutral-balance dialog's confirm (kind 6, its second step): the account is deleted. */
class SecondStepCallback(private val fragment: ProfileFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.deleteProfile()
    }
}

package unnamed

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.priravik.priravik.feature.profile.models.BirthdayDataset
import com.priravik.priravik.feature.profile.models.FioDataset
import com.priravik.priravik.feature.profile.models.IdentityCardDataset
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import java.util.Locale
import com.priravik.priravik.feature.profile.models.UploadFileDataset

/**
 * A profile row's tap (ScreenStateHandler 23-26): an editable row asks its editor (kind 1 the
 * birthday, 2 the name, 3 the email, 4 the identity card); a read-only one asks support to change it.
 * (The view model's edit events tap the row, as the profile link's flags ask: the row opens the editor itself.)
 */
class RowClickListener(
    private val fragment: ProfileFragment,
    private val canEdit: Boolean,
    private val state: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = fragment.viewModel
        if (!canEdit) {
            viewModel.supportRequestEvent.setValue(state.toString())
            return
        }
        when (kind) {
            1 -> BirthdayDialogFragment.newInstance((state as BirthdayDataset).value.orEmpty(), false).also { it.resultListener = BirthdaySaver(viewModel) }
                .show(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
            // The birthday picker, the name sheet with the row's parts (surname, name, patronymic), the e-mail's text
            // sheet, the identity card's (IdentityCardStep).
            2 -> (state as FioDataset).run { viewModel.editNameEvent.setValue(FillNameResult(field(first), field(second), field(third), thirdOptional)) }
            3 -> ProfileClickListener(3, fragment, null).onClick(view)
            else -> EditTextDialogs.create(IdentityCardStep(fragment, state as IdentityCardDataset, 0)).show(fragment.parentFragmentManager, "FRAGMENT_DIALOG_TAG")
        }
    }
}

/** The birthday picked on the profile's picker, saved as dd.MM.yyyy (the form UserRepository.updateProfile sends). */
private class BirthdaySaver(private val viewModel: ProfileScreenViewModel) : BirthdayPickerListener {
    override fun onBirthdaySet(day: Int, month: Int, year: Int) = viewModel.save(Profile(birth = String.format(Locale.ROOT, "%02d.%02d.%04d", day, month, year)))

    override fun onBirthdayCleared() {}

    override fun onBirthdayDismissed() {}
}

private fun field(part: FioDataset.Part) = FioField(part.text, editable = part.editable, required = part.required)

/** The email row's subscription switch (ScreenStateHandler 23, kind 1). */
class SwitchChangeListener(private val fragment: ProfileFragment, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        fragment.viewModel.emailSubscription.setValue(checked)
    }
}

/**
 * A photo row's tap (ScreenStateHandler 27/28: kind 0 the portrait, 1 the identity card photo):
 * picks an image for the upload manager, unless the row is inactive with no badge.
 */
class ItemsRowClickListener(
    private val inactive: Boolean,
    private val hasBadge: Boolean,
    private val fragment: ProfileFragment,
    private val state: UploadFileDataset,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (inactive && !hasBadge) {
            return
        }
        val manager = fragment.uploadPassportManager
        manager.on = kind
        manager.photoLauncher?.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
    }
}

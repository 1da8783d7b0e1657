package unnamed

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.priravik.priravik.feature.profile.models.FioDataset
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
            1 -> viewModel.editBirthdayEvent.setValue(Unit)
            // The name sheet with the row's parts (surname, name, patronymic), the e-mail's text sheet.
            2 -> (state as FioDataset).run { viewModel.editNameEvent.setValue(FillNameResult(field(first), field(second), field(third), thirdOptional)) }
            3 -> ProfileClickListener(10, fragment, null).onClick(view)
            else -> viewModel.editIdentityCardEvent.setValue(Unit)
        }
    }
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

/*
 * Configures the identity-card edit dialog and applies its saved value. The kind 0 instance fills
 * the builder from identityData and registers a kind 1 instance of itself as onSave, so both steps
 * share the same viewModel and identityData.
 */
package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.profile.models.IdentityCardDataset as IdentityData

class IdentityCardStep(
    val viewModel: ProfileFragment,
    val identityData: IdentityData,
    val kind: Int
) : Function1<Any?, Unit> {

    // kind 0 configures the dialog builder, kind 1 handles the saved value
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val builder = arg as EditTextBottomSheetDialogBuilder
                builder.message = viewModel.getString(R.string.specify_identity_card)
                // A null stored value starts the input empty.
                builder.initialValue = identityData.value ?: ""
                builder.initialErrorText = identityData.errorText
                builder.inputType = 2
                builder.onSave = IdentityCardStep(viewModel, identityData, 1)
                builder.onDismiss = DismissAction(viewModel, null, 2)
            }
            else -> {
                val result = arg as String
                viewModel.profileAnalytics.trackField("identityCard", true)
                // Analytics records every save, but an unchanged value posts no update and skips
                // applyChanges.
                if (identityData.value != result) {
                    val profileViewModel = viewModel.viewModel
                    val editor = profileViewModel.editor
                    editor.updates.post(ProfileFieldUpdate(result, 3))
                    profileViewModel.applyChanges()
                }
            }
        }
    }
}

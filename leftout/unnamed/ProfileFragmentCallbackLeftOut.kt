/*
 * The cases of ProfileFragmentCallback that nothing in the tree constructs (ProfileFragment builds
 * 0-11, 14, 16-21), moved here verbatim: 12 and 15, over callback types declared nowhere
 * (ProfileActionCallback, DialogActionListener). Left out of the build (see the README's list of
 * pending files).
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity
import com.priravik.priravik.feature.profile.DeleteProfileDialogFragment
import com.priravik.priravik.feature.profile.ProfileActivity
import unnamed.SnackDatasetBuilder as BottomPanelView

internal class ProfileFragmentCallbackLeftOut(private val fragment: ProfileFragment, private val caseId: Int) {
    fun invoke(value: Any?) {
        when (caseId) {
            12 -> {
                val panel = value as BottomPanelView
                panel.message = fragment.stringResolver.getStringById(R.string.birthday_warning)
                panel.setButton(
                    fragment.stringResolver.getStringById(R.string.specify),
                    ProfileActionCallback(fragment, null, 0),
                )
                return
            }
            15 -> {
                val builder = value as AlertDialogBuilder2
                builder.setTitle(fragment.stringResolver.getStringById(R.string.ConfirmDeleteProfileTitle))
                builder.setMessage(fragment.stringResolver.getStringById(R.string.ConfirmDeleteProfileDescription))
                // Yes and No map to listener actions 3 and 4.
                builder.actions.addFirstButton(
                    fragment.stringResolver.getStringById(R.string.Yes),
                    DialogActionListener(fragment, 3),
                )
                builder.actions.addSecondButton(
                    fragment.getString(R.string.No),
                    DialogActionListener(fragment, 4),
                )
                return
            }
        }
    }
}

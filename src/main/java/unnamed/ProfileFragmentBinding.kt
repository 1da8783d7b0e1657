package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_profile, built by hand in ProfileFragment.onCreateView. */
class ProfileFragmentBinding(
    val rootView: FrameLayout,
    val birthChevron: AppCompatImageView,
    val datebirthPanel: ConstraintLayout,
    val datebirthSubtitle: TextView,
    val datebirthTitle: TextView,
    val deleteProfilePanel: ConstraintLayout,
    val emailChevron: AppCompatImageView,
    val emailPanel: ConstraintLayout,
    val emailSubscription: LinearLayout,
    val emailSubscriptionSwitch: SwitchCompat,
    val emailSubtitle: TextView,
    val emailTitle: TextView,
    val emergencyPanel: ConstraintLayout,
    val fioChevron: AppCompatImageView,
    val fioPanel: ConstraintLayout,
    val fioSubtitle: TextView,
    val fioTitle: TextView,
    val genderPanel: ConstraintLayout,
    val genderSubtitle: TextView,
    val genderTitle: TextView,
    val identityCardPhotoChevron: AppCompatImageView,
    val identityCardPhotoPanel: ConstraintLayout,
    val identityCardPhotoSubtitle: TextView,
    val identityCardPhotoTitle: TextView,
    val identityChevron: AppCompatImageView,
    val identityPanel: ConstraintLayout,
    val identitySubtitle: TextView,
    val identityTitle: TextView,
    val loader: LoaderBinding,
    val container: FrameLayout,
    val phonePanel: RelativeLayout,
    val phoneSubtitle: TextView,
    val phoneTitle: TextView,
    val portraitPhotoChevron: AppCompatImageView,
    val portraitPhotoPanel: ConstraintLayout,
    val portraitPhotoSubtitle: TextView,
    val portraitPhotoTitle: TextView,
    val secureLoginPanel: ConstraintLayout,
    val secureLoginSubtitle: TextView,
    val tvProfileDescription: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    // The same views under the names ProfileFragmentCallback reads.
    val loadingIndicator get() = loader.progressBar
    val phoneRow get() = phonePanel
    val phoneText get() = phoneSubtitle
    val nameRow get() = fioPanel
    val birthdayRow get() = datebirthPanel
    val emailRow get() = emailPanel
    val emailText get() = emailSubtitle
    val emailEditButton get() = emailChevron
    val secureLoginRow get() = secureLoginPanel
    val secureLoginStatus get() = secureLoginSubtitle
}

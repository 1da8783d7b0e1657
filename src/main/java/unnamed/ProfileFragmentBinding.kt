/*
 * Holds the views of the profile screen's layout, with the root FrameLayout returned by getRoot,
 * and then exposes those same views again under the names two readers use. The aliases are
 * getters, not copies, so a change made through one name shows through every other name for that
 * view. Several views carry two aliases: emailPanel is both addressRow and bankContainer,
 * identityPanel is both phoneRow and optionalContainer, fioPanel is both nameRow and
 * addressContainer, datebirthPanel is both birthdayRow and textRowContainer, and the subscription
 * switch is both toggleSwitch and bankSwitch. A view keeps only one click or checked-change
 * listener, so whichever reader sets it last wins.
 */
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
    // ViewBinding's contract: this FrameLayout is the outermost view of the whole layout.
    override fun getRoot(): FrameLayout = rootView

    // The same views under the names ProfileFragmentCallback reads.
    val loadingIndicator get() = loader.progressBar
    // phoneRow is the identity panel, while phoneText is the phone panel's subtitle, so the row
    // and its text sit in different panels.
    val phoneRow get() = identityPanel
    val phoneText get() = phoneSubtitle
    val nameRow get() = fioPanel
    val birthdayRow get() = datebirthPanel
    // ProfileFragmentCallback 5 is the gender stream's (viewModel.gender): its "email" row is the gender row.
    val emailRow get() = genderPanel
    // emailText and emailEditButton are the gender panel's subtitle and title.
    val emailText get() = genderSubtitle
    val emailEditButton get() = genderTitle
    val secureLoginRow get() = secureLoginPanel
    val secureLoginStatus get() = secureLoginSubtitle
    // This is the email panel, the same view as bankContainer below.
    val addressRow get() = emailPanel
    val passportRow get() = emergencyPanel
    val supportRow get() = deleteProfilePanel
    // This is the same switch as bankSwitch, so a listener set through one name replaces the one
    // set through the other.
    val toggleSwitch get() = emailSubscriptionSwitch

    // The same views under the names ScreenStateHandler 23-28 (the fragment's show* rows) reads.
    val bankArrow get() = emailChevron
    val bankTitle get() = emailTitle
    val bankValue get() = emailSubtitle
    val bankContainer get() = emailPanel
    val bankAction get() = emailSubscription
    val bankSwitch get() = emailSubscriptionSwitch
    val textRowTitle get() = datebirthTitle
    val textRowValue get() = datebirthSubtitle
    val textRowArrow get() = birthChevron
    val textRowContainer get() = datebirthPanel
    // The name panel under a second set of names; it is the same view as nameRow.
    val addressValue get() = fioSubtitle
    val addressContainer get() = fioPanel
    val addressArrow get() = fioChevron
    val optionalValue get() = identitySubtitle
    // This is the same view as phoneRow above.
    val optionalContainer get() = identityPanel
    val optionalArrow get() = identityChevron
    val leftTitle get() = portraitPhotoTitle
    val leftValue get() = portraitPhotoSubtitle
    val leftContainer get() = portraitPhotoPanel
    val leftBadge get() = portraitPhotoChevron
    val rightTitle get() = identityCardPhotoTitle
    val rightValue get() = identityCardPhotoSubtitle
    val rightContainer get() = identityCardPhotoPanel
    val rightBadge get() = identityCardPhotoChevron
}

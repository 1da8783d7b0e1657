/*
 * Routes profile screen events to the fragment, picking one behaviour per caseId and casting the
 * incoming value to the type that case expects. A value of the wrong type throws
 * ClassCastException. The cases fill in binding rows, build dialogs and snackbars, and launch the
 * secure login settings. Some cases create new instances of this class with other ids, so the ids
 * also work as internal routes: case 10 sets up case 13 as a click handler and case 18 queues case
 * 12. Dialog buttons lead back to the fragment through DialogActionListener ids.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity
import com.priravik.priravik.feature.profile.DeleteProfileDialogFragment
import com.priravik.priravik.feature.profile.ProfileActivity
import unnamed.SnackDatasetBuilder

class ProfileFragmentCallback(
    private val fragment: ProfileFragment,
    private val caseId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Every branch returns explicitly, and any caseId outside 0 to 20 falls to the last
        // branch, which expects a Pair of Boolean and String.
        when (caseId) {
            0 -> {
                // The cast only checks that the value is Unit, since it carries no data.
                value as Unit
                val holder = fragment.activityHolder
                // With no holder nothing is closed, and the cast throws if the holder's activity
                // is not a ProfileActivity.
                if (holder != null) {
                    (holder.activity as ProfileActivity).finish()
                }
                return
            }
            1 -> {
                val message = value as String
                fragment.runWhenAttached(MessageCallback(message, 16))
                return
            }
            2 -> {
                val throwable = value as Throwable
                // A Throwable that is not an Exception, such as an Error, is wrapped so that
                // handleError always receives an Exception.
                fragment.handleError(throwable as? Exception ?: Exception(throwable))
                return
            }
            3 -> {
                fragment.binding.loadingIndicator.setVisible(value as Boolean)
                return
            }
            4 -> {
                val (phone, phoneFormatter) = value as Pair<String?, PhoneFormatter>
                // A null or blank phone shows the NotIndicated text; otherwise a "+" is added in
                // front, so "123" is formatted as "+123".
                fragment.binding.phoneText.text = if (phone.isNullOrBlank()) {
                    fragment.getString(R.string.NotIndicated)
                } else {
                    phoneFormatter.format("+$phone", true)
                }
                return
            }
            5 -> {
                val (userId, email) = value as Pair<String?, String?>
                // Each emission enables both email views and replaces the row listener with one
                // that holds this userId, so a later emission rebinds the row to the newer id.
                fragment.binding.emailEditButton.isEnabled = true
                fragment.binding.emailText.isEnabled = true
                fragment.binding.emailRow.setOnClickListener(ProfileClickListener(10, fragment, userId))
                fragment.binding.emailText.text = if (email.isNullOrBlank()) {
                    fragment.getString(R.string.NotIndicated)
                } else {
                    email
                }
                return
            }
            6 -> {
                val visible = value as Boolean
                fragment.binding.passportRow.setVisible(visible)
                // Hiding the row also removes its listener, so no stale handler stays attached.
                if (visible) {
                    fragment.binding.passportRow.setOnClickListener(
                        PanelClickListener(fragment, 1),
                    )
                } else {
                    fragment.binding.passportRow.setOnClickListener(null)
                }
                return
            }
            7 -> {
                val visible = value as Boolean
                fragment.binding.supportRow.visibility = if (visible) View.VISIBLE else View.GONE
                // Unlike the passport row, this listener is set whether or not the row is visible.
                fragment.binding.supportRow.setOnClickListener(
                    PanelClickListener(fragment, 2),
                )
                return
            }
            8 -> {
                val reason = value as String
                fragment.clearDialogs()
                val dialog: DeleteProfileDialogFragment
                // Only "positiveBalance" and "neutralBalance" are recognised. The first builds the
                // dialog with no title and a CallbackAdapter2 confirm action; the second adds the
                // second step title and a SecondStepCallback. Any other string calls
                // handleError(null) and returns before anything is shown or tracked.
                val params = when (reason) {
                    "positiveBalance" -> {
                        val message = fragment.getString(R.string.ConfirmDeleteProfileDescriptionPositiveBalance)
                        val bundle = Bundle()
                        bundle.putString("title_extra", null)
                        bundle.putString("message_extra", message)
                        dialog = DeleteProfileDialogFragment()
                        dialog.arguments = bundle
                        dialog.onConfirm = CallbackAdapter2(fragment, 6)
                        PositiveBalanceReason
                    }
                    "neutralBalance" -> {
                        val title = fragment.getString(R.string.ConfirmDeleteProfileSecondStepTitle)
                        val message = fragment.getString(R.string.ConfirmDeleteProfileDescriptionNeutralBalance)
                        val bundle = Bundle()
                        bundle.putString("title_extra", title)
                        bundle.putString("message_extra", message)
                        dialog = DeleteProfileDialogFragment()
                        dialog.arguments = bundle
                        dialog.onConfirm = SecondStepCallback(fragment, 6)
                        NeutralBalanceReason
                    }
                    else -> {
                        fragment.handleError(null)
                        return
                    }
                }
                dialog.showFragment(fragment.parentFragmentManager, "FRAGMENT_DIALOG_TAG")
                // Tracking happens after the dialog is shown, and it sends the code of the chosen
                // reason object together with the "LocalDialog" channel.
                fragment.defaultDialogAnalytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "wNotification",
                        mapOf("code" to params.code, "channel" to "LocalDialog"),
                    ),
                )
                return
            }
            9 -> {
                val message = value as String
                val fragment2 = DialogFactory.create(DispatchingFunction(11, message, fragment))
                fragment.showDialog(fragment2, "FRAGMENT_DIALOG_TAG")
                return
            }
            10 -> {
                val (visible, enabled) = value as Pair<Boolean, Boolean>
                fragment.binding.secureLoginRow.visibility = if (visible) View.VISIBLE else View.GONE
                // Text and click handler are set only when the row is visible, so a hidden row
                // keeps whatever it had before.
                if (visible) {
                    fragment.binding.secureLoginStatus.text = fragment.stringResolver.getStringById(
                        if (enabled) R.string.SecureLoginEnabled else R.string.SecureLoginDisabled,
                    )
                    // A tap comes back into this class as case 13.
                    fragment.binding.secureLoginRow.setOnClick(ProfileFragmentCallback(fragment, 13))
                }
                return
            }
            11 -> {
                val result = value as FillNameResult?
                if (result == null) {
                    // A null result means there is no name dialog to show, so the name row is
                    // posted instead, the same way cases 17, 19 and 20 handle their rows.
                    ProfileFragment.postIfEnabled(fragment.binding.nameRow)
                } else {
                    fragment.showFillNameDialog(result)
                }
                return
            }
            12 -> {
                // Reached through case 18, which defers this case until the fragment is attached.
                val panel = value as SnackDatasetBuilder
                panel.message = fragment.stringResolver.getStringById(R.string.birthday_warning)
                panel.setButton(
                    fragment.stringResolver.getStringById(R.string.specify),
                    ProfileActionCallback(fragment, null, 0),
                )
                return
            }
            13 -> {
                // The value is only checked by the cast, and the tapped view itself is not used.
                value as View
                LayoutInflaterUtils.logEvent(
                    "bSecureEntryCellTap",
                    tracker = fragment.biometricAuthAnalytics.tracker,
                )
                fragment.nameLauncher.launch(
                    Intent(fragment.requireActivity(), SecureLoginSettingsActivity::class.java),
                )
                return
            }
            14 -> {
                val builder = value as AlertDialogBuilder2
                builder.setTitle(fragment.stringResolver.getStringById(R.string.ContactSupportDialogTitle))
                builder.setMessage(fragment.stringResolver.getStringById(R.string.ContactSupportDialogText))
                // Close and WriteToChat map to listener ids 5 and 6, while the delete confirmation
                // in case 15 uses 3 for Yes and 4 for No.
                builder.actions.addFirstButton(
                    fragment.stringResolver.getStringById(R.string.Close),
                    DialogActionListener(fragment, 5),
                )
                builder.actions.addSecondButton(
                    fragment.stringResolver.getStringById(R.string.WriteToChat),
                    DialogActionListener(fragment, 6),
                )
                return
            }
            15 -> {
                val builder = value as AlertDialogBuilder2
                builder.setTitle(fragment.stringResolver.getStringById(R.string.ConfirmDeleteProfileTitle))
                builder.setMessage(fragment.stringResolver.getStringById(R.string.ConfirmDeleteProfileDescription))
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
            16 -> {
                val negative = value as Boolean
                fragment.showProgress(negative)
                return
            }
            17 -> {
                value as Unit
                ProfileFragment.postIfEnabled(fragment.binding.birthdayRow)
                return
            }
            18 -> {
                value as Unit
                fragment.runWhenAttached(ProfileFragmentCallback(fragment, 12))
                return
            }
            19 -> {
                value as Unit
                ProfileFragment.postIfEnabled(fragment.binding.addressRow)
                return
            }
            20 -> {
                value as Unit
                ProfileFragment.postIfEnabled(fragment.binding.phoneRow)
                return
            }
            else -> {
                val (flag, message) = value as Pair<*, *>
                flag as Boolean
                val text = message as String
                // Only a message that is not blank is shown: ("  ") shows nothing, while "Saved"
                // queues a MessageCallback with id 15.
                val title = text.takeIf {
                    it.isNotBlank()
                }
                if (title != null) {
                    fragment.runWhenAttached(MessageCallback(title, 15))
                }
                return
            }
        }
    }
}

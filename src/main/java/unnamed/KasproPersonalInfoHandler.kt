/*
 * Routes events for the personal-info form to fragment UI updates, and the caseIndex fixed at
 * construction chooses the branch. Cases 0 and 5+ toggle the required-field error on the first and
 * second input layouts. Case 1 shows the progress bar, and case 2 locks the form while a request
 * runs. Case 3 moves to the confirm-code screen with the entered names and the response. Case 4
 * shows a text message. Events are cast without checks, so each instance must receive only the
 * payload type its branch expects.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment
import com.priravik.priravik.struct.SuccessMessageResponse
import java.io.Serializable
import unnamed.MessageCallback

class KasproPersonalInfoHandler (@JvmField val fragment: CreateKasproPersonalInfoFragment,
                                 @JvmField val caseIndex: Int
) : (Any?) -> Any?{
    override fun invoke(event: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // True enables the error and sets the required-field text. False disables it and
                // clears the text to null.
                val error = event as Boolean
                fragment.binding.tilName.isErrorEnabled = error
                fragment.binding.tilName.error =
                    if (error) fragment.getString(com.pyaterochka.client.R.string.RequiredField) else null
                Unit
            }
            1 -> {
                val isLoading = event as Boolean?
                ((fragment.binding.loader as DelegateHolder).target as PriravikProgressBar).updateVisibility(isLoading)
                Unit
            }
            2 -> {
                val progress = event as Boolean
                // During progress every input and switch is disabled and the inputs and containers
                // are dimmed to 0.5 alpha. INVISIBLE hides the action button but keeps its layout
                // space, so the form does not shift.
                fragment.binding.etName.apply { isEnabled = !progress }
                fragment.binding.etSurname.apply { isEnabled = !progress }
                fragment.binding.scNoSurname.apply { isEnabled = !progress }
                fragment.binding.tvPrivatePolicy.apply { isEnabled = !progress }
                fragment.binding.scPrivatePolicy.apply { isEnabled = !progress }
                (if (progress) 0.5f else 1.0f).let {
                    fragment.binding.etName.alpha = it
                    fragment.binding.etSurname.alpha = it
                    fragment.binding.llNoSurname.alpha = it
                    fragment.binding.llPrivatePolicy.alpha = it
                }
                fragment.binding.bNext.visibility = if (progress) View.INVISIBLE else View.VISIBLE
                fragment.binding.pbNextLoader.updateVisibility(progress)
                Unit
            }
            3 -> {
                // The tuple's first two elements are the name and surname, and the third is the
                // response. Navigation happens only when a nav controller exists and the lookup
                // for action_to_confirm_code returns non-null, so otherwise the event is silently
                // ignored.
                val tuple = event as OptionsTuple
                runCatching { androidx.navigation.fragment.NavHostFragment.findNavController(fragment) }.getOrNull()?.also { navController ->
                    if (navController.currentDestination?.getAction(com.pyaterochka.client.R.id.action_to_confirm_code) != null) {
                        val response = tuple.third as SuccessMessageResponse?
                        val bundle = Bundle()
                        bundle.putString("name", tuple.first as String?)
                        bundle.putString("surname", tuple.second as String?)
                        // The class is checked at runtime: it is stored as Parcelable if it
                        // implements Parcelable, otherwise as Serializable. If it implements
                        // neither, the bundle has no response entry.
                        if (Parcelable::class.java.isAssignableFrom(SuccessMessageResponse::class.java)) {
                            bundle.putParcelable("response", response)
                        } else if (Serializable::class.java.isAssignableFrom(SuccessMessageResponse::class.java)) {
                            bundle.putSerializable("response", response as Serializable?)
                        }
                        navController.navigate(com.pyaterochka.client.R.id.action_to_confirm_code, bundle, null)
                    }
                }
                Unit
            }
            4 -> {
                // A null message is passed through to MessageCallback unchanged.
                val message = event as String?
                fragment.showSnackbar(MessageCallback(message, 14))
                Unit
            }
            else -> {
                val error = event as Boolean
                fragment.binding.tilSurname.isErrorEnabled = error
                fragment.binding.tilSurname.error =
                    if (error) fragment.getString(com.pyaterochka.client.R.string.RequiredField) else null
                Unit
            }
        }
    }
}

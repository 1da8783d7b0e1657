package unnamed

import android.app.Activity
import android.view.View
import com.priravik.feature.widget.TextAccentButton

/**
 * The required-profile screen's reactions to its view model, by kind (RequiredProfileFragment):
 * 2 the field rows, 3 the loader, 4 an error message (a snackbar), 5 the continue button enabled,
 * 6 the edit notice shown, 7 the subtitle (hidden when blank), 8 the skip button shown, 9 the
 * screen done (the host finishes with RESULT_OK, so the caller reloads), 10 back (the host finishes).
 */
class RequiredProfileActions(private val fragment: RequiredProfileFragment, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val binding = fragment.binding
        when (kind) {
            2 -> {
                fragment.adapter.items = value as List<RequiredProfileField>? ?: emptyList()
                fragment.adapter.notifyDataSetChanged()
            }
            3 -> binding.loader.progressBar.updateVisibility(value as Boolean?)
            4 -> (value as String?)?.takeIf { it.isNotBlank() }?.let { text -> fragment.showSnackbar { it.message = text } }
            5 -> (binding.bContinue as TextAccentButton).isEnabled = value == true
            6 -> binding.tvProfileEditNotice.visibility = if (value == true) View.VISIBLE else View.GONE
            7 -> {
                val text = value as String?
                binding.tvSubtitle.text = text
                binding.tvSubtitle.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            8 -> binding.bSkip.visibility = if (value == true) View.VISIBLE else View.GONE
            9 -> fragment.activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> fragment.activity?.finish()
        }
    }
}

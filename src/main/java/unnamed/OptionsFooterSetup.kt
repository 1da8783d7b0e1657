package unnamed

import androidx.fragment.app.FragmentManager
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import com.pyaterochka.client.R

/**
 * Sets up the options footer of AdditionalOptionsActivity and RecreateOptionsDialog. The comment is a text
 * view: a click opens the edit sheet (shown with fragmentManager under tag, at most maxLength characters)
 * whose saved text becomes the comment, so the screens' comment watchers see it. With the contact picker
 * offered, a long press on the phone field runs onPickContact (where the picker is reached is inferred).
 */
object OptionsFooterSetup {
    fun setup(
        footer: OptionsFooterBinding,
        maxLength: Int,
        contactPicker: Boolean,
        fragmentManager: FragmentManager,
        tag: String,
        onPickContact: () -> Any?,
    ) {
        val comment = footer.comment
        comment.setOnClickListener {
            val dialog = EditTextBottomSheetDialog()
            dialog.editTextArgs = EditTextConfig(
                title = "",
                subtitle = "",
                action = comment.context.getString(R.string.Save),
                cancelable = true,
                hint = "",
                text = comment.text.toString(),
                error = "",
                // Text input with capitalized sentences, multi-line (as the order's comment sheet).
                inputType = 147457,
                inputChecks = emptyList(),
                inputMasks = emptyList(),
                maxLines = 4,
                maxLength = maxLength,
                onSave = { text -> comment.text = text as? CharSequence },
                onClick = {},
                onShow = {},
                onCancel = {},
                onDismiss = {},
            )
            dialog.show(fragmentManager, tag)
        }
        if (contactPicker) {
            footer.phone.setOnLongClickListener {
                onPickContact()
                true
            }
        } else {
            footer.phone.setOnLongClickListener(null)
        }
    }

    /** setup under the name the order service screen calls it by (CommentFooterBinder). */
    fun bind(
        footer: OptionsFooterBinding,
        maxLength: Int,
        contactPicker: Boolean,
        fragmentManager: FragmentManager,
        tag: String,
        onPickContact: () -> Any?,
    ) = setup(footer, maxLength, contactPicker, fragmentManager, tag, onPickContact)
}

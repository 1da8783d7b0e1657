package com.priravik.priravik.feature.profile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.priravik.priravik.ui.fragments.BaseDialogFragment
import com.pyaterochka.client.R
import unnamed.AlertDialogBuilder

/**
 * Asks to confirm the profile's deletion (ProfileFragmentCallback 8): the title_extra and
 * message_extra arguments (a null title shows none); Yes runs onConfirm, No just closes.
 */
class DeleteProfileDialogFragment : BaseDialogFragment() {
    var onConfirm: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialogBuilder(requireActivity(), R.style.PriravikDialogTheme)
        builder.setTitle(args.getString("title_extra"))
        builder.setMessage(args.getString("message_extra"))
        builder.setPositiveButton(R.string.Yes, onConfirm)
        builder.setNegativeButton(R.string.No, null)
        return builder.build()
    }
}

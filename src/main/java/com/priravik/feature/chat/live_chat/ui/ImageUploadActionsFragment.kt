package com.priravik.feature.chat.live_chat.ui

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pyaterochka.client.R
import unnamed.FragmentImageUploadActionsBinding
import unnamed.FragmentViewBindingDelegate

/**
 * The live chat's actions on a failed image upload (nav_support's livechat_image_upload_actions, which LivechatEventHandler 5
 * opens with the upload's "upload_id"), over the binding FragmentViewBindingDelegate 7 builds. Cancel closes it; the chat
 * holds no upload to retry.
 */
class ImageUploadActionsFragment : BottomSheetDialogFragment(R.layout.fragment_image_upload_actions) {
    val binding: FragmentImageUploadActionsBinding by FragmentViewBindingDelegate(this, 7)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnCancel.setOnClickListener { dismiss() }
    }
}

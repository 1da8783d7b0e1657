package com.priravik.feature.chat.live_chat.ui

import androidx.fragment.app.Fragment
import com.pyaterochka.client.R

/** The live chat's attachment choices (layout/fragment_attachments; BindingProvider 1 finds the chat beside it). Nothing opens it yet. */
class AttachmentsFragment : Fragment(R.layout.fragment_attachments)

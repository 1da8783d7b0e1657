/*
 * Shows a message-interaction screen whose two optional buttons are shown or hidden by the
 * navigation arguments and wired to MessageActionListener instances.
 */
package com.priravik.feature.chat.shared.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.pyaterochka.client.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.FragmentMessageInteractionBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.MessageActionListener
import unnamed.MessageInteractionArgs
import unnamed.LocalizedStringResolver

@AndroidEntryPoint
class MessageInteractionFragment : Hilt_MessageInteractionFragment() {

    @Inject
    lateinit var stringResolver: LocalizedStringResolver

    private val binding: FragmentMessageInteractionBinding by FragmentViewBindingDelegate(this, 10)

    /**
     * Read lazily from the fragment's arguments bundle by navArgs, which throws if the fragment
     * has no arguments.
     */
    val viewModel: MessageInteractionArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.PanelTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        negativeAction.isVisible = viewModel.canCopy
        // The negative button's listener gets both the binding and the fragment, while the
        // secondary button's listener gets only the fragment.
        negativeAction.setOnClickListener(MessageActionListener(this, this@MessageInteractionFragment))

        secondaryAction.isVisible = viewModel.canReply
        secondaryAction.setOnClickListener(MessageActionListener(this@MessageInteractionFragment))
    }
}

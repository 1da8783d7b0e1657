package unnamed

import com.priravik.priravik.ui.fragments.FioPanel

/**
 * The FIO panel's support dialog buttons (SwitchFunction1 21): 0 Close, 1 Write to chat, which opens the support
 * screen as the profile's own support dialog does (DialogActionListener 6). The dialog closes itself.
 */
class FioPanelDialogAction(private val panel: FioPanel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) SupportNavigation.openSupport(panel.requireContext(), SupportHomeDestination)
    }
}

/*
 * EditorActionHandler's kinds that no file builds (built: 0 CreateKasproConfirmCodeFragment, 2
 * LoginPhoneFragment), moved here verbatim (DECISION 2, s7-misc): 1 reads LoginCodeFragment.isCodeComplete,
 * 3 MeetPointsPanel's readyState, searchInput and clickSection, which stand nowhere. Left out of the
 * build (see the README's list of pending files).
 */
package unnamed

// onEditorAction(view, actionId, event), when (kind):
            1 -> {
                val codeFragment = fragment as LoginCodeFragment
                if (actionId == 6) {
                    // The action is consumed even when the code is incomplete, so the keyboard
                    // then simply stays open.
                    if (codeFragment.isCodeComplete()) {
                        KeyboardUtils.hideKeyboard(
                            codeFragment,
                            codeFragment.binding.codeInput as OtpView,
                        )
                    }
                    true
                } else {
                    false
                }
            }

            3 -> {
                val meetPointsPanel = fragment as MeetPointsPanel
                // 66 = KEYCODE_ENTER, 0 = ACTION_DOWN
                if (actionId != 6 && (event!!.action != 0 || event.keyCode != 66)) {
                    false
                } else {
                    val analytics = meetPointsPanel.meetPointAnalytics
                    val presenter = meetPointsPanel.presenter
                    analytics.sendReadyEvent(presenter?.javaClass?.simpleName.orEmpty())
                    // A null ready state counts as not ready, so the typed search text is
                    // submitted instead of clicking the action button.
                    val value = meetPointsPanel.viewModel.readyState.value as Boolean?
                    val isReady = value ?: false
                    val meetPointsBinding = meetPointsPanel.binding
                    if (isReady) {
                        meetPointsBinding.actionButton.clickSection(0)
                    } else {
                        meetPointsPanel.submit(meetPointsBinding.searchInput.text.toString())
                    }
                    true
                }
            }


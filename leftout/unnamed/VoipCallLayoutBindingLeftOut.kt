/*
 * Members of VoipCallLayoutBinding (R8 merged another class into it) that nothing in the tree calls
 * (lead's DECISION 2 for uncalled methods): the NestedScrollView constructor form (no caller; its
 * IncludedBinding exists nowhere). Moved here verbatim, out of the build. s17/tcp: enqueueDelayedNotification
 * and scheduleDialogueNotification (the deferred notification's scheduler) went back into the file.
 */
package unnamed

class VoipCallLayoutBindingLeftOut {
    /**
     * This form stores the views directly, but the field names do not match their contents. For
     * example, acceptButton holds a TextAccentButton and info holds a View.
     */
    constructor(
        root: NestedScrollView,
        button: TextAccentButton,
        firstEditText: TextInputEditText,
        secondEditText: TextInputEditText,
        thirdEditText: TextInputEditText,
        includedLayout: IncludedBinding,
        switchView: SwitchCompat,
        firstInputLayout: TextInputLayout,
        secondInputLayout: TextInputLayout,
        thirdInputLayout: TextInputLayout,
        firstView: View,
        secondView: View,
        thirdView: View
    ) {
        this.root = root
        acceptButton = button
        rejectButton = firstEditText
        dialpadButton = secondEditText
        muteButton = thirdEditText
        speakerButton = includedLayout
        endCallButton = switchView
        callDuration = firstInputLayout
        inCallButtons = secondInputLayout
        incomingButtons = thirdInputLayout
        info = firstView
        loader = secondView
        mainContent = thirdView
    }
}

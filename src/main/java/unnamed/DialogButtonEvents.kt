package unnamed

/** The biometric setup dialog's buttons (BiometricEnrollAction 0/1). */
object NegativeButtonClick : DialogEventBase("no", 1)
object PositiveButtonClick : DialogEventBase("yes", 1)

/** The call-login suggestion dialog's buttons (OperatorLoginSuspendLambda). */
object CallLoginDeclined : DialogEventBase("no", 26)
object CallLoginAccepted : DialogEventBase("yes", 26)

/** The microphone permission dialog of a VoIP call (VoIpMicPermissionAction). */
object DialogCancelClick : DialogEventBase("cancel", 20)
object DialogSettingsClick : DialogEventBase("settings", 20)
object DialogOkClick : DialogEventBase("ok", 20)

/** The region-not-available dialog's call-to-operator button (DispatchTask 15). */
class RegionUnavailableDialogEvent private constructor() : DialogEventBase("call", 24) {
    companion object {
        @JvmField
        val EVENT = RegionUnavailableDialogEvent()
    }
}

/** The region-not-available dialog's close button (ThunkDispatcher 18; its section inferred: close). */
class MapDialogEvent private constructor() : DialogEventBase("close", 24) {
    companion object {
        @JvmField
        val EVENT = MapDialogEvent()
    }
}

package unnamed

/** The action kinds ActionTypeSwitchMap maps to its cases. */
enum class ActionType { SHOW_DIALOG, SHOW_TOAST, SHOW_TOAST2, SEND_INFO, EXTERNAL_URL, SHARE_INFO }

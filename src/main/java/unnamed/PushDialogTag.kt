package unnamed

/** The dialog tag a push bottom sheet (BottomSheet) carries unless given another. */
object PushDialogTag

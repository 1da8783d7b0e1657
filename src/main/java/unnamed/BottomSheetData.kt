package unnamed

import unnamed.DialogModel as Dataset

/**
 * ttlSeconds is in seconds; dialogTag defaults to PushDialogTag.
 */
data class BottomSheet(
    override val source: MessageEnvelope,
    val dataset: Dataset,
    val ttlSeconds: Int,
    val dialogTag: PushDialogTag = PushDialogTag
) : NavigationEvent

/*
 * Describes a navigation event that shows a pushed dialog's model as a bottom sheet, carrying its
 * source message, a ttlSeconds value and a default PushDialogTag.
 */
package unnamed

import unnamed.DialogModel

data class BottomSheet(
    override val source: MessageEnvelope,
    val dataset: DialogModel,
    val ttlSeconds: Int,
    val dialogTag: PushDialogTag = PushDialogTag
) : NavigationEvent

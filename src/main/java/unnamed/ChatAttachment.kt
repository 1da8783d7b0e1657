package unnamed

/** Base of the attachments a chat message carries, typed by [type] (OrderRecord). */
abstract class ChatAttachment(@JvmField val type: ChatAttachmentType)

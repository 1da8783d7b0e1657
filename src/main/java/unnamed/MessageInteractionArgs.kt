/*
 * Navigation arguments for a message action screen, written to and read from a Bundle. toBundle()
 * writes every field under a fixed key, and fromBundle() reads them back. Every key is required,
 * and the two strings must also be non-null. Reading checks the keys in a fixed order, so only the
 * first missing or null argument is reported.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessageInteractionArgs(
    val replyMsgId: Long,
    val senderName: String,
    val origMessage: String,
    val canReply: Boolean,
    val canCopy: Boolean,
) : NavArgs {
    /**
     * The keys must stay identical to those read in fromBundle, or reading a bundle made here
     * fails.
     */
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("reply_msg_id", replyMsgId)

            putString("sender_name", senderName)

            putString("orig_message", origMessage)

            putBoolean("can_reply", canReply)
            putBoolean("can_copy", canCopy)
        }

    override fun toString(): String =
        "MessageInteractionFragmentArgs(replyMsgId=$replyMsgId, senderName=$senderName, " +
            "origMessage=$origMessage, canReply=$canReply, canCopy=$canCopy)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageInteractionArgs? {
            // Sets the bundle's class loader to this class's loader before any values are read.
            bundle.setClassLoader(MessageInteractionArgs::class.java.getClassLoader())
            val replyMsgId: Long
            if (bundle.containsKey("reply_msg_id")) {
                replyMsgId = bundle.getLong("reply_msg_id")
            } else {
                // Each failed check reports through throwIllegalArgument, and null is returned if
                // that call returns normally.
                Preconditions.throwIllegalArgument("Required argument \"reply_msg_id\" is missing and does not have an android:defaultValue")
                return null
            }
            // Strings are checked twice: the key must exist, then its value must be non-null,
            // since a key can map to null.
            if (bundle.containsKey("sender_name")) {
                val senderName = bundle.getString("sender_name")
                if (senderName != null) {
                    if (bundle.containsKey("orig_message")) {
                        val origMessage = bundle.getString("orig_message")
                        if (origMessage != null) {
                            val canReply: Boolean
                            // Booleans have no null case, so only a missing key is reported.
                            if (bundle.containsKey("can_reply")) {
                                canReply = bundle.getBoolean("can_reply")
                            } else {
                                Preconditions.throwIllegalArgument("Required argument \"can_reply\" is missing and does not have an android:defaultValue")
                                return null
                            }
                            val canCopy: Boolean
                            if (bundle.containsKey("can_copy")) {
                                canCopy = bundle.getBoolean("can_copy")
                            } else {
                                Preconditions.throwIllegalArgument("Required argument \"can_copy\" is missing and does not have an android:defaultValue")
                                return null
                            }
                            return MessageInteractionArgs(
                                replyMsgId,
                                senderName,
                                origMessage,
                                canReply,
                                canCopy
                            )
                        } else {
                            Preconditions.throwIllegalArgument("Argument \"orig_message\" is marked as non-null but was passed a null value.")
                        }
                    } else {
                        Preconditions.throwIllegalArgument("Required argument \"orig_message\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    Preconditions.throwIllegalArgument("Argument \"sender_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                Preconditions.throwIllegalArgument("Required argument \"sender_name\" is missing and does not have an android:defaultValue")
            }
            // Reached only from the string checks, whose failure branches have no return of their
            // own; a bundle with reply_msg_id but no sender_name ends here after reporting
            // sender_name.
            return null
        }
    }
}

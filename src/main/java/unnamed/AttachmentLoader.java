package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * Loads a chat author's picture (MessageAdapter's incoming rows): invoked with the image view, its progress
 * and the picture's address (ChatTicketFragment.loadMessageAvatar, CompositeFunctionAdapter 2).
 */
public interface AttachmentLoader extends Function3<Object, Object, Object, Object> {
}

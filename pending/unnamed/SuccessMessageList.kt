/*
 * An object list of success messages, with no members of its own.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessage

class SuccessMessageList : AbstractObjectList<SuccessMessage>()

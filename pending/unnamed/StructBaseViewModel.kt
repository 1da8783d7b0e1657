/*
 * A store typed to SecondaryMessageResponse that adds nothing to BaseStore.
 */
package unnamed

import com.priravik.priravik.struct.SecondaryMessageResponse

class StructBaseViewModel : BaseStore<SecondaryMessageResponse>()

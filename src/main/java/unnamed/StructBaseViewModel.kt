/*
 * A store typed to SecondaryMessageResponse that adds nothing to TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SecondaryMessageResponse

class StructBaseViewModel : TypeToken<SecondaryMessageResponse>()

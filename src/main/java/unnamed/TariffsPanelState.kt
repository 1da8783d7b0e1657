/*
 * A store specialised to PushPayload values, with no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class TariffsPanelState : TypeToken<PushPayload>()

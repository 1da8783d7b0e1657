/*
 * Specializes TypeToken for PlaceCard items, adding no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class TicketListStore : TypeToken<PlaceCard>()

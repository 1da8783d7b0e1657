/*
 * Specializes TypeToken for Card items, adding no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class TicketPageSource : TypeToken<Card>()

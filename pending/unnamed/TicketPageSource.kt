/*
 * Specializes BaseStore for Card items, adding no members of its own.
 */
package unnamed

class TicketPageSource : BaseStore<Card>()

/*
 * Empty subclass that fixes BaseStore's type argument to TicketMessageDto.
 */
package unnamed

public class TicketTypeToken : BaseStore<TicketMessageDto>()

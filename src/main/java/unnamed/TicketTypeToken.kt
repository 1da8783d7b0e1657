/*
 * Empty subclass that fixes TypeToken's type argument to TicketMessageDto.
 */
package unnamed

import com.google.gson.reflect.TypeToken

public class TicketTypeToken : TypeToken<TicketMessageDto>()

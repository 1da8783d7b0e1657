/*
 * A single shared endpoint value, built from a path template with two %s slots and handed to
 * MultiStateHolder. Equality depends only on the class, so every instance equals INSTANCE and
 * returns one fixed hash code.
 */
package unnamed;

public final class TicketMessagesEndpoint extends ApiEndpoint5 {
    public static final TicketMessagesEndpoint INSTANCE = new TicketMessagesEndpoint("api/%s/v1/ticket/%s/messages");

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TicketMessagesEndpoint)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1287578625;
    }

    @Override
    public final String toString() {
        return "TICKET_MESSAGES";
    }

    public TicketMessagesEndpoint(String str) {
        super(str);
    }
}

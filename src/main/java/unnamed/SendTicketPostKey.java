/*
 * A singleton key named "SendTicketPost" whose instances all compare equal and share one fixed
 * hash.
 */
package unnamed;

public final class SendTicketPostKey extends ApiEndpoint5 {
    public static final SendTicketPostKey INSTANCE = new SendTicketPostKey("SendTicketPost");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Type is the only test, so even a key built with a different string equals INSTANCE.
        if (!(other instanceof SendTicketPostKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 670285020;
    }

    @Override
    public final String toString() {
        return "SEND_TICKET_POST";
    }

    public SendTicketPostKey(String str) {
        super(str);
    }
}

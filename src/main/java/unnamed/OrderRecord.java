package unnamed;

public final class OrderRecord extends ChatAttachment {

    public final long id;
    public final String route;
    public final String date;

    public OrderRecord(long id, String route, String date) {
        super(ChatAttachmentType.Order);
        this.id = id;
        this.route = route;
        this.date = date;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderRecord)) {
            return false;
        }
        OrderRecord orderRecord = (OrderRecord) obj;
        if (this.id != orderRecord.id || !this.route.equals(orderRecord.route) || !this.date.equals(orderRecord.date)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.date.hashCode() + HashCombiner.addString(Long.hashCode(this.id) * 31, 31, this.route);
    }

    @Override
    public final String toString() {
        return "Order(id=" + this.id + ", route=" + this.route + ", date=" + this.date + ")";
    }
}

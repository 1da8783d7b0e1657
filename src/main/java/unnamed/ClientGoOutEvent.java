package unnamed;

public final class ClientGoOutEvent extends ApiEndpoint5 {
    public static final ClientGoOutEvent WAIT_ME = new ClientGoOutEvent("WaitMe", HashCombiner.pairOf("RelatedToTrip", ""), 0);

    public ClientGoOutEvent(String str1, Object obj2, int i) {
        super(str1, obj2, i);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof ClientGoOutEvent);
    }

    @Override
    public final int hashCode() {
        return 2099373355;
    }

    @Override
    public final String toString() {
        return "CLIENT_GO_OUT";
    }
}

/*
 * Defines the single AddWaitTime endpoint constant, tagged RelatedToTrip with an empty second
 * value and zero flags.
 */
package unnamed;

public final class AddWaitTimeEndpoint extends ApiEndpoint5 {
    public static final AddWaitTimeEndpoint ADD_WAIT_TIME =
            new AddWaitTimeEndpoint("AddWaitTime", HashCombiner.pairOf("RelatedToTrip", ""), 0);

    @Override
    public final boolean equals(Object other) {
        // Any AddWaitTimeEndpoint equals any other, which matches the constant hash code below.
        if(this == other) return true;
        else return other instanceof AddWaitTimeEndpoint;
    }
    @Override
    public final int hashCode() {
        return 1434486777;
    }

    @Override
    public final String toString() {
        return "ADD_WAIT_TIME";
    }

    public AddWaitTimeEndpoint(String value, Object props, int flags) {
        super(value, props, flags);
    }

}

/*
 * Singleton API endpoint whose path template has one %s slot to fill. Every instance equals every
 * other, hashes to one constant and prints as ENTER_JOINT_TRIP, so it behaves as a single named
 * value.
 */
package unnamed;

public final class EnterJointTripEndpoint extends ApiEndpoint5 {
    public static final EnterJointTripEndpoint ENTER_JOINT_TRIP = new EnterJointTripEndpoint("api/v1/shared-intercity/order/%s/enter");

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnterJointTripEndpoint)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 705338337;
    }

    @Override
    public String toString() {
        return "ENTER_JOINT_TRIP";
    }

    public EnterJointTripEndpoint(String str) {
        super(str);
    }
}

/*
 * Request value identified only by its type string; equality, hashing and the printed form all
 * come from that one field.
 */
package unnamed;

public final class GetOnboardingDataRequest implements Request {
    public final String type;

    @Override
    public final String toString() {
        return LayoutInflaterUtils.concat("GetOnboardingData(type=", this.type, ")");
    }

    @Override
    public final int hashCode() {
        // type must be non-null because hashCode and equals read it. Equal types give equal
        // hashes, which keeps the equals contract.
        return this.type.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another GetOnboardingDataRequest with the same type; any other class or
        // null gives false.
        if (this != other) {
            if (other instanceof GetOnboardingDataRequest) {
                GetOnboardingDataRequest request = (GetOnboardingDataRequest)other;
                if (this.type.equals(request.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public GetOnboardingDataRequest(String type) {
        this.type = type;
    }
}

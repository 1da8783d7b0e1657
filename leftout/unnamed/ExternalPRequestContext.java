/*
 * Immutable value holding one nullable product id; equality, hashing and text form all depend on
 * that id alone.
 */
package unnamed;

public final class ExternalPRequestContext extends BaseExternalPRequestContext {
    public final Integer originAssociatedProductId;

    public ExternalPRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two null ids count as equal; otherwise Integer.equals compares by value, so separate
        // Integer objects with the same number match.
        if (obj instanceof BaseExternalPRequestContext) {
            BaseExternalPRequestContext other = (BaseExternalPRequestContext) obj;
            Integer thisId = this.originAssociatedProductId;
            ExternalPRequestContext rhs = (ExternalPRequestContext) other;
            if (thisId == null) {
                return rhs.originAssociatedProductId == null;
            }
            return thisId.equals(rhs.originAssociatedProductId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer id = this.originAssociatedProductId;
        // A null id hashes as 0, and the result is XORed with a fixed constant, so equal ids
        // always give equal hashes.
        int idHash = id == null ? 0 : id.hashCode();
        return idHash ^ 0xf4243;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }
}

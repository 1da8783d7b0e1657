/*
 * Trip event carrying a legal-info string, equal to another such event exactly when the strings
 * are equal.
 */
package unnamed;

public final class LegalInfoFinished implements TripEvent {
    public final String legalInfo;

    public LegalInfoFinished(String str) {
        this.legalInfo = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // legalInfo must be non-null, since equals and hashCode call methods on it.
            return (obj instanceof LegalInfoFinished) && this.legalInfo.equals(((LegalInfoFinished) obj).legalInfo);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.legalInfo.hashCode();
    }

    @Override
    public final String toString() {
        return LayoutInflaterUtils.concat("GetLegalInfoFinished(legalInfo=", this.legalInfo, ")");
    }
}

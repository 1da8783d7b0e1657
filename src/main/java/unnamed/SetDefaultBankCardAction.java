package unnamed;

/**
 * Singleton endpoint. All instances compare equal and share one fixed hash, so the name passed in
 * plays no part in equality.
 */
public final class SetDefaultBankCardAction extends ApiEndpoint5 {
    public static final SetDefaultBankCardAction SET_DEFAULT_BANK_CARD = new SetDefaultBankCardAction("SetDefaultBankCard");

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetDefaultBankCardAction)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -881624392;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SET_DEFAULT_BANK_CARD";
    }

    public SetDefaultBankCardAction(String str) {
        super(str);
    }
}

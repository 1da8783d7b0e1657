package unnamed;

/**
 * The static block fixes DEFAULT_FLAG at 0, then loads SharedConstants.
 */
public abstract class ConstantsHolder {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // Reading the field makes sure SharedConstants is initialized.
        int value = SharedConstants.VALUE;
    }
}

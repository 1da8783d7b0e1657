package unnamed;

public abstract class ViewStyleables{
    public static final int[] toggleStateIds = {16842755};
    public static final int[] focusStateIds = {16842755};
    public static final int[] tintStyleableIds = {2130969102};
}

package unnamed;

// Non-empty arrays are named after the hex value of their first attribute id
public abstract class StyleableIds {
    public static final int[] emptyAttrs1 = {};
    public static final int[] attrs010100B3 = {16842931};
    public static final int[] attrs0101013F = {16843071};
    public static final int[] attrs7F040094 = {2130968724, 2130968731, 2130968930, 2130969328, 2130970186, 2130970359};
    public static final int[] emptyAttrs2 = {};
    public static final int[] attrs01010119 = {16843033, 2130970138, 2130970339, 2130970340};
    public static final int[] attrs01010142 = {16843074, 2130970332, 2130970333, 2130970334};
    public static final int[] attrs01010034 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] emptyAttrs3 = {};
    public static final int[] emptyAttrs4 = {};
    public static final int[] attrs7F040076 = {2130968694};
    public static final int[] attrs01010108 = {16843016, 2130968868, 2130968869, 2130968870};
    public static final int[] attrs01010107 = {16843015, 2130968804, 2130968829, 2130968830};
    public static final int[] emptyAttrs5 = {};
    public static final int[] attrs010102AC = {16843436, 16843437};
    public static final int[] attrs0101000E = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] emptyAttrs6 = {};
    public static final int[] emptyAttrs7 = {};
    public static final int[] attrs01010176 = {16843126, 16843465, 2130969924};
    public static final int[] attrs7F040546 = {2130969926, 2130969933};
    public static final int[] attrs010100B2 = {16842930, 16843126, 16843131, 16843362, 2130969974};
    public static final int[] emptyAttrs8 = {};
    public static final int[] emptyAttrs9 = {};
    public static final int[] emptyAttrs10 = {};
    public static final int[] attrs01010000 = {16842752, 16842970, 2130969928, 2130969931, 2130970312};
    public static final int[] attrs010100D4 = {16842964, 2130968733, 2130968734};
    public static final int[] attrs010100D0 = {16842960, 16842994, 16842995};
}

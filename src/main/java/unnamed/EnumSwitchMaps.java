/*
 * Builds tables that map enum ordinals to small case numbers for switching on OptionCode,
 * OptionValueType and OptionScreen. Each table has one slot per constant, and constants not listed
 * keep 0. For example, OptionValueType.LIST maps to 4, while any unlisted type maps to 0.
 */
package unnamed;

public abstract class EnumSwitchMaps {

    public static final int[] $SwitchMap$unnamed$OptionCode;
    public static final int[] $SwitchMap$unnamed$OptionValueType;
    public static final int[] $SwitchMap$unnamed$OptionScreen;

    static {
        int[] codes = new int[OrderUrgency.values().length];
        try {
            codes[OrderUrgency.SROCHNOST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OptionCode = codes;
        int[] valueTypes = new int[FieldType2.values().length];
        try {
            valueTypes[FieldType2.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[FieldType2.INTEGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[FieldType2.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[FieldType2.LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[FieldType2.TEXT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OptionValueType = valueTypes;
        int[] screens = new int[OptionScreen.values().length];
        try {
            screens[OptionScreen.ADDITIONAL_SCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screens[OptionScreen.MAIN_SCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            screens[OptionScreen.DELIVERY_SCREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OptionScreen = screens;
    }
}

/*
 * A fixed set of parser kinds, identified by ordinals 0 to 5. Shared TypeBinding converters that
 * map SourceValue to a typed key value are declared between them. Text, number, boolean and date
 * each have a converter, and objectConverter follows MAP. Static fields initialise in declaration
 * order.
 */
package unnamed;

public final class ParserKind {
    public final int ordinal;
    public static final ParserKind TEXT = new ParserKind(0);
    /**
     * Each converter is created once, when the class loads, and shared by all users.
     */
    public static final TypeBinding textConverter = new TypeBinding(SourceValue.class, KeyProtoValue.class, new TextValueConverter(6));
    public static final ParserKind NUMBER = new ParserKind(1);
    public static final TypeBinding numberConverter = new TypeBinding(SourceValue.class, NumberKeyValue.class, new NumberValueConverter(18));
    public static final ParserKind BOOLEAN = new ParserKind(2);
    public static final TypeBinding booleanConverter = new TypeBinding(SourceValue.class, BooleanKeyValue.class, new BooleanValueConverter(20));
    public static final ParserKind DATE = new ParserKind(3);
    public static final TypeBinding dateConverter = new TypeBinding(SourceValue.class, DateKeyValue.class, new DateValueConverter(20));
    public static final ParserKind LIST = new ParserKind(4);
    public static final ParserKind MAP = new ParserKind(5);
    public static final TypeBinding objectConverter = new TypeBinding(SourceValue.class, ObjectKeyValue.class, new ObjectValueConverter(22));

    public ParserKind(int i) {
        this.ordinal = i;
    }
}

/*
 * Holds one shared entry schema whose first two field kinds are both STRING.
 */
package unnamed;

public abstract class StringSchemaConstants {
    public static final EntrySchema STRING_SCHEMA = new EntrySchema(FieldKind.STRING, FieldKind.STRING, "");
}

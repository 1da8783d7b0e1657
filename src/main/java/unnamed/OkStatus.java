/*
 * Defines the single DialogEventBase constant OK, named ok, index 9.
 */
package unnamed;

public final class OkStatus extends DialogEventBase {
    public static final OkStatus OK = new OkStatus("ok", 9);

    public OkStatus(String name, int index) {
        super(name, index);
    }
}

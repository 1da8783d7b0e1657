/*
 * A final PathNode subtype with no fields of its own; both constructors only defer to PathNode.
 */
package unnamed;

public final class AdapterState extends PathNode {
    public AdapterState() {
    }

    public AdapterState(PathNode gooseTransform) {
        super(gooseTransform);
    }
}

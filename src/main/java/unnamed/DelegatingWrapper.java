/*
 * Final wrapper that hands its delegate to DelegatingBase and adds nothing.
 */
package unnamed;

public final class DelegatingWrapper extends DelegatingBase {
    public DelegatingWrapper(Delegate delegate) {
        super(delegate);
    }
}

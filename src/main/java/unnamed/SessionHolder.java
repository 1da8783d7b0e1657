/*
 * Immutable wrapper that holds one Session reference, set when the object is built.
 */
package unnamed;

public final class SessionHolder {
    public final Session session;

    public SessionHolder(Session session) {
        this.session = session;
    }
}

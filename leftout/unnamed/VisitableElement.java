/*
 * Visitor element that passes itself to the coordinator's dispatchByType when accept is called.
 */
package unnamed;

public final class VisitableElement extends Visitable {
	@Override
	public final void accept(UiCoordinator ct) {
		ct.dispatchByType(this);
	}

}

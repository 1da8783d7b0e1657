/*
 * ComponentOwner that also supplies a NavigatorComponent.
 */
package unnamed;

public interface FragmentNavigatorOwner extends ComponentOwner {
    NavigatorComponent getNavigator();
}

/*
 * Combines several MessageFactory instances. Both methods scan the array in order, and messageFor
 * hands the work to the first factory that supports the class.
 */
package unnamed;

public final class CompositeMessageFactory implements MessageFactory {
    public MessageFactory[] factories;

    @Override
    public final MessageDescriptor messageFor(Class cls) {
        // Order matters: when two factories support the same class, the earlier one wins.
        for (MessageFactory factory : this.factories) {
            if (factory.supports(cls)) {
                return factory.messageFor(cls);
            }
        }
        // Reached only when no factory supports the class; the null is returned after the failure
        // call.
        Errors.failWithMessage("No factory is available for message type: " + cls.getName());
        return null;
    }

    @Override
    public final boolean supports(Class cls) {
        for (MessageFactory factory : this.factories) {
            if (factory.supports(cls)) {
                return true;
            }
        }
        return false;
    }
}

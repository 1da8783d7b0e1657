package unnamed

/**
 * Fixes the container's element type to ContainerItem and adds no behavior.
 */
class ItemContainer : TypedContainer<ContainerItem>()

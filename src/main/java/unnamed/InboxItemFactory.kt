package unnamed

/** The inbox screen's item factory, which ActivityInjector hands InboxActivity (itemFactory); kind only, nothing reads a member yet. */
class InboxItemFactory(val kind: Int)

package unnamed

/** SwitchingProvider id 368. No caller reads a member of it. */
class OrderDraftBuffer

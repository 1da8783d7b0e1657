package unnamed

/** The future whose value, listeners and waiters CommonUtils' atomic helper swaps (AndroidUtils; CommonUtils calls it State). */
class FutureState

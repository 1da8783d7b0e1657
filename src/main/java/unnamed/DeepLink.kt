package unnamed

/** A screen's deep-link effect (OpenDeepLink implements it); no caller reads a member of it. */
interface DeepLink

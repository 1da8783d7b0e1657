package unnamed

/** Rating state; no first-commit class found (SP id 292). */
class RatingState

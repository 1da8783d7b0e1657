package unnamed

/** Review state; no first-commit class found (SP id 289). */
class ReviewState

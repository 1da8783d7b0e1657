package unnamed

/** What a BadgeView shows (its setState): a dot ([DotState]) or a count ([CountState]); null hides it. */
interface BadgeState

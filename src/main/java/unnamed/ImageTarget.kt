package unnamed

/** The image loader's target (onStart/onSuccess/onError with drawables), as NavEntryState, TaggedHolder, MultiTaskHandler and SharedHelper implement it. */
typealias ImageTarget = coil.target.Target

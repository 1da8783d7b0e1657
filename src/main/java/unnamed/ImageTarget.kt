package unnamed

/** The image loader's target (onStart/onSuccess/onError with drawables), as TaggedHolder, MultiTaskHandler and SharedHelper implement it. */
typealias ImageTarget = coil.target.Target

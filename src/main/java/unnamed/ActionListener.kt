package unnamed

/** The TextAccentButton section callback, as TaggedHolder, CallbackDispatcher3 and ActionHandler2 implement it. */
typealias ActionListener = SectionCallbacks

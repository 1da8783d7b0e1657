package unnamed

/** How a typed phone fits the masks of the chosen country's formats (PhoneFormatter.matchState). */
enum class ValidationResult2 {
    Matches,
    MatchesPartially,
    NoMatch,
}

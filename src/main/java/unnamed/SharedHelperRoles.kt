package unnamed

// s24/shh: the types SharedHelper's constructors name (BindingToken for the (first, second, target, extra, kind) form,
// ScreenHost and ActionReducer for kinds 12 and 13) and that stand nowhere under another name; no line reads a member
// of them, so they have none. Nothing builds those kinds.

/** A token the five-argument SharedHelper constructor takes twice and keeps neither. */
interface BindingToken

/** The screen SharedHelper kinds 12 and 13 act for (their target). */
interface ScreenHost

/** The reducer SharedHelper kinds 12 and 13 hand on (their extra). */
interface ActionReducer

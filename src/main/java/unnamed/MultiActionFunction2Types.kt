package unnamed

/*
 * The names MultiActionFunction2's kinds 6, 17 and 26 (back from MultiActionFunction2LeftOut, s27/sa) read and nothing
 * in the tree holds, written plain from their lines; nothing builds those kinds (INFERRED from the lines alone).
 */

/** The profile form's values as kind 6 rebuilds them: the name and surname it sets. */
data class ProfileFormState(val name: String? = null, val surname: String? = null) {
    companion object {
        /** The form with the values kind 6 passes (its name and surname); the others, masked out, are kept. */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun copyWith(
            state: ProfileFormState, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?,
            name: String?, surname: String?, k: Any?, l: Any?, mask: Int
        ): ProfileFormState = state.copy(name = name, surname = surname)
    }
}

/** A value's allowed range (kind 17's params.limits). */
interface ValidationLimits

/** What kind 17 checks a value against: its limits. */
interface ValidationParams {
    val limits: ValidationLimits
}

/** A failed check: its message for the limits it broke. */
interface ValidationError {
    fun message(limits: ValidationLimits): String?
}

/** The message of the first failed range check (kind 17). */
fun AppUtils2.rangeErrorMessage(error: ValidationError, limits: ValidationLimits): String? = error.message(limits)

/** A payment account row (kind 26's item). */
interface PaysAccountUiKit

/** The payment accounts list: its row click (kind 26). */
interface PaysAccountAdapter {
    val onItemClick: (PaysAccountUiKit) -> Unit
}

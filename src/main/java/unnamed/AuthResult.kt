package unnamed

/** The end of a sign-in as the code step handles it (PhoneAuthViewModel.onAuthResult). */
data class AuthResult(
    val success: Boolean,
    val code: Int,
    val message: String?,
    val redirectUrl: String?,
    val details: Details,
    // A dialog the server attached to the answer (DialogueResolver; inferred), null when none.
    private val dialog: PushPayload? = null,
) {
    data class Details(val needsRegistration: Boolean)

    fun getDialog(): PushPayload? = dialog
}

/** A sign-in end kept for the code screen (ScopeValueHolder): the operator's redirect among it. */
data class SavedAuth(
    val success: Boolean,
    val code: Int,
    val message: String?,
    val redirectUrl: String?,
    val needsRegistration: Boolean,
)

object AuthResultMapper {
    /** The hello request after an accepted code (PhoneAuthViewModel.checkCode): signed in, or its failure. */
    fun fromHello(result: CalculationResult): AuthResult =
        if (result is Success) AuthResult(true, 1, null, null, AuthResult.Details(false))
        else AuthResult(false, 0, (result as? Failure)?.error?.message, null, AuthResult.Details(false))

    fun toAuthResult(saved: SavedAuth): AuthResult =
        AuthResult(saved.success, saved.code, saved.message, saved.redirectUrl, AuthResult.Details(saved.needsRegistration))
}

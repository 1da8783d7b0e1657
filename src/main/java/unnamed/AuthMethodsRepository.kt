package unnamed

/**
 * The code methods offered for a phone (PhoneAuthViewModel.loadAuthMethods). The first commit has no
 * endpoint for the list (the phone step hands its list on in "extraSendCodeTypes"): every load
 * answers Failure, and the view model falls back.
 */
class AuthMethodsRepository {
    suspend fun loadMethods(phone: String, cells: Map<String, String>, hasSim: Boolean, user: User?): CalculationResult = Failure(null)
}

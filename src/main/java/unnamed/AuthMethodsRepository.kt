package unnamed

/**
 * The code methods offered for a phone (PhoneAuthViewModel.loadAuthMethods): the phone step's request for them
 * (DataSourceRepository.searchRemote, api/v1/auth/types), with the device's cells, whether it has a SIM, and the
 * saved user's data (as the phone step sends an AuthRequest's).
 */
class AuthMethodsRepository(private val api: DataSourceRepository) {
    suspend fun loadMethods(phone: String, cells: Map<String, String>, hasSim: Boolean, user: User?): CalculationResult =
        api.searchRemote(phone, cells, hasSim, user?.let { linkedMapOf<String, Any>("Phone" to it.phone, "IdPhone" to it.idPhone, "AuthKey" to it.authKey) })
}

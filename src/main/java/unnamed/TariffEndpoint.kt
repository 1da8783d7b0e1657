package unnamed

/** The backend method of the tariff groups (PaymentRepository.fetchTariffs; our own method name, in the API's form). */
class TariffEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField
        val FETCH = TariffEndpoint("GetTariffs")
    }
}

/**
 * One entry of the GetTariffs answer, keyed by its code: a tariff group, as the local tariffs table keeps one
 * JSON row per group code (TariffRoomEntity code/tariffJson, CardSyncUseCase.syncItems).
 */
typealias TariffResponse = TariffCategory

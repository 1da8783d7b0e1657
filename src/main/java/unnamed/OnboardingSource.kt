package unnamed

/**
 * What FlagCheckCoroutine stands on: the onboarding entries stored on the device. fetch reads the
 * entry of a type from [source]; storeLazy is where a changed entry is saved (both the onboarding
 * table, SP 131).
 */
abstract class OnboardingSource(private val source: LocationSource, storeSource: LocationSource) {
    val storeLazy: Lazy<AddressSuggestFetcher> = lazy { storeSource.value as AddressSuggestFetcher }

    /** The stored entry of [type], shown when its row says so; null when none is stored or it doesn't parse. */
    suspend fun fetch(type: String): OnboardingDto? {
        val row = (source.value as AddressSuggestFetcher).fetchAddress(type) ?: return null
        val dto = runCatching { GsonHelper.gson.fromJson(row.onboardingJson, OnboardingDto::class.java) }.getOrNull() ?: return null
        return if (row.isShown == 1) OnboardingDto.withShownTrue(dto) else dto
    }
}

/*
 * Looks up an onboarding row by its type key on the IO dispatcher and copies it into a new
 * AddressSuggestion. It also exposes the same DAO and the IO dispatcher through OnboardingHolder.
 */
package unnamed

import com.priravik.core.database.room.OnboardingDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OnboardingRoomEntity as AddressSuggestion

class AddressSuggestFetcher(
    private val addressSource: OnboardingDao
) : OnboardingHolder {
    suspend fun fetchAddress(query: String): AddressSuggestion? {
        val cached = withContext(Dispatchers.IO) { addressSource.getByType(query) }
        // Returns null when no row matches the query.
        return cached?.let { AddressSuggestion(it.type, it.isShown, it.onboardingJson) }
    }

    /** The dispatcher the onboarding store saves on (FlagCheckCoroutine). */
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The onboarding table OrderSuspendTask 9 reads. */
    override val repository: Lazy<OnboardingDao> = lazy { addressSource }
}

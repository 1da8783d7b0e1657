package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

/**
 * The profile checks (AppComponent.lazyTripSources(), kind 0; the activity component hands them to the
 * payment panel as paymentMethodsHandler), over three lazily resolved sources: the profile fields the last
 * Hello required (RatingState, which HelloSender's RatingFlow writes), the profile's remote source and its
 * submitter. No profile summary with a confirmation flag is loaded, so observeProfile has none.
 */
class LazyTripSources(private val first: dagger.Lazy<*>, second: dagger.Lazy<*>, third: dagger.Lazy<*>, kind: Int) : FlowProvider {
    override fun observeProfile(): Flow<ProfileSummary?> = flowOf(null)

    /** The Hello's required fields whose PlaceOfCheck is [placeOfCheck], or null when it asked for none there. */
    override suspend fun checkRequiredProfile(placeOfCheck: String): AccountState? {
        val fields = (first.get() as RatingState).requiredFields.value.filter { it.placeOfCheck == placeOfCheck }
        return if (fields.isEmpty()) null else AccountState(placeOfCheck, "", fields, true)
    }

    /** The required profile answered for [placeOfCheck]: its fields are asked no more (the next Hello says anew). */
    fun filled(placeOfCheck: String) = (first.get() as RatingState).requiredFields.update { it.filter { f -> f.placeOfCheck != placeOfCheck } }
}

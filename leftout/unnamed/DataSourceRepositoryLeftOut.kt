/*
 * DataSourceRepository's members that no file calls and whose names exist nowhere in the tree
 * (UserStateHolder, SettingsSource ...), moved here verbatim (lead's DECISION 2). Left out of the build (see the README's
 * list of pending files).
 */
package unnamed

internal class DataSourceRepositoryLeftOut(val primarySource: Lazy<*>, val secondarySource: Lazy<*>) {

    // DataSourceRepository.loadData() kinds 11 and 14 (kinds built only by DependencyFactory /
    // AppComponent2.sourcePair(), which nothing reaches; UserStateHolder, SettingsSource ... exist nowhere)
            11 -> {
                val result = runCatching {
                    val state = (secondarySource.value as UserStateHolder).state.asStateFlow().firstOrNull()
                    val settings = if (state != null && state is LoadedUserState) toClientSettings(state.data) else null
                    val draft = (primarySource.value as ProfileRepository).getProfileDraft() as ProfileDraft?
                    val model = draft?.let { toProfileModel(it) }
                    // Call and chat are enabled only when their mode equals 1. Without loaded
                    // settings, all three flags are false.
                    val updated = model?.copy(
                        isCallEnabled = settings != null && settings.permissions.callMode == 1,
                        isChatEnabled = settings != null && settings.permissions.chatMode == 1,
                        isShareEnabled = if (settings != null) settings.permissions.shareEnabled else false
                    )
                    if (updated != null) Success(updated) else Failure(null)
                }
                val error = result.exceptionOrNull()
                // runCatching also catches coroutine cancellation; rethrowing it here lets
                // cancellation propagate instead of turning into an Failure.
                if (error != null && error is CancellationException) {
                    throw error
                }
                result.getOrElse { Failure(it) }
            }
            14 -> {
                val settings = (secondarySource.value as SettingsSource).observeSettings().firstOrNull() as SettingsEntity?
                var city: City? = null
                if (settings != null) {
                    val clientSettings = extractClientSettings(settings)
                    if (clientSettings != null) {
                        val cityDto = clientSettings.city
                        if (cityDto != null) {
                            city = toCity(cityDto)
                        }
                    }
                }
                // True only when settings name a city and that city differs from the repository's
                // current one. Missing settings or city give false.
                city != null && city != (primarySource.value as CityRepository).getCredentials().location
            }
}

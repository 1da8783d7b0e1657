/*
 * Holds two lazily resolved dependencies chosen by an integer kind and runs operations that cast
 * them to the types each operation needs. The constructor maps kind to a scope and index pair for
 * each source. Nothing is resolved until a method first reads primarySource or secondarySource.
 * Every cast is unchecked against kind, so calling a method on an instance built with a
 * non-matching kind fails with ClassCastException at the cast. Most suspend methods run a task on
 * a repository dispatcher or on IO, update a cache or flow from the answer, and wrap the outcome
 * in Success or Failure.
 */
package unnamed

import android.net.Uri

import com.pyaterochka.client.R
import com.priravik.domain.model.common.BackendException
import com.priravik.domain.model.webview.OpenExternalUrlException
import com.priravik.domain.usecase.profile.exceptions.SaveProfileException

import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.CancellationException

import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

import unnamed.AppUtils2.profileFieldOf as toProfileField
import unnamed.IdBase as ProfileField
import unnamed.DependencyLookup as ClientLookup
import unnamed.DependencyLookup as ComponentLookup
import unnamed.DependencyLookup as ControllerLookup
import unnamed.DependencyLookup as FactoryLookup
import unnamed.DependencyLookup as GatewayLookup
import unnamed.DependencyLookup as HandlerLookup
import unnamed.DependencyLookup as ManagerLookup
import unnamed.DependencyLookup as ProviderLookup
import unnamed.DependencyLookup as RepositoryLookup
import unnamed.DependencyLookup as ResolverLookup
import unnamed.DependencyLookup as ServiceLookup
import unnamed.DependencyLookup as SourceLookup
import unnamed.DependencyLookup as StoreLookup
import unnamed.DependencyLookup
import unnamed.RemoteConfig as ConfigLimits
import unnamed.PaymentMethodType as BindCardType
import unnamed.Profile as ProfileDraft
import kotlin.collections.listOf
import unnamed.User as SearchFilter
import unnamed.AuthStorage as SearchFilterStore
import unnamed.ProfileRepository
import unnamed.LoginResponseDto

/**
 * Both scopes are typed only as Provider of an unknown type, so the lookups hand back Any? and
 * each method must cast the resolved value itself.
 */
private typealias DependencyScope = javax.inject.Provider<*>

/**
 * kind is fixed at construction. It picks the lookup pair in init and, for loadData and
 * handleDeepLink, also picks the branch that runs.
 */
class DataSourceRepository(
    primaryScope: DependencyScope,
    secondaryScope: DependencyScope,
    val kind: Int
) {
    // Both sources use lazy with its default synchronized mode, so the lookup runs at most once
    // even if two threads read value at the same time. Later reads return the cached object.
    val primarySource: Lazy<Any?>
    val secondarySource: Lazy<Any?>

    // Every aliased Lookup name imported above refers to DependencyLookup, so the branches differ
    // only in which scope and which index each source receives. Each branch, else included, must
    // assign both vals, or the class would not compile.
    init {
        // Each kind resolves its own pair of dependencies.
        when (kind) {
            1 -> {
                primarySource = lazy(DependencyLookup(primaryScope, 19))
                secondarySource = lazy(DependencyLookup(secondaryScope, 20))
            }
            2 -> {
                primarySource = lazy(DependencyLookup(primaryScope, 23))
                secondarySource = lazy(DependencyLookup(secondaryScope, 24))
            }
            3 -> {
                primarySource = lazy(ServiceLookup(primaryScope, 2))
                secondarySource = lazy(ServiceLookup(secondaryScope, 3))
            }
            4 -> {
                primarySource = lazy(ServiceLookup(primaryScope, 18))
                secondarySource = lazy(ServiceLookup(secondaryScope, 19))
            }
            5 -> {
                primarySource = lazy(RepositoryLookup(primaryScope, 11))
                secondarySource = lazy(RepositoryLookup(secondaryScope, 12))
            }
            6 -> {
                primarySource = lazy(RepositoryLookup(primaryScope, 18))
                secondarySource = lazy(RepositoryLookup(secondaryScope, 19))
            }
            7 -> {
                primarySource = lazy(StoreLookup(primaryScope, 17))
                secondarySource = lazy(StoreLookup(secondaryScope, 18))
            }
            8 -> {
                primarySource = lazy(StoreLookup(primaryScope, 20))
                secondarySource = lazy(StoreLookup(secondaryScope, 21))
            }
            9 -> {
                // Here, as for kinds 17 and 21, the scopes are crossed: primarySource is looked up
                // in secondaryScope and secondarySource in primaryScope.
                primarySource = lazy(ProviderLookup(secondaryScope, 19))
                secondarySource = lazy(ProviderLookup(primaryScope, 20))
            }
            10 -> {
                primarySource = lazy(ProviderLookup(primaryScope, 23))
                secondarySource = lazy(ProviderLookup(secondaryScope, 24))
            }
            11 -> {
                primarySource = lazy(SourceLookup(primaryScope, 20))
                secondarySource = lazy(SourceLookup(secondaryScope, 21))
            }
            12 -> {
                primarySource = lazy(ManagerLookup(primaryScope, 3))
                secondarySource = lazy(ManagerLookup(secondaryScope, 4))
            }
            13 -> {
                primarySource = lazy(ManagerLookup(primaryScope, 10))
                secondarySource = lazy(ManagerLookup(secondaryScope, 11))
            }
            14 -> {
                // Unlike most kinds, the pair is not two consecutive indices: index 29 in one
                // scope is paired with index 0 in the other. Kind 20 follows the same pattern.
                primarySource = lazy(ManagerLookup(primaryScope, 29))
                secondarySource = lazy(ComponentLookup(secondaryScope, 0))
            }
            15 -> {
                primarySource = lazy(ComponentLookup(primaryScope, 8))
                secondarySource = lazy(ComponentLookup(secondaryScope, 9))
            }
            16 -> {
                primarySource = lazy(ComponentLookup(primaryScope, 10))
                secondarySource = lazy(ComponentLookup(secondaryScope, 11))
            }
            17 -> {
                primarySource = lazy(ComponentLookup(secondaryScope, 27))
                secondarySource = lazy(ComponentLookup(primaryScope, 28))
            }
            18 -> {
                primarySource = lazy(ClientLookup(primaryScope, 2))
                secondarySource = lazy(ClientLookup(secondaryScope, 3))
            }
            19 -> {
                primarySource = lazy(ClientLookup(primaryScope, 4))
                secondarySource = lazy(ClientLookup(secondaryScope, 5))
            }
            20 -> {
                primarySource = lazy(ClientLookup(primaryScope, 29))
                secondarySource = lazy(ControllerLookup(secondaryScope, 0))
            }
            21 -> {
                primarySource = lazy(HandlerLookup(secondaryScope, 8))
                secondarySource = lazy(HandlerLookup(primaryScope, 9))
            }
            22 -> {
                primarySource = lazy(HandlerLookup(primaryScope, 24))
                secondarySource = lazy(HandlerLookup(secondaryScope, 25))
            }
            23 -> {
                primarySource = lazy(GatewayLookup(primaryScope, 6))
                secondarySource = lazy(GatewayLookup(secondaryScope, 7))
            }
            24 -> {
                primarySource = lazy(FactoryLookup(primaryScope, 17))
                secondarySource = lazy(FactoryLookup(secondaryScope, 18))
            }
            25 -> {
                primarySource = lazy(FactoryLookup(primaryScope, 19))
                secondarySource = lazy(FactoryLookup(secondaryScope, 20))
            }
            26 -> {
                primarySource = lazy(ResolverLookup(primaryScope, 6))
                secondarySource = lazy(ResolverLookup(secondaryScope, 7))
            }
            else -> {
                // Reached for kind 0, negative kinds and any kind above 26.
                primarySource = lazy(DependencyLookup(primaryScope, 17))
                secondarySource = lazy(DependencyLookup(secondaryScope, 18))
            }
        }
    }

    // Reading both values forces both lookups. Note that the secondary source is passed first and
    // the primary second.
    fun observeState(): AppTheme {
        return buildCalculationResult(secondarySource.value as DeepLinkStore, primarySource.value as AppInfoProvider)
    }

    // Same result as observeState; it adds no behavior of its own.
    fun execute(): AppTheme = observeState()

    // A zero for either argument returns false before any source is resolved. Each flow
    // contributes only its first emission, and firstOrNull gives null for a flow that completes
    // empty. Example: kind 5, id 7: if the primary list lacks 7 but the secondary list has it, the
    // result is true. The secondary flow is only collected when the primary misses.
    suspend fun hasEntry(kind: Long, id: Long): Boolean {
        if (kind == 0L) return false
        if (id == 0L) return false

        val kindResult = (primarySource.value as TripSource).observe(kind).firstOrNull()
        val matchResult = kindResult?.firstOrNull { it.id == id }
        if (matchResult != null) return true

        val secondResult = (secondarySource.value as TripsFlowSource).observe(kind).firstOrNull()
        return secondResult?.firstOrNull { it.id == id } != null
    }

    // -1 in currentId means no current item. The method switches the current id only when the new
    // item is cached and ranks at least as high as the old one.
    suspend fun saveCurrentId(kind: Long) {
        val currentId = (secondarySource.value as ItemCache).currentId.get()

        // Selecting the id that is already current does nothing, unless that id is the -1
        // sentinel.
        if (kind == currentId && currentId != -1L) return

        val newValue = if (kind != -1L) (secondarySource.value as ItemCache).items.get(kind) else null
        // Ids missing from the cache, and the -1 sentinel, stop here without calling the
        // repository.
        if (newValue == null) return

        val oldValue = if (currentId != -1L) (secondarySource.value as ItemCache).items.get(currentId) else null

        // A missing kind() counts as 0 on both sides. Example: an old item of kind 3 and a new
        // item of kind 2 returns early. A new item of kind 3 proceeds.
        val newKind = newValue.kind() ?: 0L
        val oldKind = oldValue?.kind() ?: 0L
        if (newKind < oldKind) return

        val repository = primarySource.value as ItemRepository
        // The task is a compiled suspend block run on the repository's dispatcher.
        val result = withContext(
            repository.dispatcher,
            ItemIdTask(repository, kind, null, 1) as suspend CoroutineScope.() -> Any?
        )
        // The cached current id moves only after the task reports true. A result that is not a
        // Boolean throws at this cast.
        if (result as Boolean) {
            (secondarySource.value as ItemCache).currentId.set(kind)
        }
    }

    // The rename runs on the repository's own dispatcher. The cache entry is refreshed only when
    // the task returns true, so a failed rename leaves the cached item unchanged.
    suspend fun renameItem(id: Long, newName: String) {
        val repository = primarySource.value as ItemRepository
        val result = withContext(
            repository.dispatcher,
            ItemRenameTask(repository, id, newName, null, 1) as suspend CoroutineScope.() -> Any?
        )
        if (result as Boolean) {
            (secondarySource.value as ItemCache).update(id)
        }
    }

    // version -1 means "start from the cached current id", which may itself be -1. The other
    // defaults load 10 items without clearing.
    suspend fun fetchItems(
        version: Long = -1L,
        direction: LoadDirection,
        batchSize: Int = 10,
        forceRefresh: Boolean = false
    ) {
        // Clearing happens before the load, so a failed or empty load leaves the cache empty.
        if (forceRefresh) {
            (secondarySource.value as ItemCache).clear()
        }

        // Example: version 42 starts at 42. version -1 with a cached current id of 9 starts at 9.
        val startId = if (version != -1L) version else (secondarySource.value as ItemCache).currentId.get()
        val repository = primarySource.value as ItemRepository
        // The direction enum is passed to the task by its string name. A null page skips the store
        // step below.
        val result = withContext(
            repository.dispatcher,
            ItemPageTask(direction.toString(), batchSize, forceRefresh, startId, repository, null)
                as suspend CoroutineScope.() -> Any?
        ) as ItemPage?

        val items = result?.items()
        // A single item equal to the requested one is not stored again unless loading around it.
        if (items != null && items.isNotEmpty() &&
            (direction == LoadDirection.around || items.size != 1 || items.first().id() != version)
        ) {
            (secondarySource.value as ItemCache).putItems(result?.items() ?: emptyList(), false)
        }
    }

    // Unlike the item methods, this runs on Dispatchers.IO rather than a repository dispatcher.
    suspend fun sendRequest(stepId: Long, body: Map<String, String>): CalculationResult {
        val repository = primarySource.value as StepRepository
        val response = withContext(
            Dispatchers.IO,
            StepRequestTask(repository, stepId, body, null) as suspend CoroutineScope.() -> Any?
        ) as StepResponse

        // Only success equal to true counts. A null flag is treated like false and yields a
        // Failure without a cause, and nothing is recorded.
        val data = if (response.success == true) response else null
        if (data == null) return Failure(null)

        (secondarySource.value as StepCache).records.emit(
            StepRecord(System.currentTimeMillis(), stepId, data)
        )

        // The record emitted above carries the current wall-clock time, the step id and the full
        // response. It is emitted before the mapped result is returned.
        return Success(toStepResult(data, stepId))
    }

    /**
     * The result type depends on kind. Every kind returns an
     * Outcome.
     */
    suspend fun loadData(): Any? {
        return when (kind) {
            // An account counts only if its accountId is present and not blank. Every other
            // missing text field becomes an empty string, and a null isActive becomes false.
            7 -> {
                val accountRepository = secondarySource.value as AccountSource
                val account = withContext(
                    accountRepository.dispatcher,
                    AccountRequestTask(accountRepository, null, 2) as suspend CoroutineScope.() -> Any?
                ) as AccountResponse?
                val accountId = account?.accountId()
                if (account != null && accountId != null && !accountId.isBlank()) {
                    val endpoint = (primarySource.value as DefaultConfigSource).endpoint()
                    Success(
                        AccountInfo(
                            false,
                            account.name() ?: "",
                            account.accountId() ?: "",
                            account.title() ?: "",
                            account.description() ?: "",
                            account.isActive() == true,
                            AccountLink(account.link() ?: "", endpoint, false)
                        )
                    )
                } else {
                    Failure(null)
                }
            }
            // A null response, or one whose success flag is not true, is treated as missing.
            9 -> {
                var response = (secondarySource.value as ProfileRemoteSource).loadSections()
                if (response == null || response.success != true) {
                    response = null
                }
                // The section list is emitted to the local source even on failure. A failed load
                // therefore publishes an empty list before the Failure is returned.
                val sections = response?.sections()?.filterNotNull() ?: emptyList()
                (primarySource.value as ProfileLocalSource).sections.emit(sections)

                if (response == null) {
                    Failure(Exception("Response error"))
                } else {
                    // Null sections were already dropped. Within items, null tag texts become
                    // empty strings and are then filtered out with blank ones. Example: tags "a",
                    // null and " " give the list containing only "a".
                    Success(
                        sections.map { section ->
                            Section(
                                section.title() ?: "",
                                section.description() ?: "",
                                section.items()?.map { item ->
                                    SectionItem(
                                        item.title() ?: "",
                                        item.description() ?: "",
                                        item.icon() ?: "",
                                        item.tags()?.map { it.text() ?: "" }?.filter { !it.isBlank() } ?: emptyList(),
                                        item.link() ?: ""
                                    )
                                } ?: emptyList()
                            )
                        }
                    )
                }
            }
            // The contact flags come from the current user state only when it is a
            // LoadedUserState. Otherwise all three flags are false. A missing profile draft yields
            // Failure(null).
            11 -> {
                val result = runCatching {
                    val state = (secondarySource.value as UserStateHolder).state.asStateFlow().firstOrNull()
                    val settings = if (state != null && state is LoadedUserState) toClientSettings(state.data) else null
                    val draft = (primarySource.value as UserRepository).getProfileDraft()
                    val model = draft?.let { toProfileModel(it) }
                    // A mode of exactly 1 turns a flag on. Example: callMode 1 and chatMode 2 give
                    // isCallEnabled true and isChatEnabled false.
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
            // Unlike the other branches, this one returns a plain Boolean rather than Success or
            // Failure. It is true only when the settings yield a city and that city differs from
            // the stored credentials' location.
            14 -> {
                val settings = (secondarySource.value as ProfileRepository).observeSettings().firstOrNull()
                var city: UserLocation? = null
                if (settings != null) {
                    val clientSettings = extractClientSettings(settings)
                    if (clientSettings != null) {
                        val cityDto = clientSettings.city
                        if (cityDto != null) {
                            city = toCity(cityDto)
                        }
                    }
                }
                // When no settings, client settings or city DTO are present, city stays null and
                // the result is false without reading the credentials store.
                city != null && city != (primarySource.value as CredentialsStore).getCredentials().location
            }
            15 -> {
                // The cached current id is updated from the loaded state before mapping. It
                // becomes -1 when the state has no current item, so saveCurrentId later treats it
                // as having no current item.
                val repository = primarySource.value as ItemStateRepository
                val state = withContext(
                    repository.dispatcher,
                    CurrentItemTask(repository, null, 0) as suspend CoroutineScope.() -> Any?
                ) as ItemState?
                if (state != null) {
                    val cache = secondarySource.value as ItemCache
                    cache.currentId.set(state.currentItem()?.id() ?: -1L)
                    Success(toItemStateModel(state))
                } else {
                    Failure(null)
                }
            }
            else -> {
                // The profile is saved locally before it is mapped, so a save failure ends in
                // Failure even though the load succeeded.
                val result = runCatching {
                    val profile = (secondarySource.value as ProfileRemoteSource).loadProfile(true)
                    if (profile == null) {
                        Failure(null)
                    } else {
                        (primarySource.value as ProfileLocalSource).saveProfile(profile)
                        Success(
                            ProfileSummary(
                                profile.name() ?: "",
                                profile.isConfirmed() ?: false,
                                profile.isSubscribed() ?: false,
                                profile.email() ?: "",
                                profile.phone() ?: "",
                                profile.birthday() ?: "",
                                profile.gender() ?: ""
                            )
                        )
                    }
                }
                // Any exception from loading or saving, other than cancellation, becomes an Failure.
                result.getOrElse { if (it is CancellationException) throw it else Failure(it) }
            }
        }
    }

    suspend fun handleDeepLink(deepLinkQuery: String): CalculationResult {
        return when (kind) {
            // Works on a copy of the repository's current draft, so the published value is not
            // changed until the emit below. If there is no current draft, the editors cannot apply
            // and updateProfile receives null.
            23 -> {
                val result = runCatching {
                    var draft = (primarySource.value as UserRepository).resultFlow.asStateFlow().value?.copy()
                    val editors = secondarySource.value as DraftEditors
                    // Editors are copied under the same lock that guards their removal, so iteration is
                    // not disturbed by concurrent changes to the list.
                    val snapshot = synchronized(editors) { ArrayList(editors.editors) }
                    // Pending edits are applied in order; an edit returning null keeps the draft as it is.
                    for (item in snapshot) {
                        // The cast is unchecked. An editor with a different function type fails
                        // only when it is called.
                        val editor = item as (ProfileDraft) -> ProfileDraft?
                        draft = draft?.let { editor(it) } ?: draft
                    }

                    // The deep link query is passed as the second argument of the update together
                    // with the edited draft.
                    val response = (primarySource.value as UserRepository)
                        .updateProfile(draft, deepLinkQuery)
                    if (response == null) {
                        Failure(null)
                    } else if (response.success == true) {
                        // Applied editors are removed and the edited draft is published only after
                        // the server accepts it. A rejected or missing response leaves both
                        // untouched.
                        synchronized(editors) {
                            snapshot.forEach { editors.editors.remove(it) }
                        }
                        (primarySource.value as UserRepository).resultFlow.emit(draft)
                        Success(response.message ?: "")
                    } else {
                        // LinkedHashMap keeps the server's error order. Null or blank keys are
                        // skipped, null messages become empty strings, and two keys mapping to the
                        // same field keep the later message.
                        val errors = LinkedHashMap<ProfileField, String>()
                        response.errors()?.forEach { (key, value) ->
                            if (key != null && !key.isBlank()) {
                                errors[toProfileField(key)] = value ?: ""
                            }
                        }
                        Failure(SaveProfileException(response.message ?: "", errors))
                    }
                }
                result.getOrElse { if (it is CancellationException) throw it else Failure(it) }
            }
            else -> {
                // The action query parameter picks the card type. A missing parameter or an
                // unrecognized value returns Failure(Exception()) before the payment source is
                // resolved.
                val base = Uri.parse(deepLinkQuery)
                val bindCardType = when (base.getQueryParameter("action")) {
                    "fastaddbankcard" -> BindCardType.DEFAULT
                    "fastaddpixcard" -> BindCardType.PIX
                    "fastaddsbp" -> BindCardType.SBP
                    else -> null
                }
                if (bindCardType == null) return Failure(Exception())

                val outcome = (secondarySource.value as PaymentRepository2).bindCard(bindCardType)
                // Any outcome other than Success, or a Success holding null, ends in a Failure
                // with no message.
                val bindCardInfo = (if (outcome is Success) outcome.value else null) as AcquiringInfo?
                if (bindCardInfo == null) {
                    Failure(Exception())
                } else if (bindCardInfo.inside) {
                    val action = LocalWebAction(
                        bindCardInfo.formUrl,
                        (primarySource.value as ResourceProvider).getString(R.string.create_bind_card),
                        bindCardInfo.postParameter,
                        null,
                        null,
                        56
                    )
                    Success(action)
                } else {
                    Failure(OpenExternalUrlException(bindCardInfo.formUrl))
                }
            }
        }
    }

    // The source roles are reversed here: primarySource is the remote source and secondarySource
    // the local one, the opposite of loadData's default branch. The summary mapping is the same.
    suspend fun fetchProfile(first: String, second: String): CalculationResult {
        val result = runCatching {
            val profile = (primarySource.value as ProfileRemoteSource).updateProfile(first, second)
            if (profile == null || profile.success != true) {
                // A rejected update carries the server message, or an empty message when none came
                // back. The local profile is not overwritten.
                Failure(Exception(profile?.message ?: ""))
            } else {
                (secondarySource.value as ProfileLocalSource).saveProfile(profile)
                Success(
                    ProfileSummary(
                        profile.name() ?: "",
                        profile.isConfirmed() ?: false,
                        profile.isSubscribed() ?: false,
                        profile.email() ?: "",
                        profile.phone() ?: "",
                        profile.birthday() ?: "",
                        profile.gender() ?: ""
                    )
                )
            }
        }
        return result.getOrElse { if (it is CancellationException) throw it else Failure(it) }
    }

    suspend fun searchRemote(
        query: String,
        filterJson: Map<String, String>,
        strictMode: Boolean,
        searchContext: SearchFilter?
    ): CalculationResult {
        // The search context is converted only when it is given. Otherwise the search receives
        // null and the mapper is never resolved.
        val serializedContext = if (searchContext != null) {
            (secondarySource.value as SearchContextMapper).toParams(searchContext)
        } else null

        val response = (primarySource.value as SearchApi).search(
            query,
            filterJson,
            strictMode,
            serializedContext
        )

        // Example: HTTP 502 with a body that does not parse gives BackendException(502, null). A
        // parsed body with its own code overrides the HTTP code.
        if (!response.isSuccessful()) {
            // Parse failures are logged and treated as a missing error body.
            val deserialized = runCatching {
                val parsed = runCatching { GsonHelper.gson.fromJson<Any?>(response.body, SearchErrorType().type) }
                parsed.exceptionOrNull()?.let { logError(GsonHelper.INSTANCE, it) }
                parsed.getOrNull()
            }.getOrNull()
            val httpError = deserialized as ErrorBody?

            return Failure(
                BackendException(
                    httpError?.code() ?: response.code,
                    httpError?.message()
                )
            )
        }

        // A success body that does not parse is logged and gives Success with an empty list rather
        // than a Failure.
        val deserialized = runCatching {
            val parsed = runCatching { GsonHelper.gson.fromJson<Any?>(response.body, SuggestionListType().type) }
            parsed.exceptionOrNull()?.let { logError(GsonHelper.INSTANCE, it) }
            parsed.getOrNull()
        }.getOrNull()
        val rawList = deserialized as List<SuggestionDto>?

        val mappedSuggestions = rawList?.map { dto ->
            Suggestion(
                dto.isExact(),
                dto.isRecent(),
                dto.point()?.let { toSuggestionPoint(it) },
                dto.title(),
                dto.zone()?.let { Zone(it.name() ?: "") }
            )
        } ?: emptyList()

        // Each suggestion keeps its nullable title. A zone with no name becomes Zone with an empty
        // name.
        return Success(mappedSuggestions)
    }

    // Replaces the stored session with one holding empty credentials and no PIN or biometrics.
    // Only the current location from the credentials store is kept.
    fun resetFilter() {
        val filterStore = secondarySource.value as SearchFilterStore
        val city = (primarySource.value as CredentialsStore).getCredentials().location
        // setFilters passes the list through single(), so it must hold exactly one element: an
        // empty list or a list with more would throw.
        filterStore.setFilters(
            listOf(
                SearchFilter(
                    phone = "",
                    idPhone = 0L,
                    authKey = "",
                    callCentre = "",
                    location = city,
                    pin = "",
                    skipPin = false,
                    useBiometrics = false
                )
            )
        )
    }

    // The favorites store is consulted only while the timer has time left. A zero or negative
    // remaining duration returns false without resolving the store.
    fun isFavorite(locationSource: Long): Boolean {
        val remaining = (primarySource.value as FavoritesTimer).remaining()
        if (remaining > Duration.ZERO) {
            return (secondarySource.value as FavoritesStore).ids.contains(locationSource)
        }
        return false
    }

    // Whitespace is removed from both strings before any check, so a query that differs from the
    // address only by spaces never shows the tooltip.
    fun shouldShowLongAddressTooltip(ap: String?, address: String?): Boolean {
        val cleanedAp = ap?.filterNot { it.isWhitespace() } ?: ""
        val cleanedAddress = address?.filterNot { it.isWhitespace() } ?: ""

        // All three must hold: the remote flag (default false) is on, the cleaned query is longer
        // than the configured limit (default 40), and it differs from the cleaned address.
        if (((primarySource.value as AddressMapSearchAnalytics).remoteConfig.value as GetBooleanSystemParameterUseCase)
                .getBoolean("ENABLE_TOOLTIP_LONG_QUERY_ADDRESS", false) &&
            cleanedAp.length > (secondarySource.value as ConfigLimits).getInt(40, "MAX_QUERY_ADDRESS_LENGTH") &&
            cleanedAp != cleanedAddress
        ) {
            // A long query is not flagged when it is a full URL.
            return try {
                val uri = URI(cleanedAp)
                uri.getScheme() == null || uri.getHost() == null
            } catch (urisyntax: URISyntaxException) {
                true
            }
        }

        return false
    }

    // the sign-in code's delivery ways for a phone (PhoneAuthViewModel2.loadSendCodeTypes).
    /**
     * Asks which ways the code can be sent to [phone] (api/v1/auth/types, our own path: the first
     * commit names none), with the cell parameters, the force flag and the known user's data; kind 8's
     * sources are the sign-in's network router and host resolver. Success holds the AuthCodeTypeDto list.
     */
    suspend fun searchRemote(
        phone: String,
        cellParams: Map<String, String>,
        force: Boolean,
        userData: Map<String, Any>?,
    ): CalculationResult = runCatching {
        // This overload differs from the search above only by parameter types: a Map of Any values
        // where the other takes a SearchFilter.
        val router = primarySource.value as NetworkRouter
        val hosts = secondarySource.value as HostResolver
        val response = router.executeWithRetry(Request2(
            method = HttpMethod.POST,
            url = hosts.queryHostCandidate("api/v1/auth/types"),
            headers = mapOf("Accept" to "application/json"),
            body = linkedMapOf("Phone" to phone, "Force" to force, "Cells" to cellParams, "User" to userData),
        ), 0)
        // Any status outside 200..299 is a Failure. The body is read only for its message, and a
        // body that does not parse leaves the message null.
        if (response.code !in 200..299) {
            val error = runCatching { GsonHelper.gson.fromJson(response.body, com.priravik.priravik.struct.SuccessMessageResponse::class.java) }.getOrNull()
            Failure(BackendException(response.code, error?.message))
        } else {
            // A 2xx body that does not parse as an array throws inside runCatching and ends as a
            // Failure rather than an empty list.
            Success(GsonHelper.gson.fromJson(response.body, Array<AuthCodeTypeDto>::class.java).toList())
        }
    }.getOrElse { Failure(it) }

    // PreferencesActivity.getLocaleNamesUseCase, kind 10: the primary source is the
    // app's language list (GetLocalesUseCase), the secondary the debug settings.
    val localesUseCase: Lazy<AppLocales> get() = lazy { AppLocales(primarySource.value as GetLocalesUseCase) }
    // Returns the same Lazy as secondarySource. Resolving it here also resolves it for every other
    // method on this instance.
    val settings: Lazy<Any?> get() = secondarySource
}

// The logout (kind 22, resetFilter): the stored session is replaced by a signed-out one that keeps the city.
private fun SearchFilterStore.setFilters(sessions: List<SearchFilter>) = saveSession(sessions.single())

// what kinds 11 and 14 of loadData read. Kind 11's draft is the profile repository's loaded profile
// (handleDeepLink 23 reads it so); kind 14's settings are the signed-in answer (UserRepository.profileFlow), whose
// city it compares with the stored one. The rest is written from their lines: nothing in the tree held it.
private fun UserRepository.getProfileDraft() = resultFlow.value

/**
 * Delegates directly to the repository's profileFlow(). loadData takes only its first emission.
 */
private fun ProfileRepository.observeSettings() = profileFlow()

/**
 * Returns its argument unchanged, so the full login response is treated as the client settings.
 */
private fun extractClientSettings(settings: LoginResponseDto) = settings

/** The answer's city as a location: its id and name (the answer carries no coordinates). */
private fun toCity(city: LoginResponseDto.CityDto) = UserLocation("", city.id ?: 0, 0, city.name.orEmpty(), 0.0, 0.0)

/** Kind 11's user state: LoadedUserState once the user's settings are in, null before. */
class UserStateHolder {
    // Starts as null. Until a LoadedUserState is set, loadData kind 11 leaves all contact flags
    // off.
    val state = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
}

class LoadedUserState(val data: ClientSettings)

/** The client's settings: what the driver may be reached by (mode 1: allowed) and whether a trip may be shared. */
class ClientSettings(val permissions: Permissions) {
    /**
     * callMode and chatMode enable their flag only at the value 1. shareEnabled is copied as it
     * is.
     */
    class Permissions(val callMode: Int, val chatMode: Int, val shareEnabled: Boolean)
}

/**
 * Returns the settings unchanged.
 */
private fun toClientSettings(data: ClientSettings) = data

/** Kind 11's profile with the contact flags the client's settings allow. */
data class ProfileModel(val profile: ProfileDraft, val isCallEnabled: Boolean = false, val isChatEnabled: Boolean = false, val isShareEnabled: Boolean = false)

/**
 * All three contact flags start false. loadData kind 11 sets them through copy from the client's
 * settings.
 */
private fun toProfileModel(draft: ProfileDraft) = ProfileModel(draft)

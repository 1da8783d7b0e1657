package unnamed

/*
 * Types DependencyFactory (the view-model component) constructs or casts to and no file of the
 * commit holds; each written plainly from its lines: the constructed ones hold
 * what they are given, the cast targets are markers. Names that clash with a built class of
 * another shape carry a 2 (the factory's lines name them so).
 */

/**
 * The view-model component's switching provider (the merged provider class's kind 1; IndexedProvider
 * is kind 0, the activity graph's): binding [id] of [factory] over [component]. The id-to-binding
 * table is in no file of the commit, so every id is unknown here, as Hilt's own switch ends.
 */
class ComponentProvider<T>(
    @JvmField val component: AppComponent,
    @JvmField val factory: DependencyFactory,
    val id: Int,
    val kind: Int,
) : dagger.internal.Provider<T> {
    override fun get(): T = throw AssertionError(id)
}

/** What the factory casts the holder binding to (auth and settings holders): the profile form's DraftEditors. */
interface Holder

/** What the factory casts the config holder binding to (CarrierFetcher). */
interface ConfigHolder

/** The request context appComponent.requestContext() gives (the host resolver). */
interface RequestContext

class PairSource(val first: LocationSource, val second: LocationSource, val kind: Int)

class ValueSource(val source: LocationSource, val kind: Int)

class CheckoutSource(val first: LocationSource, val second: LocationSource)

/** The factory's trip source over three lazies (the built TripSource is the chat messages' interface). */
class TripSource2(val first: LocationSource, val second: LocationSource, val credentials: LocationSource, val kind: Int)

/** The factory's settings source over the holder (the built SettingsSource is a flow interface). */
class SettingsSource2(val holder: Holder, val kind: Int)

class SettingsReader(val holder: Holder, val kind: Int)

class SettingsFetcher(val holder: Holder, val kind: Int)

class CarrierFetcher(val holder: ConfigHolder, val kind: Int)

/** The factory's profile mapper over the holder (the built ProfileMapper is the profile screen's object). */
class ProfileMapper2(val holder: Holder, val kind: Int)

class ProfileHelper(val holder: Holder, val kind: Int)

/** createChatBinding's four parts (the built ChatBinding is a search header's views). */
class ChatBinding2(val flow: TripResultFlow, val mapper: ProfileMapper2, val helper: ProfileHelper, val repository: DataSourceRepository)

/** createOrderService's five parts (the built LivechatBinding takes the order graph's five). */
class LivechatBinding2(
    val sessionInfo: SessionInfo2,
    val dispatchers: CoroutineDispatchers,
    val requestContext: RequestContext,
    val hostResolver: HostResolver,
    val apiService: ApiService,
)

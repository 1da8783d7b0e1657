/*
 * Shows a one-off dialog that suggests adding a bank card, built from a JSON entry of the remote
 * configuration. The eight providers are wrapped in lazy holders, so each dependency is fetched
 * only when showSuggestion first reads it. showSuggestion parses the entry, copies a base dialog
 * envelope with the parsed texts and a single button, and hands it to the DialogShower. It then
 * records the current time in the preference store.
 */
package unnamed

import unnamed.ConfigJsonReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.inject.Provider
import unnamed.PushMessageParams
import unnamed.PushShowType.DIALOG as DialoguePayloadType
import unnamed.PreferenceKey
import unnamed.ErrorHandler
import kotlin.Any as IDGenerator
import kotlin.Any as CurrentTimeProvider
import kotlin.Any as ScreenDataProvider
import kotlin.Any as AppContext
import unnamed.DialogShower

/**
 * Receives each dependency as a Provider, and each is resolved at most once by the holders below.
 */
class BankCardSuggestionHelper(
        lazyPrefs: Provider<DeepLinkStore>,
        lazyConfig: Provider<ObjectListWrapper>,
        lazyIdGenerator: Provider<IDGenerator>,
        lazyCurrentTimeProvider: Provider<CurrentTimeProvider>,
        lazyScreenDataProvider: Provider<ScreenDataProvider>,
        lazyAppContext: Provider<AppContext>,
        lazyDialogueFactory: Provider<DialogueFactory>,
        lazyMessageService: Provider<DialogShower>) {

    /** The graph's binding (SwitchingProvider 388) hands each dependency in as an untyped LocationSource. */
    @Suppress("UNCHECKED_CAST")
    constructor(
        prefs: LocationSource, config: LocationSource, ids: LocationSource, time: LocationSource,
        screen: LocationSource, context: LocationSource, dialogues: LocationSource, messages: LocationSource
    ) : this(
        prefs as Provider<DeepLinkStore>, config as Provider<ObjectListWrapper>, ids as Provider<IDGenerator>,
        time as Provider<CurrentTimeProvider>, screen as Provider<ScreenDataProvider>, context as Provider<AppContext>,
        dialogues as Provider<DialogueFactory>, messages as Provider<DialogShower>
    )

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still call get only
     * once.
     */
    val prefsHolder: Lazy<DeepLinkStore> = lazy { lazyPrefs.get() }
    val configHolder: Lazy<ObjectListWrapper> = lazy { lazyConfig.get() }
    val idHolder: Lazy<IDGenerator> = lazy { lazyIdGenerator.get() }
    val timeHolder: Lazy<CurrentTimeProvider> = lazy { lazyCurrentTimeProvider.get() }
    val screenHolder: Lazy<ScreenDataProvider> = lazy { lazyScreenDataProvider.get() }
    val contextHolder: Lazy<AppContext> = lazy { lazyAppContext.get() }
    val dialogueHolder: Lazy<DialogueFactory> = lazy { lazyDialogueFactory.get() }
    val messageHolder: Lazy<DialogShower> = lazy { lazyMessageService.get() }

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and uncaught failures go
     * to ErrorHandler.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ErrorHandler(this))

    suspend fun showSuggestion() {
        val config = configHolder.value

        val mapper = ConfigJsonReader()
        // A missing entry or a failure in normalizing or parsing gives null, and the method then
        // returns without showing anything or recording a time.
        val parsed = runCatching {
            mapper.fromJson(StringUtils.normalize(config.getString("SHOW_ADD_BANK_CARD_SHEET_AFTER_AUTH")), SuggestionType().type)
        }.getOrNull() as BankCardSuggestion? ?: return

        val dialogy = dialogueHolder.value

        // A base envelope for the dialogue channel with no parameters, used only as the template
        // for the copy below.
        val baseEnv = dialogy.create(emptyMap(), ChannelType.Dialogue)

        // Only the title falls back to an empty string; the subtitle and text are passed on even
        // when null.
        val text = parsed.title ?: ""
        val extra = parsed.subtitle
        val body = parsed.text

        val buttonText = parsed.buttonText
        val url = parsed.url

        // The body text fills the header's first field, and the other three are empty.
        val searchItem = CustomHeaderDto(body, "", "", "")
        val button = DialogButton(value = buttonText, url = url)
        val buttons = listOf(button)

        // The single button carries the configured label and url.
        val envelope = baseEnv.copy(code = "SUGGEST_ADD_BANK_CARD", pushParams = PushMessageParams(null, "", DialoguePayloadType, null, buttons, 0, 0, "", extra, emptyList(), emptyList(), searchItem, null, 0, 0), text = text)

        val service = messageHolder.value
        service.send(envelope)

        val prefs = prefsHolder.value
        // The time, in epoch milliseconds, is stored only after send returns, so a failing send
        // leaves the previous time in place.
        prefs.put(PreferenceKey("prefLastSuggestionTime"), System.currentTimeMillis())
    }
}

/** A text entry of the remote configuration; null when unset. */
private fun ObjectListWrapper.getString(key: String): String? = GetStringSystemParameterUseCase(this).execute(key)

/** The suggestion goes out as the app's notifier shows any message (PushNotifier: a dialog by its show type). */
private suspend fun DialogShower.send(envelope: MessageEnvelope) = show(envelope)

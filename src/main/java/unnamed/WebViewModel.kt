package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * WebViewFragment's model: the page request from the fragment's arguments and the events the page
 * sends its screen. WebViewFragment observes each with the WebViewEventHandler kind of its order:
 * 0 open the request, 1 open a link outside the app, 2 close with a result, 3 close the app,
 * 4 start an activity, 5 show a message, 6 show a snackbar. ScreenViewModelFactory's WebViewFragment
 * case builds it: [linkHandler] answers the app's fastadd* links with the bind-card page.
 */
class WebViewModel(
    arguments: Bundle?,
    appSettings: AppEnvironment,
    val linkHandler: DataSourceRepository,
    networkRequestFactory: RemoteDataSource3,
    webViewSourceFactory: WebViewSourceFactory,
) : ViewModel() {
    val request: WebViewRequest = arguments?.let { TypefaceCompatBase.fromBundle(it) } ?: WebViewRequest("")

    val loadingState = EventSubject<WebViewRequest>(1)
    val urlState = EventSubject<String>()
    val errorState = EventSubject<String>()
    val titleState = EventSubject<Unit>()
    val progressState = EventSubject<Intent>()
    val closeState = EventSubject<String>()
    val resultState = EventSubject<String>()

    init {
        // An app link asks for its page (handleResult); any other request opens as it is.
        val action = Uri.parse(request.url).takeIf { it.isHierarchical }?.getQueryParameter("action")
        if (action?.startsWith("fastadd") == true) viewModelScope.launch { handleResult(this@WebViewModel, request) }
        else loadingState.setValue(request)
    }

    /**
     * Where a link the page opens goes; true when the screen takes it instead of the WebView. Web
     * links stay in the WebView. The app's own links ([appScheme]://app?action=...) close the page
     * (action close, with its result parameter), close the app (closeApp) or open the app's screen
     * for the link; any other scheme (tel:, mailto:, a store) goes to the app that handles it, and an intent:
     * link only as a browsable intent with no component or selector of its own.
     */
    fun onLink(uri: Uri, appScheme: String): Boolean {
        val scheme = uri.scheme?.lowercase() ?: return false
        when {
            scheme == "http" || scheme == "https" || scheme == "about" || scheme == "data" -> return false
            scheme == appScheme.lowercase() -> when (uri.getQueryParameter("action")) {
                "close" -> errorState.setValue(uri.getQueryParameter("result") ?: "")
                "closeApp" -> titleState.setValue(Unit)
                else -> progressState.setValue(Intent(Intent.ACTION_VIEW, uri))
            }
            scheme == "intent" -> runCatching { Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME) }
                .onSuccess { progressState.setValue(it.apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null }) }
                .onFailure { AppLog.error(this, it) }
            else -> progressState.setValue(Intent(Intent.ACTION_VIEW, uri))
        }
        return true
    }
}

/** The web page's sources of device, rider and app (ScreenViewModelFactory's WebViewFragment case); the model reads none. */
class WebViewSourceFactory(device: LocationSource, credentials: LocationSource, appInfo: LocationSource, kind: Int)

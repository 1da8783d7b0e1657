package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * WebViewFragment's model: the page request from the fragment's arguments and the events the page
 * sends its screen. WebViewFragment observes each with the WebViewEventHandler kind of its order:
 * 0 open the request, 1 open a link outside the app, 2 close with a result, 3 close the app,
 * 4 start an activity, 5 show a message, 6 show a snackbar.
 */
class WebViewModel(arguments: Bundle?) : ViewModel() {
    val request: WebViewRequest = arguments?.let { TypefaceCompatBase.fromBundle(it) } ?: WebViewRequest("")

    val loadingState = EventSubject<WebViewRequest>(1)
    val urlState = EventSubject<String>()
    val errorState = EventSubject<String>()
    val titleState = EventSubject<Unit>()
    val progressState = EventSubject<Intent>()
    val closeState = EventSubject<String>()
    val resultState = EventSubject<String>()

    init {
        loadingState.setValue(request)
    }

    /**
     * Where a link the page opens goes; true when the screen takes it instead of the WebView. Web
     * links stay in the WebView. The app's own links ([appScheme]://app?action=...) close the page
     * (action close, with its result parameter), close the app (closeApp) or open the app's screen
     * for the link; any other scheme (tel:, mailto:, intent:, a store) goes to the app that handles it.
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
                .onSuccess { progressState.setValue(it) }
                .onFailure { AppLog.error(this, it) }
            else -> progressState.setValue(Intent(Intent.ACTION_VIEW, uri))
        }
        return true
    }
}

/** Builds WebViewModel from the fragment's arguments (the creation extras' default arguments). */
class WebViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return WebViewModel(extras[DEFAULT_ARGS_KEY]) as T
    }
}

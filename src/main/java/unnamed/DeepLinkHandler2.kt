/*
 * Records every incoming intent, as a URI string, in the session's deep-link list. On the initial
 * launch the link is also stored as the initial deep link. It is stored as the install link too,
 * but only when the app is on its first open and no install link has been saved.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.ViewModel

internal class DeepLinkHandler2(private val sessionHolder: DeepLinkSession) : ViewModel() {

    fun handleIntent(intent: Intent?, isInitial: Boolean) {
        // A null intent or a failed conversion gives null and returns early, so nothing is
        // recorded.
        val link = runCatching { intent?.toUri(Intent.URI_INTENT_SCHEME or Intent.URI_ALLOW_UNSAFE) }.getOrNull() ?: return

        sessionHolder.service.value.run {
            val storageLazy = storageLazy
            val timeLazy = timeLazy
            // Appends to the stored list, or starts a new one if none exists; duplicate links are
            // kept.
            val list = timeLazy.value.get<List<String>>("SessionDeepLinks")?.toMutableList() ?: mutableListOf()
            list.add(link)
            timeLazy.value.set(list, "SessionDeepLinks")
            if (isInitial) {
                timeLazy.value.set(link, "DeepLinkInitial")
                val checkDeepLink = storageLazy.value.get<String>("install_app_deeplink").orEmpty()
                // A missing first_open counts as true, so fresh storage saves the install link on
                // the first initial intent.
                val checkIsFirstOpen = storageLazy.value.get<Boolean>("first_open") ?: true
                //если deeplink установки не сохранен,
                //но это открытие после создания приложения (сохраненное значение = true)
                if (checkIsFirstOpen && checkDeepLink.isEmpty()) {
                    storageLazy.value.updateDeepLink(PreferenceKey("install_app_deeplink"), link)
                }
            }
        }
    }
}

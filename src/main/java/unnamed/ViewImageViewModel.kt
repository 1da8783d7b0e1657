package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * ViewImageActivity's view model (ScreenViewModelFactory 21): asks the file API for the url of
 * fileId and puts it in imageState; a failed lookup gives a blank url, which loads nothing.
 */
class ViewImageViewModel(apiClient: ApiClient, dispatcher: CoroutineDispatcher, fileId: String) : ViewModel() {
    @JvmField
    val imageState = ObservableValue<String>()

    init {
        viewModelScope.launch(dispatcher) {
            val result = apiClient.fetchResource(fileId)
            imageState.postValue(((result as? Success)?.data as? String).orEmpty())
        }
    }
}

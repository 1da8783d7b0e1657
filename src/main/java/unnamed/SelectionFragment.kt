package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** The selection screen whose view model ScreenViewModelFactory 14 builds (written from that builder: its factory scope, its arguments). */
class SelectionFragment : Fragment() {
    lateinit var viewModelFactory: ViewModelFactoryScope
}

/** ScreenViewModelFactory 14's view model: the API over the app's network router (RemoteDataSource 3) and the screen's arguments. */
class SelectionViewModel(api: RemoteDataSource, args: Bundle) : ViewModel() {
    /** The picked item (TripSuspendTask 13 sets it). */
    val selection = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
}

/** TripSuspendTask 13's picked item. */
class SelectedState(val id: Int, val title: String?, val subtitle: String?)

/*
 * A country picker screen built on CountriesCitiesFragment. When the view is created it sets the
 * toolbar title, sends search text changes and the search action to handlers, and observes the
 * view model's items to update the binding. On start it launches a coroutine. On view destruction
 * it resets the search query before the parent tears the view down.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import unnamed.MultiTextWatcher as TextChangeWatcher

class CountrySelectFragment : CountriesCitiesFragment() {
    val viewModelLazy = LazyFactory.create(CountrySelectAction(this, 1))

    override fun onDestroyView() {
        viewModel().searchQuery.update("".trim().toString())
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        CoroutineLauncher.launch(this, null, null, SuspendCaseContinuation(this, null, 15), 3)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding()
        super.onViewCreated(view, savedInstanceState)
        val toolbarLayout = binding.toolbarLayout
        (toolbarLayout.toolbar as Toolbar).setTitle(R.string.select_country)
        val searchInput = toolbarLayout.searchInput as TextInputEditText
        searchInput.addTextChangedListener(TextChangeWatcher(this, 4))
        InputUtils.bindAction(searchInput, CountrySelectAction(this, 0))
        fixToolbarTextAlignment()
        val items = viewModel().items
        val lifecycleOwner = viewLifecycleOwner
        val action = BindingAction(11, binding, this)
        // The observer is tied to the view lifecycle owner, so it stops when the view is
        // destroyed, not the fragment.
        items.observe(lifecycleOwner, ObserverAdapter(4, action))
    }
}

/*
 * Hosts the city screen and wires it to its view model. The Hilt component comes from a
 * ComponentManager, and injection is attached through a context-available listener registered at
 * construction. onCreate inflates activity_cities and checks that the fragment container and
 * loader views exist. It wraps the loader progress bar in a BindingHolder, sets the content view,
 * then subscribes to the view model's error, loading, city list, init data and navigator streams
 * and adds a back handler. The LiveData and back handlers are CitiesCallback instances told apart
 * by their integer argument, 0 to 4.
 */
package com.priravik.priravik.feature.cities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivityInjector
import unnamed.BackCallbacks
import unnamed.BaseActivity
import unnamed.BindingHolder
import unnamed.CitiesCallback
import unnamed.CitiesViewModel
import unnamed.ComponentManager
import unnamed.ViewModelFactoryScope
import unnamed.CitiesAnalytics
import unnamed.Errors
import unnamed.LoaderBinding
import unnamed.ObserverAdapter
import unnamed.ScreenInfo
import unnamed.ViewLookup

@AndroidEntryPoint
class CitiesActivity : BaseActivity(), unnamed.GeneratedComponentOwner {
    companion object {
        const val initialValue = 0
    }

    @JvmField
    var injected = false
    /**
     * Built with this activity; generatedComponent delegates straight to it.
     */
    private val componentManager = ComponentManager(this)

    init {
        // Registered in init so the listener exists before onCreate makes the context available
        // and injection can run.
        addOnContextAvailableListener(ActivityInjector(this, 14))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * The lazy delegate resolves on first read, which happens in onCreate after super.onCreate,
     * using defaultViewModelProviderFactory.
     */
    val viewModel by viewModels<CitiesViewModel>()

    lateinit var binding: BindingHolder

    @Inject
    lateinit var cityAdapter: ViewModelFactoryScope

    @Inject
    lateinit var cityDecoration: CitiesAnalytics

    override fun screenInfo(): ScreenInfo = ScreenInfo("CitiesActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; a missing view fails the same way generated view binding does
        val view = layoutInflater.inflate(R.layout.activity_cities, null, false)
        // missingId always holds the ID being checked, so the final throw names the first absent
        // view: fragment_container if the container is missing, loader if only the loader is.
        var missingId = R.id.fragment_container
        if (ViewLookup.find<FrameLayout>(view, R.id.fragment_container) != null) {
            missingId = R.id.loader
            val loaderView = ViewLookup.find<View>(view, R.id.loader)
            if (loaderView != null) {
                // The loader view must be a PriravikProgressBar, or this cast throws; the same bar
                // fills both LoaderBinding fields.
                val progressBar = loaderView as PriravikProgressBar
                val loaderBinding = LoaderBinding(progressBar, progressBar)
                val root = view as CoordinatorLayout
                val holder = BindingHolder()
                holder.value = loaderBinding
                binding = holder
                // If the content view is not applied, onCreate stops here with binding set but no
                // observers or back handler attached.
                if (!applyContentView(root)) return
                setProgressBar((binding.value as LoaderBinding).progressBar as PriravikProgressBar)
                // Each error value is cast to Exception before onLoadFailed, so a non-Exception
                // value would throw here.
                viewModel.error.observe(this, ObserverAdapter(12) { onLoadFailed(it as Exception) })
                viewModel.loading.observe(this, ObserverAdapter(12, CitiesCallback(this, 0)))
                viewModel.cityList.observe(this, ObserverAdapter(12, CitiesCallback(this, 1)))
                viewModel.initData.observe(this, ObserverAdapter(12, CitiesCallback(this, 2)))
                viewModel.navigator.observe(this, ObserverAdapter(12, CitiesCallback(this, 3)))
                // Bound to this activity as lifecycle owner, so the handler follows the activity's
                // lifecycle.
                BackCallbacks.add(backDispatcher(), this, CitiesCallback(this, 4))
                return
            }
        }
        // Reached only when a lookup above returned null.
        Errors.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    // The view model takes the app graph's sources: TaskFunction 19 builds it (ScreenViewModelFactory 7).
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.TaskFunction(this, 19).invoke() as androidx.lifecycle.ViewModelProvider.Factory
}

/*
 * Lists extended car tariff options with images and a select button under a toolbar. onCreate
 * binds the layout by hand and then calls initViews, which wires the toolbar, a TariffAdapter2 fed
 * with two action callbacks and an image loader, and the button's click handler. After that, the
 * view model's loading and error data are observed. The component manager's saved state starts
 * right after super.onCreate and is cleared after super.onDestroy.
 */
package com.priravik.priravik.feature.tariffs.extended_car_tariffs

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import coil.imageLoader
import coil.request.ImageRequest
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import unnamed.AppBarBinding
import unnamed.BaseActivity
import unnamed.ComponentManager
import unnamed.ActivityInjector
import unnamed.ExtendedCarTariffsActions
import unnamed.GeneratedComponentOwner
import unnamed.LogTag
import unnamed.TariffAdapter2
import unnamed.TariffOptionsViewModel
import unnamed.ActivityExtendedCarTariffsBinding
import unnamed.ViewUtils

internal class ExtendedCarTariffsActivity : BaseActivity(), GeneratedComponentOwner {
    @Volatile
    var componentManagerInstance: ComponentManager? = null
    /**
     * Guards the second null check in componentManager, so only one ComponentManager is ever
     * stored.
     */
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    init {
        // Added in the initializer so it is registered before ComponentActivity dispatches
        // context-available listeners during super.onCreate.
        addOnContextAvailableListener(ActivityInjector(this, 22))
    }

    private lateinit var binding: ActivityExtendedCarTariffsBinding
    /**
     * This explicit factory is used instead of defaultViewModelProviderFactory, which serves only
     * view models requested without a factory.
     */
    internal val viewModel: TariffOptionsViewModel by viewModels { unnamed.ScreenViewModelFactory(this, 200) }
    /**
     * Null until initViews runs inside onCreate.
     */
    internal var adapter: TariffAdapter2? = null

    override fun initViews() {
        // Read once into a local; binding is assigned in onCreate before initViews is called.
        val viewBinding = binding
        super.initViews()
        setSupportActionBar(viewBinding.appbar.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            ViewUtils.applyHomeIcon(this, this@ExtendedCarTariffsActivity)
            show()
            setTitle(R.string.ExtendedCarTariffSelect)
        }
        // Receives the fragment manager, two action callbacks and loadImage as a function
        // reference, so image fetching stays in the activity. The adapter is kept in the field and
        // set on the list.
        adapter = TariffAdapter2(
            supportFragmentManager,
            ExtendedCarTariffsActions(this, 2),
            ExtendedCarTariffsActions(this, 3),
            ::loadImage
        ).also {
            viewBinding.tariffList.adapter = it
        }
        ViewUtils.setClickListener(binding.bSelect, ExtendedCarTariffsActions(this, 4))
    }

    /**
     * Built once at construction, unlike a getter, which would make a new LogTag on every read.
     */
    override val logTag: LogTag = LogTag("ExtendedCarTariffsActivity")

    // Creates the component manager once, with double-checked locking
    fun componentManager(): ComponentManager {
        if (componentManagerInstance == null) {
            synchronized(componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = ComponentManager(this)
                }
            }
        }
        return componentManagerInstance!!
    }

    fun createWithComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().initSavedState()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_extended_car_tariffs, null, false)
        // Set before each lookup, in the order appbar, bSelect, tariff_list, so the exception
        // names the first child not found.
        var missingId = R.id.appbar
        val appBarView = ViewBindings.findChildViewById<View>(view, R.id.appbar)
        if (appBarView != null) {
            val appBarBinding = AppBarBinding.bind(appBarView)
            missingId = R.id.bSelect
            val button = ViewBindings.findChildViewById<View>(view, R.id.bSelect) as MaterialButton?
            if (button != null) {
                missingId = R.id.tariff_list
                val tariffList = ViewBindings.findChildViewById<View>(view, R.id.tariff_list) as RecyclerView?
                if (tariffList != null) {
                    val root = view as RelativeLayout
                    binding = ActivityExtendedCarTariffsBinding(root, appBarBinding, button, tariffList)
                    // When applyContentView reports false, no views are initialised and no
                    // observers are attached.
                    if (!applyContentView(root)) {
                        return
                    }
                    initViews()
                    // Observers are attached after initViews, so the toolbar, list adapter and
                    // button are set up before LiveData delivers a value.
                    viewModel.loadingData.observe(this, Observer(ExtendedCarTariffsActions(this, 0)))
                    viewModel.errorData.observe(this, Observer(ExtendedCarTariffsActions(this, 1)))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The app's image loader fetches and decodes the image off the UI thread, then sets it.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        imageLoader.enqueue(ImageRequest.Builder(imageView.context).data(url).target(imageView).build())
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().clearSavedState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up finishes the activity, but the return value still comes from
            // super.onOptionsItemSelected rather than a fixed true.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        internal const val DEFAULT_VALUE = 0
    }
}

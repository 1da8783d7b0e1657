/*
 * Hosts the support screens in a navigation host under a toolbar with an up button, and hands each
 * incoming intent to the shared view model. onCreate runs the component setup through onCreateImpl
 * before it inflates the binding. It then looks up the NavController from the host fragment and
 * starts a coroutine in the lifecycle scope. handleIntent reads the requested start destination
 * and any deep-link data, then passes both to a coroutine in the view model scope. The destination
 * listener is attached in onStart and removed in onStop, which also clears the stored start
 * destination.
 */
package com.priravik.feature.support

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelLazy
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.update
import unnamed.ActivityComponent
import unnamed.AsyncTaskLambda
import unnamed.SupportViewModel as ActivityViewModel
import unnamed.ChatListDestination as ChatLink
import unnamed.ActivityMembersInjector as ContextReadyCallback
import unnamed.CoroutineHelper
import unnamed.CoroutineLauncher
import unnamed.GeneratedComponentOwner
import unnamed.InjectionTarget
import unnamed.IntentExtras
import unnamed.LogTag
import unnamed.DaoQueryFunction
import unnamed.ViewLifecycle
import unnamed.NavigationListener
import unnamed.ScreenStyle as ScreenSettings
import unnamed.SupportDestination as StartDestination
import unnamed.SupportActivityBinding
import unnamed.SupportActivityCoroutine
import unnamed.SupportDestinationProvider
import unnamed.TransportHelper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.ViewUtils

class SupportActivity : InjectionTarget(), GeneratedComponentOwner, unnamed.ToolbarActivity
{
    init
    {
        // Registered in init so the callback is in place before onCreate; ComponentActivity fires
        // context-available listeners during super.onCreate, which onCreateImpl calls.
        addOnContextAvailableListener(ContextReadyCallback(this, 18))
    }

    @Volatile
    private var _componentManager: ActivityComponent? = null
    private val _componentLock = Any()
    val componentManager: ActivityComponent
        get()
        {
            // Double-checked locking: the volatile field is read first without the lock, and
            // checked again inside it so two threads racing here still end up sharing one
            // component.
            if (_componentManager == null)
            {
                synchronized(_componentLock) {
                    if (_componentManager == null) {
                        _componentManager = ActivityComponent(this)
                    }
                }
            }
            // The field was set above if it was null, and it is never cleared, so this cast does
            // not see null.
            return _componentManager as ActivityComponent
        }

    override fun generatedComponent(): Any
    {
        return componentManager.generatedComponent()
    }

    @JvmField
    var injected = false
    private val settings = ScreenSettings(5)
    private val tag = LogTag("SupportActivity")

    override fun getScreenStyle() = settings

    override fun getLogTag() = tag

    // Inflated on first access, without synchronization; setContentView in onCreate touches it
    // first, on the main thread.
    val binding by lazy(LazyThreadSafetyMode.NONE) { SupportActivityBinding.inflate(layoutInflater) }

    // The view model is created on the first read of value, which happens in handleIntent; it uses
    // the activity's store, the factory overridden below and the default creation extras.
    val viewModelDelegate = ViewModelLazy(ActivityViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

    var navController: NavController? = null

    override val defaultViewModelProviderFactory get() = DefaultViewModelFactories.getActivityFactory(this, unnamed.ScreenViewModelFactory(this, 400))

    private val navigationListener = NavigationListener(this, 1)

    lateinit var supportDestinationProvider: SupportDestinationProvider

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Must come first: it calls super.onCreate and notifies the component manager, so the
        // component is ready before the binding or the view model is touched.
        onCreateImpl(savedInstanceState)

        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.navSupportHostFragment, TransportHelper(27))

        // The unchecked cast throws if the container is missing or holds something other than a
        // NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_support_host_fragment) as NavHostFragment).navController
        setSupportActionBar(binding.layoutToolbar.toolbar as Toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            ViewUtils.setUpActionBar(it, this)
            it.title = resources.getString(R.string.FeedBack)
        }

        CoroutineHelper.lifecycleScope(this).launch(block = SupportActivityCoroutine(this, 1))

        // The launch intent is handled only on first creation; after recreation the restored
        // navigation state stands, so the same intent is not handled twice.
        if (savedInstanceState == null)
        {
            handleIntent(intent)
        }
    }

    override fun onDestroy()
    {
        onDestroyImpl()
        // Dropped so the field no longer holds a controller that belongs to the destroyed view
        // tree.
        navController = null
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // The toolbar's up arrow goes through the back dispatcher, so it pops the navigation stack
        // or finishes the activity just as system back would.
        if (item.itemId == android.R.id.home)
        {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart()
    {
        super.onStart()
        // Attached only while started; onStop removes the same instance, so starting and stopping
        // repeatedly never stacks up duplicate listeners.
        navController?.addOnDestinationChangedListener(navigationListener)
    }

    override fun onStop()
    {
        super.onStop()
        navController?.let {
            it.removeOnDestinationChangedListener(navigationListener)
        }
        // Clear the stored start destination
        supportDestinationProvider.destination.update { null }
    }

    // Reached from onCreate on first launch and from onNewIntent. If the intent has no
    // START_DESTINATION_ARG, ChatLink is used; intent.data is null when no deep link was given.
    fun handleIntent(intent: Intent)
    {
        val viewModel = viewModelDelegate.value

        val defaultDestination: StartDestination = IntentExtras.getParcelable(intent, "START_DESTINATION_ARG", StartDestination::class.java) ?: ChatLink
        val deepLink = intent.data

        // Launched in viewModelScope rather than the lifecycle scope, so the routing work survives
        // a configuration change that recreates the activity.
        viewModel.viewModelScope.launch { AsyncTaskLambda(15, null, null, viewModel, deepLink, defaultDestination)(this) }
    }

    fun onCreateImpl(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        componentManager.onActivityCreated()
    }

    fun onDestroyImpl()
    {
        // super.onDestroy runs before the component manager is told the activity is gone.
        super.onDestroy()
        componentManager.onActivityDestroyed()
    }

    fun showMessage(message: String)
    {
        ViewLifecycle.bind(this, binding.root) { DaoQueryFunction(message, 25)(it) }
    }

    // the app bar's toolbar, where the ticket chat shows its title (ToolbarActivity).
    override fun getHeader(): androidx.appcompat.widget.Toolbar? = binding.layoutToolbar.toolbar
}

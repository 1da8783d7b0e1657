/*
 * Edits a favorite address. It loads the entry named by the "extraFavoriteId" extra, lets the user
 * rename it, pick a point by search or map, save it, or delete it after confirmation. A component
 * manager is built lazily under a lock, and members are injected once when a context becomes
 * available. onCreate binds the layout by hand, wires the views to AddFavoriteViewModel in
 * initViews, then observes the view model's LiveData to drive the loaders, the save button, the
 * menu and the screen's exit. A save or delete finishes with RESULT_OK and the affected id under
 * "extraFavoriteId".
 */
package com.priravik.priravik.feature.template

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import kotlinx.coroutines.launch
import unnamed.ActivityEditFavoriteAddressBinding
import unnamed.AddFavoriteViewModel
import unnamed.AnalyticsEvent
import unnamed.BaseActivity
import unnamed.ComponentManager
import unnamed.ScreenCommand
import unnamed.DialogFactory
import unnamed.EditFavoriteAddressInjector
import unnamed.inject
import unnamed.ErrorHelper
import unnamed.NavigationHandler
import unnamed.FavoriteAnalytics
import unnamed.FavoriteNameBinding
import unnamed.ColorUtils
import unnamed.GeneratedComponentOwner
import androidx.lifecycle.distinctUntilChanged
import unnamed.LoaderBinding
import unnamed.LogTag
import unnamed.DeepLinkNavigator
import unnamed.ToolbarBinding
import unnamed.ViewUtils as ToolbarHelper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class EditFavoriteAddressActivity : BaseActivity(), GeneratedComponentOwner {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * The field is volatile so that, with the double-checked lock in componentManager, a thread
     * that reads a non-null manager also sees it fully constructed.
     */
    @Volatile
    var activityComponentManager: ComponentManager? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var binding: ActivityEditFavoriteAddressBinding
    lateinit var favoriteAnalytics: FavoriteAnalytics
    private val componentManagerLock = Any()
    @JvmField
    var injected = false

    init {
        // Members are injected once, as soon as a context is available
        addOnContextAvailableListener {
            // The flag keeps injection to a single run per instance, even if the listener is
            // invoked again.
            if (!injected) {
                injected = true
                (generatedComponent() as EditFavoriteAddressInjector).inject(this)
            }
        }
    }

    /**
     * The view model is created lazily on first access through ScreenViewModelFactory(this, 201)
     * and is scoped to this activity.
     */
    val viewModel: AddFavoriteViewModel by viewModels { unnamed.ScreenViewModelFactory(this, 201) }
    /**
     * The toolbar shadow shows once the form is scrolled down at all (scrollY > 0). At the top it
     * is INVISIBLE, which keeps its layout space. The listener is only attached between onResume
     * and onPause.
     */
    val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        binding.vToolbarShadow.visibility =
            if (binding.vScroll.scrollY > 0) View.VISIBLE else View.INVISIBLE
    }

    override val contentView: View get() = binding.bSave

    /**
     * This reads the lateinit binding, so it must run after onCreate has built it. onCreate calls
     * it right after the content view is set.
     */
    override fun initViews() {
        super.initViews()
        val toolbarView: Toolbar = binding.toolbar.toolbar
        toolbarView.setNavigationContentDescription(R.string.back)
        ToolbarHelper.setupToolbar(toolbarView, this)
        toolbarView.setNavigationOnClickListener { finish() }
        toolbar = toolbarView
        setSupportActionBar(toolbarView)
        binding.favoriteName.tiName.hint = stringManager.getString(R.string.address_name)
        // Any edit, including a setText from the addressName observer, clears the field's error.
        // The next listener sends the text to the view model, passing null when the editable is
        // null.
        binding.favoriteName.etName.doAfterTextChanged { binding.favoriteName.tiName.error = null }
        binding.favoriteName.etName.doAfterTextChanged { name -> viewModel.launch { viewModel.onNameChanged(name?.toString()) } }
        // The point's first end icon clears the chosen address in the view model.
        binding.rpvPoint.setButtonEndFirstIconClickListener { viewModel.resetAddress() }
        binding.rpvPoint.setInputCallbacks(null) { point -> viewModel.setAddress(point) }
        binding.rpvPoint.setClickListeners(
            View.OnClickListener { viewModel.openAddressSearch() },
            View.OnClickListener { viewModel.openMap() }
        )
        // Tapping save only asks the view model. The screen closes later, when savedAddressId
        // emits.
        binding.bSave.setCallbacks { viewModel.saveFavoriteAddress() }
    }

    override val logTag: LogTag get() = LogTag("EditFavoriteAddressActivity")

    /**
     * The first check skips locking once the manager exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    fun componentManager(): ComponentManager {
        if (activityComponentManager == null) {
            synchronized(componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ComponentManager(this)
                }
            }
        }
        return activityComponentManager!!
    }

    /**
     * super.onCreate runs before the component manager is initialized. onCreate calls this before
     * touching any view.
     */
    fun injectOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().initialize()
    }

    /**
     * This runs the base onDestroy, then clears the component manager. onDestroy relies on it
     * instead of calling super itself.
     */
    fun injectOnDestroy() {
        super.onDestroy()
        componentManager().clear()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * The base factory is wrapped with Hilt's activity factory, which handles view models created
     * without an explicit factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCommand(event: ScreenCommand) {
        // Events tagged SAVE_FAVORITE_RESULT are dropped here and never reach NavigationHandler. A
        // finished save is handled by the savedAddressId observer.
        if (event.source?.code == "SAVE_FAVORITE_RESULT") {
            return
        }
        NavigationHandler.handle(this, event)
    }

    /**
     * The layout is bound by hand. Before each lookup, id is set to the view being sought, so if
     * any required child is absent the nesting falls through to the failure at the end with that
     * view's id. The success path returns from inside the innermost block.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_edit_favorite_address, null, false)
        var id = R.id.bSave
        val bSave = ViewBindings.findChildViewById<TextAccentButton>(view, R.id.bSave)
        if (bSave != null) {
            id = R.id.clScrollContainer
            val clScrollContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clScrollContainer)
            if (clScrollContainer != null) {
                id = R.id.favoriteName
                val favoriteNameView = ViewBindings.findChildViewById<View>(view, R.id.favoriteName)
                if (favoriteNameView != null) {
                    val favoriteNameBinding = FavoriteNameBinding.bind(favoriteNameView)
                    id = R.id.loader
                    val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
                    if (loaderView != null) {
                        // The loader view is itself the progress bar, so LoaderBinding receives it
                        // as both its root and its bar.
                        val loader = loaderView as PriravikProgressBar
                        val loaderBinding = LoaderBinding(loader, loader)
                        id = R.id.pbInitLoader
                        val pbInitLoader = ViewBindings.findChildViewById<CustomProgressBar>(view, R.id.pbInitLoader)
                        if (pbInitLoader != null) {
                            id = R.id.rpvPoint
                            val rpvPoint = ViewBindings.findChildViewById<RoutePointView>(view, R.id.rpvPoint)
                            if (rpvPoint != null) {
                                id = R.id.toolbar
                                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                if (toolbarView != null) {
                                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                    id = R.id.vRoutePointsBackground
                                    val vRoutePointsBackground = ViewBindings.findChildViewById<View>(view, R.id.vRoutePointsBackground)
                                    if (vRoutePointsBackground != null) {
                                        id = R.id.vScroll
                                        val vScroll = ViewBindings.findChildViewById<ScrollView>(view, R.id.vScroll)
                                        if (vScroll != null) {
                                            id = R.id.vSeparator
                                            val vSeparator = ViewBindings.findChildViewById<View>(view, R.id.vSeparator)
                                            if (vSeparator != null) {
                                                id = R.id.vToolbarShadow
                                                val vToolbarShadow = ViewBindings.findChildViewById<View>(view, R.id.vToolbarShadow)
                                                if (vToolbarShadow != null) {
                                                    val root = view as CoordinatorLayout
                                                    binding = ActivityEditFavoriteAddressBinding(
                                                        root, bSave, clScrollContainer, favoriteNameBinding,
                                                        loaderBinding, pbInitLoader, rpvPoint, toolbarBinding,
                                                        vRoutePointsBackground, vScroll, vSeparator, vToolbarShadow
                                                    )
                                                    // If the content view cannot be set, onCreate stops
                                                    // here, with no launcher, no observers and no load
                                                    // started.
                                                    if (!setContentViewSafely(root)) {
                                                        return
                                                    }
                                                    // The launcher is registered during onCreate because
                                                    // the Activity Result API requires registration
                                                    // before the activity is started.
                                                    resultLauncher = registerForActivityResult(
                                                        ActivityResultContracts.StartActivityForResult()
                                                    ) { result: ActivityResult ->
                                                        handleResult(result)
                                                    }
                                                    initViews()
                                                    // Both this observer and the isSaving observer set
                                                    // bSave.isEnabled, so each also reads the other's
                                                    // current value.
                                                    viewModel.isSaveEnabled.distinctUntilChanged().observe(this) { enabled ->
                                                        binding.bSave.isEnabled = enabled == true && viewModel.isSaving.value != true
                                                    }
                                                    // distinctUntilChanged keeps an unchanged name from
                                                    // being written back into the field, which would
                                                    // move the cursor and fire the text listeners again.
                                                    viewModel.addressName.distinctUntilChanged().observe(this) { name ->
                                                        binding.favoriteName.etName.setText(name)
                                                    }
                                                    // Only an explicit true shows the initial loader, so
                                                    // a null value hides it like false.
                                                    viewModel.isInitLoading.observe(this) { loading ->
                                                        binding.pbInitLoader.visibility =
                                                            if (loading == true) View.VISIBLE else View.GONE
                                                    }
                                                    // The form's rows and button slide out while the entry loads and back in after it; the loader shows while it saves.
                                                    viewModel.isInitLoading.observe(this, unnamed.ContentAnimationListener(this, 0))
                                                    viewModel.isSaving.observe(this, unnamed.ContentAnimationListener(this, 1))
                                                    // A change in delete visibility rebuilds the menu,
                                                    // and onCreateOptionsMenu then reads the current
                                                    // value.
                                                    viewModel.isDeleteVisible.observe(this) {
                                                        invalidateOptionsMenu()
                                                    }
                                                    // Each emitted intent opens the address search. Its
                                                    // result returns through handleResult.
                                                    viewModel.addressSearchIntent.observe(this) { searchIntent ->
                                                        resultLauncher?.launch(searchIntent)
                                                    }
                                                    // Save and delete both end the same way: RESULT_OK,
                                                    // the id under the same key that was read on entry,
                                                    // and finish.
                                                    viewModel.savedAddressId.observe(this) { addressId ->
                                                        setResult(RESULT_OK, Intent().putExtra("extraFavoriteId", addressId))
                                                        finish()
                                                    }
                                                    viewModel.deletedAddressId.observe(this) { addressId ->
                                                        setResult(RESULT_OK, Intent().putExtra("extraFavoriteId", addressId))
                                                        finish()
                                                    }
                                                    // This observer and the isSaveEnabled observer
                                                    // together keep bSave enabled only when saving is
                                                    // allowed and nothing is saving. For example,
                                                    // isSaveEnabled true with isSaving true gives a
                                                    // disabled button, and when isSaving turns false
                                                    // this observer enables it again.
                                                    viewModel.isSaving.observe(this) { saving ->
                                                        binding.bSave.isEnabled = saving != true && viewModel.isSaveEnabled.value == true
                                                    }
                                                    viewModel.nameError.observe(this) { error ->
                                                        binding.favoriteName.tiName.error = error
                                                    }
                                                    viewModel.pairState.observe(this) { unnamed.EditAddressCallback(this, 10).invoke(it) }
                                                    viewModel.closeEvent.observe(this) {
                                                        finish()
                                                    }
                                                    // Any reported failure goes through onLoadFailed,
                                                    // which shows the error alert and finishes the
                                                    // screen once it is acknowledged.
                                                    viewModel.failure.observe(this) { exception ->
                                                        onFailure(exception)
                                                    }
                                                    val model = viewModel
                                                    // getLongExtra returns -1 when the extra is absent,
                                                    // so loadFavoriteAddress receives -1 in that case
                                                    // and never null, despite the nullable type.
                                                    val favoriteId: Long? = intent.getLongExtra("extraFavoriteId", -1L)
                                                    // isLoading is set synchronously on the main thread
                                                    // before the load coroutine starts.
                                                    model.isLoading.value = true
                                                    model.launch {
                                                        model.loadFavoriteAddress(favoriteId)
                                                    }
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null. getResourceName turns the id
        // still held in id into its resource name for the message.
        ErrorHelper.fail("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * resultCode and data are passed on unchanged, so a cancelled search also reaches the view
     * model.
     */
    private fun handleResult(result: ActivityResult) {
        viewModel.onAddressSearchResult(result.resultCode, result.data)
    }

    /**
     * The launcher is unregistered after the base teardown in injectOnDestroy has run.
     */
    override fun onDestroy() {
        injectOnDestroy()
        resultLauncher?.unregister()
    }

    /**
     * The menu is rebuilt on each invalidateOptionsMenu call. The delete item is shown only when
     * isDeleteVisible holds true, so null hides it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ride, menu)
        DeepLinkNavigator.tintMenu(getColor(R.color.IconSecondary), menu)
        val item = menu.findItem(R.id.delete)
        val visible = viewModel.isDeleteVisible.value
        item.isVisible = visible ?: false
        return true
    }

    override fun onResume() {
        super.onResume()
        binding.vScroll.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()
        binding.vScroll.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            // The analytics event is tracked on the tap itself. The address is removed only if the
            // user confirms the dialog.
            R.id.delete -> {
                favoriteAnalytics.tracker.track(AnalyticsEvent(6, "bBasketDelTemplates", null))
                confirmDeleteAddress()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Any load failure shows the generic error alert, and acknowledging it closes the screen.
     */
    override fun onLoadFailed(e: Exception) {
        showErrorAlert { finish() }
    }

    /**
     * The confirm action deletes through the view model, and the cancel action does nothing. The
     * notification event below is tracked when the dialog is shown, before the user chooses.
     */
    private fun confirmDeleteAddress() {
        val dialog: AlertDialogFragment = DialogFactory.createConfirmDialog(
            this,
            stringManager.getString(R.string.delete_address_from_favorites),
            {
                viewModel.deleteFavoriteAddress()
            },
            {
            }
        )
        appAnalytics().tracker.track(
            AnalyticsEvent(
                4,
                "wNotification",
                mapOf("code" to "delete_address_from_favorite", "channel" to "LocalDialog")
            )
        )
        // This uses the same tag as the error alert in showErrorAlert.
        ColorUtils.show(this, dialog, "ACTIVITY_DIALOG_TAG")
    }
}

// The screen's reads under their names here: a failed load or save is handled as onLoadFailed
// handles it; the error alert is the program-error message whose button (or dismissal by it) runs
// [onDismiss]; the analytics are the favorites analytics the injector sets.
private fun EditFavoriteAddressActivity.onFailure(e: Exception) = onLoadFailed(e)

/**
 * The alert shows the generic program-error message, and its OK button runs onDismiss.
 */
private fun EditFavoriteAddressActivity.showErrorAlert(onDismiss: () -> Unit) {
    val dialog = DialogFactory.createAlertDialog { builder ->
        builder.message(stringManager.getString(R.string.ProgramErrorMsg))
        unnamed.AlertDialogActions.setPositiveButton(builder.buttons, stringManager.getString(R.string.Ok)) { onDismiss() }
    }
    ColorUtils.show(this, dialog, "ACTIVITY_DIALOG_TAG")
}

/**
 * This returns the lateinit injected field, so it throws if called before injection has run.
 */
private fun EditFavoriteAddressActivity.appAnalytics() = favoriteAnalytics


/** The point card opens the address search, its second end icon the map (inferred from RoutePointView's views). */
private fun RoutePointView.setClickListeners(onSearch: View.OnClickListener, onMap: View.OnClickListener) {
    // A tap anywhere on the point's card opens the address search.
    binding.cvRoot.setOnClickListener(onSearch)
    setButtonEndSecondIconClickListener(onMap)
}

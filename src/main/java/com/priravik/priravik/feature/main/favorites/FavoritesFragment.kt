/*
 * Shows the favourites screen. onCreateView inflates the layout, binds each required child view in
 * turn and throws with the name of the first one it cannot find. It then sets up the toolbar,
 * insets, shimmer, texts and the observers of the view model's state and event streams. Row
 * actions call back into public methods that start editors, use a favourite through the view
 * model, rebuild launcher shortcuts or apply a drag move. Results from the add panel arrive
 * through a fragment result listener keyed "AddFavoritePanel", and inject fills the analytics and
 * shortcut fields only on its first run.
 */
package com.priravik.priravik.feature.main.favorites

import androidx.viewbinding.ViewBindings
import coil.request.ImageRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import com.priravik.feature.widget.RecyclerViewEmptySupport
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.feature.widget.TextAccentButton
import unnamed.AddButtonCallbacks
import unnamed.AppShortcutsUpdater
import unnamed.AvatarKind
import unnamed.AvatarResources
import unnamed.AvatarUtils
import unnamed.BaseFragment
import unnamed.DialogAnalytics
import unnamed.FavoritesFragmentActions as FavoritesAction
import unnamed.EmptyLayoutBinding
import unnamed.FavoritesAnalytics
import unnamed.FavoritesBinding
import unnamed.FavoritesViewModel
import androidx.lifecycle.asLiveData
import coil.ImageLoader
import coil.size.ViewSizeResolver
import unnamed.TypefaceCompatBase.Companion as InsetsHelper
import unnamed.LifecycleActions
import androidx.lifecycle.Lifecycle
import unnamed.ObserverAdapter
import unnamed.RefreshAction
import unnamed.ShimmerBinding
import unnamed.StartAction
import unnamed.FavoritesChangeObserver
import unnamed.Errors
import unnamed.ToolbarOwner
import unnamed.UnauthorizedBinding
import unnamed.ViewUtils as ViewExtensions
import unnamed.ViewLookup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The build facts the empty-state picture is chosen by (InjectableFragment.buildConfiguration). */
private fun FavoritesFragment.profile() = buildConfiguration

/** An error's snackbar, shown once the screen is started (handleError: FavoritesFragmentActions 0 fills it in). */
private fun FavoritesFragment.runWhenReady(message: (unnamed.SnackDatasetBuilder) -> Unit) = runWhenReady(Runnable { showSnackbar(message) })

class FavoritesFragment : BaseFragment() {

    // Assigned only in onCreateView, and only when every required view is found; contentView and
    // all the view wiring read it, so nothing may touch it before that.
    lateinit var binding: FavoritesBinding
    lateinit var favoritesAnalytics: FavoritesAnalytics
    lateinit var appShortcutsUpdater: AppShortcutsUpdater
    lateinit var dialogAnalytics: DialogAnalytics
    // viewModels() without a factory argument uses defaultViewModelProviderFactory, so the
    // override below decides how this view model is created.
    val viewModel: FavoritesViewModel by viewModels()
    /** the favourites' view model comes from the app graph (ScreenViewModelFactory 210). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 210)

    // The position panel's callback (DispatchingFunction 17) calls it as a function.
    fun favoritesViewModel() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val layout = inflater.inflate(R.layout.fragment_favorites, container, false)
        // id of the first child view that could not be found
        var missingId = R.id.bAdd
        // Each lookup is preceded by updating missingId, so the first null result leaves its own
        // id there. For example, if bAdd exists but empty_layout does not, missingId stays
        // R.id.empty_layout and the error names that view.
        val addButton = ViewBindings.findChildViewById(layout, R.id.bAdd) as TextAccentButton?
        if (addButton != null) {
            missingId = R.id.empty_layout
            val emptyLayoutView: View? = ViewBindings.findChildViewById(layout, R.id.empty_layout)
            if (emptyLayoutView != null) {
                val emptyLayout = EmptyLayoutBinding.bind(emptyLayoutView)
                missingId = R.id.favorite_refresh
                val refreshLayout = ViewBindings.findChildViewById(layout, R.id.favorite_refresh) as SwipeRefreshLayout?
                if (refreshLayout != null) {
                    missingId = R.id.favorites
                    val recyclerView = ViewBindings.findChildViewById(layout, R.id.favorites) as RecyclerViewEmptySupport?
                    if (recyclerView != null) {
                        // The root must be a CoordinatorLayout; any other root type fails here
                        // with ClassCastException, not with the missing-view error.
                        val coordinator: CoordinatorLayout = layout as CoordinatorLayout
                        missingId = R.id.shimmer_empty
                        val shimmerView: View? = ViewBindings.findChildViewById(layout, R.id.shimmer_empty)
                        if (shimmerView != null) {
                            val shimmerBinding = ShimmerBinding.bind(shimmerView)
                            missingId = R.id.unauthorized
                            val unauthorizedView: View? = ViewBindings.findChildViewById(layout, R.id.unauthorized)
                            if (unauthorizedView != null) {
                                val unauthorized = UnauthorizedBinding.bind(unauthorizedView)
                                binding = FavoritesBinding(
                                    coordinator, addButton, emptyLayout, refreshLayout,
                                    recyclerView, coordinator, shimmerBinding, unauthorized
                                )

                                // Called only after binding has been assigned.
                                super.initViews()

                                val hostActivity = requireActivity()
                                // The toolbar is changed only when the host activity implements
                                // ToolbarOwner; otherwise it is left as it is.
                                val toolbarOwner = if (hostActivity is ToolbarOwner) hostActivity else null
                                if (toolbarOwner != null) {
                                    toolbarOwner.setToolbarShown(true)
                                    toolbarOwner.setToolbarAlpha(1f)
                                }

                                // Insets are applied only while a context is available; with a
                                // null context this step is skipped.
                                context?.let {
                                    InsetsHelper.applyWindowInsets(
                                        it,
                                        binding.root,
                                        FavoritesAction(this, 3)
                                    )
                                }

                                val shimmer = binding.shimmerEmpty as ShimmerBinding
                                (shimmer.shimmer as ShimmerPriravikLayout).addPlaceholders(0, 7, shimmer.container as LinearLayout)
                                ViewExtensions.setShown(
                                    (binding.shimmerEmpty as ShimmerBinding).shimmer as ShimmerPriravikLayout,
                                    false,
                                    6
                                )

                                ((binding.emptyLayout as EmptyLayoutBinding).emptyText as TextView)
                                    .setText(R.string.my_favorites_auth_text)
                                ((binding.unauthorized as UnauthorizedBinding).authText as TextView)
                                    .setText(R.string.my_favorites_auth_text)

                                (binding.addButton as TextAccentButton).setCallbacks(AddButtonCallbacks(this, 17))

                                // Every observer is bound to viewLifecycleOwner, so LiveData drops
                                // it when the view is destroyed. A recreated view registers a
                                // fresh set without duplicates.
                                viewModel.favoritesState
                                    .observe(viewLifecycleOwner, FavoritesChangeObserver(this, 0))
                                viewModel.openPanelEvent
                                    .observe(viewLifecycleOwner, ObserverAdapter(27, FavoritesAction(this, 4)))
                                viewModel.errorState
                                    .observe(viewLifecycleOwner, FavoritesChangeObserver(this, 1))
                                viewModel.loadingState
                                    .observe(viewLifecycleOwner, FavoritesChangeObserver(this, 2))
                                viewModel.refreshEnabledState
                                    .observe(viewLifecycleOwner, FavoritesChangeObserver(this, 3))
                                viewModel.openLinkEvent
                                    .observe(viewLifecycleOwner, ObserverAdapter(27, FavoritesAction(this, 5)))
                                viewModel.openRideEvent
                                    .observe(viewLifecycleOwner, ObserverAdapter(27, FavoritesAction(this, 6)))
                                viewModel.openAddressEvent
                                    .observe(viewLifecycleOwner, ObserverAdapter(27, FavoritesAction(this, 7)))
                                viewModel.deleteRideEvent
                                    .observe(viewLifecycleOwner, ObserverAdapter(27, FavoritesAction(this, 1)))

                                // Runs after the observers are registered.
                                super.setViewsListeners()

                                (binding.refreshLayout as SwipeRefreshLayout).setOnRefreshListener(RefreshAction(this, 17))

                                ViewExtensions.setOnClick(
                                    (binding.unauthorized as UnauthorizedBinding).bAuth,
                                    FavoritesAction(this, 2)
                                )

                                // The start action is deferred until the ON_START lifecycle event,
                                // not run during view creation.
                                LifecycleActions.runOn(Lifecycle.Event.ON_START, this, StartAction(this, 0), false)

                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; getResourceName turns
        // missingId into a readable resource name for the message.
        Errors.throwNullPointer("Missing required view with ID: " + layout.resources.getResourceName(missingId))
        return null
    }

    override fun handleError(e: Exception?) {
        runWhenReady(FavoritesAction(this, 0))
    }

    override val contentView: View get() {
        // Reads binding, so it is valid only after onCreateView has succeeded.
        return binding.addButton as TextAccentButton
    }

    fun showAuthorized(view: LottieAnimationView, image: String) {
        // When the default avatar applies, the bundled animation plays and no image request is
        // made.
        if (AvatarUtils.useDefaultAvatar(profile())) {
            view.setAnimation(R.raw.max)
            view.visibility = View.VISIBLE
            view.playAnimation()
            return
        }
        view.visibility = View.VISIBLE
        val imageLoader = this.imageLoader
        val errorRes = AvatarResources.drawableFor(AvatarKind.DEFAULT)
        val builder = ImageRequest.Builder(view.context)
        builder.data(image)
        // The image string serves as both the memory and the disk cache key, so the same address
        // is served from Coil's caches on later loads.
        builder.memoryCacheKey(image.toString())
        builder.diskCacheKey(image.toString())
        // ViewSizeResolver waits for the view's measured size, so the image is decoded at that
        // size, not at full resolution.
        builder.size(ViewSizeResolver(view))
        builder.target(view)
        // If loading fails, the default avatar drawable is shown instead.
        builder.error(errorRes)
        val request = builder.build()
        imageLoader.enqueue(request)
    }

    // the list rows' actions (FavoriteClickAction, MarkerClickListener, FavoritesTouchCallback).

    /** The row's icon: the favourite editor opens on this entry (its id, as the editor reads extraFavoriteId). */
    fun onEditFavorite(template: unnamed.Template) {
        val intent = android.content.Intent(requireContext(), com.priravik.priravik.feature.template.EditFavoriteAddressActivity::class.java)
        // A null id is sent as -1L, so the extra is always present as a Long.
        intent.putExtra("extraFavoriteId", template.id ?: -1L)
        startActivity(intent)
    }

    /** the base's injection, and this screen's analytics and shortcuts from the app graph (as Hilt_AddFavoritePanel sets its panel's). */
    override fun inject() {
        // injectionDone is read before super.inject() runs. The fields below are therefore
        // assigned only when injection had not yet happened, and later calls leave them unchanged.
        val first = !injectionDone
        super.inject()
        if (first) ((generatedComponent() as unnamed.FragmentComponentImpl).appComponent).let { app ->
            favoritesAnalytics = app.getNewFavorites()
            appShortcutsUpdater = app.shareHelperProvider.get()
            dialogAnalytics = app.newAppStateStore()
        }
    }

    /** the add panel's "address" row (AddFavoriteHandler's "AddFavoritePanel" result) opens the favourite editor on a new entry, its "ride" row the trip editor. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the listener is removed with the view. A "type" that is
        // neither "address" nor "ride", or one that is missing, does nothing.
        childFragmentManager.setFragmentResultListener("AddFavoritePanel", viewLifecycleOwner) { _, result ->
            if (result.getString("type") == "address") {
                // No extraFavoriteId is passed here, unlike in onEditFavorite, so the editor
                // starts on a new entry.
                startActivity(android.content.Intent(requireContext(), com.priravik.priravik.feature.template.EditFavoriteAddressActivity::class.java))
            } else if (result.getString("type") == "ride") {
                // The trip editor in its new-favourite mode (EditTripActivity's extraMode "addFavorite": the AddRide title).
                startActivity(android.content.Intent(requireContext(), com.priravik.priravik.feature.edittrip.EditTripActivity::class.java).putExtra("extraMode", "addFavorite"))
            }
        }
    }

    /** The row: its address goes into the order's route and the order tab opens (FavoritesViewModel.useFavorite). */
    fun onFavoriteClick(template: unnamed.Template) = viewModel.useFavorite(template)

    /** The launcher's shortcuts, made again from these templates. */
    fun onCreateShortcut(templates: List<unnamed.Template>) {
        // The update runs in the view's lifecycle scope and is cancelled if the view is destroyed
        // first. Calling this while no view exists throws IllegalStateException from
        // viewLifecycleOwner.
        viewLifecycleOwner.lifecycleScope.launch { appShortcutsUpdater.updateShortcuts(templates) }
    }

    /** A dragged row was dropped: the move is applied to the list (FavoritesFragmentActions 5). */
    fun onFavoriteMoved() {
        // The action is invoked with a null argument.
        FavoritesAction(this, 5).invoke(null)
    }
}

/*
 * Shows one photo full-screen, loaded from a URL passed in the intent, with an optional title in
 * the toolbar. onCreate first attaches the activity component, then inflates the layout and looks
 * up the loading panel, photo and toolbar in that order. Only when all three exist does it build
 * the binding, set the content view and run setUpViews, which wires the toolbar, drag handling,
 * the image request and the shared-element transition. The component is created once on first use
 * and detached in onDestroy.
 */
package com.priravik.priravik.feature.photo

import unnamed.UiUtils
import coil.request.ImageRequest
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import unnamed.ActivityViewPhotoBinding
import unnamed.ActivityComponent
import unnamed.ActivityMembersInjector
import unnamed.BaseActivity as AppActivity
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.DragOffset
import unnamed.DragState
import unnamed.EasingInterpolator
import unnamed.Failures
import unnamed.GeneratedComponentOwner
import coil.ImageLoader
import unnamed.InsetsCallback
import unnamed.LogTag
import unnamed.PhotoLoadListener
import unnamed.ViewDragHandler
import coil.size.ViewSizeResolver
import unnamed.ViewTransitions
import unnamed.ViewUtils
import unnamed.ViewUtils as WindowInsetsUtils
import unnamed.ScreenStyle as WindowStyle

class ViewPhotoActivity : AppActivity(), GeneratedComponentOwner {

    /**
     * Volatile so that a thread passing the unlocked null check in componentManager sees the fully
     * assigned instance; the lock makes only one thread construct it.
     */
    @Volatile
    var componentManagerInstance: ActivityComponent? = null
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    lateinit var binding: ActivityViewPhotoBinding

    private var photoSourceUrl: String? = null

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 24))
    }

    val windowStyle = WindowStyle(6)
    override fun getScreenStyle() = windowStyle

    override val logTag: LogTag
        get() = LogTag("ViewPhotoActivity")

    /**
     * super.onCreate must run before the component is attached, and onCreate calls this before
     * touching any view.
     */
    fun createWithComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().attach()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_view_photo, null, false)
        // Holds the id being looked up, so the failure message names the first absent view; if
        // only the photo is missing, the message carries R.id.photo's resource name.
        var missingId = R.id.loading_panel
        val loadingPanel = UiUtils.findChildViewById(view, R.id.loading_panel) as PriravikProgressBar?
        if (loadingPanel != null) {
            missingId = R.id.photo
            val photo = UiUtils.findChildViewById(view, R.id.photo) as ImageView?
            if (photo != null) {
                val layout = view as DraggableCoordinatorLayout
                missingId = R.id.tool_bar
                val toolbar = UiUtils.findChildViewById(view, R.id.tool_bar) as Toolbar?
                if (toolbar != null) {
                    // The root layout is passed twice; setUpViews reads the loading panel, photo,
                    // layout and toolbar back as first through fourth by casting.
                    binding = ActivityViewPhotoBinding(layout, loadingPanel, photo, layout, toolbar)
                    // When the content view cannot be set, setUpViews is skipped and no image
                    // request is made.
                    if (!setContentViewSafely(layout)) {
                        return
                    }
                    setUpViews()
                    return
                }
            }
        }
        Failures.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun setUpViews() {
        setSupportActionBar(binding.fourth as Toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The close icon is tinted white with SRC_IN; if the drawable is null, null is passed
            // on as the up indicator.
            this@ViewPhotoActivity.getDrawable(R.drawable.ic_clear)?.apply {
                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getColor(R.color.WhiteColor), BlendModeCompat.SRC_IN)
            }.also {
                setHomeAsUpIndicator(it)
            }
            setDisplayShowCustomEnabled(false)
            // Without the extra, the title is empty and the home icon is not explicitly shown.
            val title = intent?.getStringExtra(EXTRA_TITLE)
            if (title != null) {
                setDisplayShowHomeEnabled(true)
            }
            setTitle(title ?: "")
        }
        (binding.first as PriravikProgressBar).visibility = View.VISIBLE
        val dragState = DragState(0)
        val dragOffset = DragOffset(0)
        val layout = binding.third as DraggableCoordinatorLayout
        // Drag events on the layout go to this handler, but only views added to draggableViews can
        // be dragged.
        layout.setViewDragListener(ViewDragHandler(dragState, dragOffset, this, 7))
        val photo = binding.second as ImageView
        // The photo may only be dragged when it is a direct child of the layout
        if (photo.parent == layout) {
            layout.draggableViews.add(photo)
            photoSourceUrl = intent?.getStringExtra(EXTRA_PHOTO_SOURCE_URL)
            val loader = imageLoader
            val url = photoSourceUrl
            val request = ImageRequest.Builder(photo.context)
            request.data(url)
            // The URL string is used as both memory and disk cache key; a missing extra gives null
            // data and null keys.
            request.memoryCacheKey(url?.toString())
            request.diskCacheKey(url?.toString())
            // The decoded size follows the photo view's measured size.
            request.size(ViewSizeResolver(photo))
            request.target(photo)
            val loadingView = binding.first as PriravikProgressBar
            request.listener(PhotoLoadListener(photo, loadingView, loadingView, photo, photo, loadingView, 2))
            loader.enqueue(request.build())
            ViewTransitions.names
            photo.transitionName = VIEW_PHOTO_VIEW_TRANSITION
            // A 350 ms move transition targeted only at the photo serves as both the return and
            // exit shared-element transition.
            val changeBounds = TransitionInflater
                .from(this)
                .inflateTransition(android.R.transition.move)
                .apply {
                    duration = 350
                    interpolator = EasingInterpolator(1)
                    addTarget(photo)
                }
            window.sharedElementReturnTransition = changeBounds
            window.sharedElementExitTransition = changeBounds
            // Passing the same flags as value and mask sets both translucency flags and leaves
            // other window flags as they are; the toolbar then gets inset handling.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            WindowInsetsUtils.applyWindowInsets(binding.fourth as Toolbar, InsetsCallback(this, 17))
            return
        }
        // Reached only when the photo is not a direct child of the layout, so no request,
        // transition or window flags are set.
        Failures.failRequirement()
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // finishAfterTransition plays the shared-element return transition; the event still
            // falls through to super.
            finishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    fun componentManager(): ActivityComponent {
        if (componentManagerInstance == null) {
            synchronized(componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = ActivityComponent(this)
                }
            }
        }
        return componentManagerInstance!!
    }

    companion object {

        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_PHOTO_SOURCE_URL = "extra_photo_source_url"
        const val VIEW_PHOTO_VIEW_TRANSITION = "view_photo_view_transition"

    }
}

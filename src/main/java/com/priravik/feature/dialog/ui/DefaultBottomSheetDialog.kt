/*
 * A bottom sheet dialog fragment that shows an optional image, a title, a subtitle and one action
 * button, all filled from a DefaultSheetConfig that is set before the view is created. It wires
 * its own dependencies. Both onAttach overloads wrap the context and pull a string resolver and an
 * image loader from a lazily built component, so those lateinit fields are ready before
 * onViewCreated needs them. onCreateView inflates the layout and binds the views by ID, and it
 * fails on the first one it cannot find. onViewCreated expands the sheet, copies the config's
 * callbacks and binds the content. Dismiss and cancel each launch a task on the IO dispatcher in
 * the fragment's lifecycle scope.
 */
package com.priravik.feature.dialog.ui

import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import coil.request.ImageRequest
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import unnamed.SwitchClickListener
import unnamed.LayoutDialogBottomSheetBinding
import unnamed.AppLog
import unnamed.CoroutineLauncher
import unnamed.ComponentManager
import unnamed.AppUtils2
import unnamed.CoroutineHelper
import unnamed.DefaultAction
import unnamed.DefaultConfigTask
import unnamed.DefaultSheetConfig
import unnamed.DialogCallbackTask
import unnamed.DialogEntryPoint
import unnamed.Errors
import unnamed.FragmentComponentImpl
import unnamed.GeneratedComponentOwner
import coil.ImageLoader
import unnamed.ImageProgressListener
import unnamed.InjectedContextWrapper
import unnamed.LocalizedStringResolver
import unnamed.Preconditions
import unnamed.SheetCallback
import unnamed.TextViewUtils

class DefaultBottomSheetDialog : BottomSheetDialogFragment(), GeneratedComponentOwner {

    /**
     * Set by inject() during onAttach. bindContent reads it for the fallback subtitle text.
     */
    lateinit var stringManager: LocalizedStringResolver
    /**
     * Set by inject(). bindContent enqueues the image request on it.
     */
    lateinit var imageLoader: ImageLoader

    /**
     * Assigned in onCreateView only when every required child view is found. onViewCreated and
     * bindContent read it afterwards.
     */
    lateinit var binding: LayoutDialogBottomSheetBinding

    /**
     * Read once in onViewCreated. When it is null, the sheet binds empty strings, and bindContent
     * then dismisses because the image, title and body are all blank.
     */
    var defaultSheetArgs: DefaultSheetConfig? = null
    /**
     * Replaced by config.primaryCallback in onViewCreated whenever a config is present, and
     * likewise for secondaryCallback below.
     */
    var primaryCallback: (Any?) -> Unit = DefaultAction(1, 1, null)
    var secondaryCallback: (Any?) -> Unit = DefaultAction(1, 2, null)

    /**
     * Created at most once by initContextWrapper. getContext returns it in place of the base
     * context.
     */
    var injectedContext: InjectedContextWrapper? = null
    /**
     * Set together with injectedContext from AppUtils2.checkFragmentFlag. getContext returns null
     * only when the base context is null and this flag is false.
     */
    var contextInjected = false

    // Guards the lazy creation of componentManager
    val componentLock = Any()

    /**
     * Volatile, so the unlocked first null check in generatedComponent sees a manager written by
     * another thread.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    /**
     * Lets inject run only once, even though both onAttach overloads call it.
     */
    var injected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to take effect before the dialog is built, and onCreate runs before the
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.PanelTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog host attaches the returned view itself.
        val view = inflater.inflate(R.layout.layout_dialog_bottom_sheet, container, false)
        // missingId is moved to each ID just before that ID is looked up, so a failed lookup
        // reports the exact view. For example, if bAction and contentLayout exist but
        // flImageContainer does not, the message names flImageContainer.
        var missingId = R.id.bAction
        val button = ViewBindings.findChildViewById(view, R.id.bAction) as MaterialButton?
        if (button != null) {
            missingId = R.id.contentLayout
            // contentLayout is only checked for presence and is not stored in the binding.
            if (ViewBindings.findChildViewById(view, R.id.contentLayout) as LinearLayout? != null) {
                missingId = R.id.flImageContainer
                val imageContainer = ViewBindings.findChildViewById(view, R.id.flImageContainer) as FrameLayout?
                if (imageContainer != null) {
                    missingId = R.id.ivImage
                    val imageView = ViewBindings.findChildViewById(view, R.id.ivImage) as ShapeableImageView?
                    if (imageView != null) {
                        missingId = R.id.pbImageProgress
                        val progressBar = ViewBindings.findChildViewById(view, R.id.pbImageProgress) as ProgressBar?
                        if (progressBar != null) {
                            missingId = R.id.tvSubtitle
                            val subtitleView = ViewBindings.findChildViewById(view, R.id.tvSubtitle) as TextView?
                            if (subtitleView != null) {
                                missingId = R.id.tvTitle
                                val titleView = ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView?
                                if (titleView != null) {
                                    // The layout's root view must be a FrameLayout, or this cast
                                    // throws.
                                    val root = view as FrameLayout
                                    binding = LayoutDialogBottomSheetBinding(
                                        root,
                                        button,
                                        imageContainer,
                                        imageView,
                                        progressBar,
                                        subtitleView,
                                        titleView
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups above came back null.
        Errors.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BottomSheetBehavior.from throws if the parent has no bottom sheet behavior. Catching it
        // here logs the error and dismisses the sheet instead of crashing.
        val result = runCatching {
            val parent = binding.root.parent
            val sheetBehavior = BottomSheetBehavior.from(parent as View)

            // Skipping the collapsed state and setting state 3 (STATE_EXPANDED) opens the sheet
            // fully, and hiding it goes straight past the half state.
            sheetBehavior.skipCollapsed = true
            sheetBehavior.state = 3
            sheetBehavior.addBottomSheetCallback(SheetCallback(this, 4))
            sheetBehavior
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.logError(this, error)
            dismiss()
        }

        val config = defaultSheetArgs
        if (config != null) {
            // The config task is launched in the lifecycle scope, with no explicit dispatcher,
            // before any content is bound.
            CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(this), null, null, DefaultConfigTask(config, null, 4), 3)
            primaryCallback = config.primaryCallback
            secondaryCallback = config.secondaryCallback

            bindContent(
                image = config.image,
                title = config.title,
                body = config.subtitle,
                actionKey = config.actionText,
                onPress = config.onAction
            )
        } else {
            // All blank values make bindContent dismiss at once, so this onPress is never
            // attached.
            bindContent(image = "", title = "", body = "", actionKey = "", onPress = DefaultAction(1, 3, null))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    /**
     * checkState fails when a wrapper already exists for a different activity, meaning the
     * fragment was reattached elsewhere while keeping its old wrapper.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = injectedContext
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(
                wrapper
            ) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    /**
     * The inflater is cloned with the wrapper, so views inflated for this fragment get the wrapped
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloneInContext = super.onGetLayoutInflater(savedInstanceState)
        return cloneInContext.cloneInContext(
            InjectedContextWrapper(cloneInContext, this)
        )
    }

    /**
     * Returns the wrapper rather than the base context, and creates the wrapper on first use.
     */
    override fun getContext(): Context? {
        return when {
            super.getContext() == null && !contextInjected -> null
            else -> {
                initContextWrapper()
                injectedContext
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the default factory with DefaultViewModelFactories, so view models requested by
        // this fragment go through that factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Idempotent: only the first call, made while the wrapper is null, sets both fields. Later
     * calls keep the first context.
     */
    fun initContextWrapper() {
        if (injectedContext == null) {
            injectedContext = InjectedContextWrapper(super.getContext(), this)
            contextInjected = AppUtils2.checkFragmentFlag(super.getContext())
        }
    }

    /**
     * Runs only once, and it must finish before bindContent reads stringManager and imageLoader.
     */
    fun inject() {
        if (!injected) {
            injected = true
            // generatedComponent() must return an object that is both a DialogEntryPoint and a
            // FragmentComponentImpl, or these casts throw.
            val component = ((generatedComponent() as DialogEntryPoint) as FragmentComponentImpl).appComponent

            stringManager = component.stringManagerProvider.get() as LocalizedStringResolver
            imageLoader = component.imageLoaderProvider.get() as ImageLoader
        }
    }

    fun bindContent(
        image: String,
        title: String,
        body: String,
        actionKey: String,
        onPress: (Any?) -> Unit
    ) {
        // The sheet dismisses when there is nothing to show, and actionKey and onPress are ignored
        // in that case. For example, image "", title " " and body "" all count as blank, so the
        // sheet dismisses.
        if (image.isBlank() && title.isBlank() && body.isBlank()) {
            dismiss()
            return
        }

        if (!image.isBlank()) {
            binding.flImageContainer.visibility = View.VISIBLE
            val loader = imageLoader
            val imageView = binding.ivImage
            val request = ImageRequest.Builder(imageView.context)
            request.data(image)
            // The image string serves as both the memory cache key and the placeholder key, so a
            // copy already cached can show while the image reloads.
            request.memoryCacheKey(image.toString())
            request.placeholderMemoryCacheKey(image.toString())
            // Tying the request to the image view's lifecycle owner keeps the load from running
            // after that owner is destroyed.
            request.lifecycle(CoroutineHelper.lifecycleOwner(imageView))
            request.target(imageView)
            val targetView = binding.ivImage
            val progressBar = binding.pbImageProgress
            request.listener(ImageProgressListener(this, progressBar, targetView, targetView, progressBar))
            loader.enqueue(request.build())
        } else {
            binding.flImageContainer.visibility = View.GONE
        }
        // The title is parsed as HTML with flags 0 (legacy mode) and then made bold, keeping the
        // current typeface family.
        binding.tvTitle.text = Html.fromHtml(title, 0)
        val titleView = binding.tvTitle
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)

        val subtitleView = binding.tvSubtitle
        // An empty subtitle falls back to the localized ProgramErrorMsg string. That string is
        // looked up on every call, even when body is not blank.
        TextViewUtils.setTextOrDefault(
            subtitleView,
            body,
            stringManager.getString(R.string.ProgramErrorMsg)
        )
        val actionButton: TextView = binding.bAction
        // A blank actionKey keeps the button text already in the layout.
        actionButton.text = actionKey.ifBlank { binding.bAction.text }
        // Clicks reach onPress through SwitchClickListener.
        binding.bAction.setOnClickListener(SwitchClickListener(20, this, onPress))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss and passes 1 to the task. onCancel passes 0.
        CoroutineLauncher.launch(
            CoroutineHelper.lifecycleScope(this),
            Dispatchers.IO,
            null,
            DialogCallbackTask(this, null, 1),
            2
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        // Launches the same kind of task with argument 0 on the IO dispatcher, and does not call
        // super.onCancel.
        CoroutineLauncher.launch(
            CoroutineHelper.lifecycleScope(this),
            Dispatchers.IO,
            null,
            DialogCallbackTask(this, null, 0),
            2
        )
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the manager is created once under componentLock, and later calls
        // skip the lock.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
}

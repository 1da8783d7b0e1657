/*
 * Builds an alert dialog whose content depends on the concrete DialogModel set before the dialog
 * is created: a title and message, a header image or icon loaded with Coil, a colored background
 * header, or a WebView showing a URL or raw HTML. Each branch inflates its own layout, binds its
 * texts, adds up to three buttons into a shared container and copies cancelability and the result
 * callback from the model's options, then hands the view to AlertDialogBuilder. The string
 * resolver and image loader come from the component returned by generatedComponent and are
 * injected in onAttach, before onCreateDialog runs. Button clicks run their own onClick and
 * dismiss, while cancelling the dialog runs the stored result callback.
 */
package com.priravik.feature.dialog.ui

import coil.request.ImageRequest
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.lifecycleScope

import androidx.lifecycle.findViewTreeLifecycleOwner

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.pyaterochka.client.R

import unnamed.AndroidUtils
import unnamed.AlertDialogBuilder
import unnamed.AlertParams
import unnamed.AppUtils2
import unnamed.BackgroundDialogModel
import unnamed.BackKeyListener
import unnamed.BundleUtils
import unnamed.ButtonConfig
import unnamed.DialogButtons
import unnamed.ColorHelper
import unnamed.ComponentManager
import kotlinx.coroutines.Dispatchers
import unnamed.DefaultDialogModel
import unnamed.DialogModel
import unnamed.AppComponent
import unnamed.DialogOptions
import unnamed.EmptyPolicy
import unnamed.FragmentComponentImpl
import unnamed.GeneratedComponentOwner
import unnamed.GridLayout
import unnamed.HorizontalLayout
import unnamed.HtmlDataDialogModel
import unnamed.HtmlUrlDialogModel
import unnamed.IconDialogModel
import unnamed.ImageDialogModel
import coil.ImageLoader
import unnamed.InjectedContextWrapper
import unnamed.LocalizedStringResolver
import unnamed.Preconditions
import unnamed.StringIdLocalized
import kotlinx.coroutines.launch

class AlertDialogFragment : AppCompatDialogFragment(), GeneratedComponentOwner {
    /**
     * Set by inject from the app component; being lateinit, reading it before onAttach has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var stringManager: LocalizedStringResolver
    private lateinit var imageLoader: ImageLoader

    /**
     * Both onAttach overloads call inject, and the Context overload reaches the Activity one
     * through the Fragment base class, so this flag makes every call after the first a no-op.
     */
    private var injected: Boolean = false

    /**
     * Read only while building the dialog, so it must be assigned before onCreateDialog; a null
     * model or an unmatched subtype yields a dialog with no custom view.
     */
    var dialogModel: DialogModel? = null

    /**
     * Starts as a no-op, is replaced by applyOptions with the model's options callback, and is run
     * by onCancel and runResultCallback.
     */
    private var resultCallback: suspend () -> Unit = { }

    private fun inject() {
        if (injected) return
        injected = true
        // The generated component is cast to FragmentComponentImpl and its appComponent to
        // AppComponent; a component of any other type makes these casts throw ClassCastException.
        val component = (generatedComponent() as FragmentComponentImpl).appComponent as AppComponent
        stringManager = component.stringManagerProvider.get() as LocalizedStringResolver
        imageLoader = component.imageLoaderProvider.get() as ImageLoader
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder(requireContext(), R.style.PriravikDialogTheme)
        val params = builder.params

        // Inflates a button row into container, fills its slots from the group's buttons and keeps
        // the buttons' minimum widths in step with the container width.
        fun addButtons(container: FrameLayout, buttonsGroup: DialogButtons) {
            val buttons = buttonsGroup.buttons
            // Button counts 1 to 3 pick the row with that many slots, zero buttons picks the
            // one-slot row, and more than three picks the three-slot row. For example, 2 buttons
            // with GridLayout give layout_dialog_buttons_grid_2, and 5 with HorizontalLayout give
            // layout_dialog_buttons_horizontal_3. A spec that is neither type throws
            // NoWhenBranchMatchedException.
            val specLayoutId = when (buttons.size) {
                1 -> when (buttonsGroup.specLayout) {
                    is HorizontalLayout -> R.layout.layout_dialog_buttons_horizontal_1
                    is GridLayout -> R.layout.layout_dialog_buttons_grid_1
                    else -> throw NoWhenBranchMatchedException()
                }
                2 -> when (buttonsGroup.specLayout) {
                    is HorizontalLayout -> R.layout.layout_dialog_buttons_horizontal_2
                    is GridLayout -> R.layout.layout_dialog_buttons_grid_2
                    else -> throw NoWhenBranchMatchedException()
                }
                3 -> when (buttonsGroup.specLayout) {
                    is HorizontalLayout -> R.layout.layout_dialog_buttons_horizontal_3
                    is GridLayout -> R.layout.layout_dialog_buttons_grid_3
                    else -> throw NoWhenBranchMatchedException()
                }
                else -> if (buttons.isEmpty()) when (buttonsGroup.specLayout) {
                    is HorizontalLayout -> R.layout.layout_dialog_buttons_horizontal_1
                    is GridLayout -> R.layout.layout_dialog_buttons_grid_1
                    else -> throw NoWhenBranchMatchedException()
                } else when (buttonsGroup.specLayout) {
                    is HorizontalLayout -> R.layout.layout_dialog_buttons_horizontal_3
                    is GridLayout -> R.layout.layout_dialog_buttons_grid_3
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Given a non-null parent, inflate attaches the row to container and returns container
            // itself, so the slot lookups below search the whole container.
            val buttonLayout = layoutInflater.inflate(specLayoutId, container)
            // findViewById returns null for an id the chosen row lacks, so a one-slot row gives a
            // list of one slot followed by two nulls.
            val buttonViewContainers = listOf(
                runCatching { buttonLayout.findViewById<ViewGroup>(R.id.flButton1Container) }
                    .getOrNull(),
                runCatching { buttonLayout.findViewById<ViewGroup>(R.id.flButton2Container) }
                    .getOrNull(),
                runCatching { buttonLayout.findViewById<ViewGroup>(R.id.flButton3Container) }
                    .getOrNull(),
            )
            // Holds the Button views that were created, so the layout listener below can split the
            // container width among them.
            val buttonViews = mutableListOf<View>()
            // Inflates the layout for the config's variant into its slot, sets the title, styling
            // and click handling, and records the button. With a null slot, inflate returns the
            // new view without attaching it to any parent.
            fun addButton(
                buttonConfig: ButtonConfig,
                container: ViewGroup?,
            ) {
                val buttonId = when (buttonConfig) {
                    is ButtonConfig.Accent -> {
                        R.layout.layout_dialog_button_accent
                    }
                    is ButtonConfig.Custom -> {
                        R.layout.layout_dialog_button_custom
                    }
                    is ButtonConfig.Negative -> {
                        R.layout.layout_dialog_button_negative
                    }
                    is ButtonConfig.Neutral -> {
                        R.layout.layout_dialog_button_neutral
                    }
                    is ButtonConfig.Positive -> {
                        R.layout.layout_dialog_button_positive
                    }
                }

                // With a non-null slot, this inflate call returns the slot, so the bButton lookup
                // stays within that slot and cannot pick up another slot's button.
                val button = layoutInflater.inflate(buttonId, container)
                val bButton = button.findViewById<Button>(R.id.bButton)
                val titleId = buttonConfig.title
                // Titles that are StringIdLocalized are resolved by id through stringManager; any
                // other title is rendered by its own format().
                val title = if (titleId is StringIdLocalized) {
                    stringManager.getStringById(titleId.id)
                } else {
                    titleId.format()
                }
                val onClick = buttonConfig.onClick
                // Only Custom buttons override the font, text color and background drawable; the
                // other variants keep the styling of their own layouts.
                when (buttonConfig) {
                    is ButtonConfig.Custom -> {
                        bButton.typeface =
                            ResourcesCompat.getFont(bButton.context, buttonConfig.font.resId)
                        bButton.setTextColor(buttonConfig.fontColor.value)
                        bButton.background = ContextCompat.getDrawable(
                            bButton.context,
                            buttonConfig.buttonColor.drawableId
                        )
                    }
                    else -> {}
                }
                bButton.text = title
                // The button's onClick is launched on the main dispatcher in the fragment's
                // lifecycleScope before dismiss is called; dismissing does not trigger onCancel,
                // so resultCallback is not run by a button press.
                bButton.setOnClickListener {
                    this.lifecycleScope
                        .launch(Dispatchers.Main) { onClick() }
                    dismiss()
                }
                buttonViews.add(bButton)
            }

            // With no buttons and EmptyPolicy.IF_EMPTY, a single accent "Ok" button that only
            // dismisses goes into the first slot of the one-slot row chosen above. Otherwise
            // buttons are placed by index, buttons from index 3 onward are not added, and an empty
            // list under another policy leaves the row without buttons.
            if (buttons.isEmpty() && buttonsGroup.emptyPolicy == EmptyPolicy.IF_EMPTY) {
                val buttonLayoutId = R.layout.layout_dialog_button_accent
                val button = layoutInflater.inflate(buttonLayoutId, buttonViewContainers[0])
                val bButton = button.findViewById<Button?>(R.id.bButton)
                bButton?.text = stringManager.getStringById(R.string.Ok)
                bButton?.setOnClickListener { dismiss() }
                buttonViews.add(bButton!!)
            } else {
                buttons.forEachIndexed { index, buttonConfig ->
                    when (index) {
                        0 -> addButton(buttonConfig, buttonViewContainers[0])
                        1 -> addButton(buttonConfig, buttonViewContainers[1])
                        2 -> addButton(buttonConfig, buttonViewContainers[2])
                    }
                }
            }

            // On every layout change, each button's minimum width becomes the container's measured
            // width divided by the button count; for example, 900 px shared by three buttons gives
            // 300 px each. An empty list never reaches the division.
            container.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                buttonViews.forEach { button ->
                    button.minimumWidth = view.measuredWidth / buttonViews.size
                }
            }
        }

        // Non-blank text is parsed as legacy-mode HTML and shown bold on top of the view's current
        // typeface; blank text hides the view.
        fun bindHtmlText(view: TextView, text: String) {
            if (text.isNotBlank()) {
                view.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                view.setTypeface(view.typeface, Typeface.BOLD)
                view.isVisible = true
            } else {
                view.isVisible = false
            }
        }

        // A blank message hides the view; otherwise the text goes through AndroidUtils.setLink together with
        // the ProgramErrorMsg string.
        fun bindMessage(view: TextView, text: String) {
            if (text.isNotBlank()) {
                AndroidUtils.setLink(
                    view,
                    text,
                    stringManager.getStringById(R.string.ProgramErrorMsg)
                )
                view.isVisible = true
            } else {
                view.isVisible = false
            }
        }

        // Every model branch calls this after binding its views; it copies cancelability into the
        // builder params and replaces resultCallback with the options' callback.
        fun applyOptions(options: DialogOptions) {
            params.cancelable = options.isCancelable
            resultCallback = options.callback
        }

        // Each branch inflates its layout with a null parent, so the view stays detached until the
        // builder receives it as params.customView.
        when (val model = dialogModel) {
            is DefaultDialogModel -> {
                val view = layoutInflater.inflate(R.layout.layout_default_dialog, null)
                val flButton = view.findViewById<FrameLayout>(R.id.flButtonsContainer)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val tvMessage = view.findViewById<TextView>(R.id.tvMessage)

                bindHtmlText(tvTitle, model.title)
                bindMessage(tvMessage, model.message)
                addButtons(flButton, model.buttons)
                applyOptions(model.options)

                params.customView = view
            }
            is ImageDialogModel -> {
                val view = layoutInflater.inflate(R.layout.layout_header_image_dialog, null)
                val flButton = view.findViewById<FrameLayout>(R.id.flButtonsContainer)
                val ivImage = view.findViewById<ImageView>(R.id.ivImage)
                val tvImageTitle = view.findViewById<TextView>(R.id.tvImageTitle)
                val pbProgress = view.findViewById<ProgressBar>(R.id.pbProgress)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val tvMessage = view.findViewById<TextView>(R.id.tvMessage)

                bindHtmlText(tvTitle, model.title)
                bindMessage(tvMessage, model.message)
                addButtons(flButton, model.buttons)
                applyOptions(model.options)

                // A blank URL skips loading entirely. Otherwise the URL serves as both the memory
                // and disk cache key. While the image loads it is hidden and an accent-tinted
                // spinner is shown; on success the image appears and the spinner is cleared, and
                // on error both are hidden.
                model.imageUrl
                    .takeIf(String::isNotBlank)
                    ?.also { imageUrl ->
                        val request = ImageRequest.Builder(ivImage.context)
                            .data(imageUrl)
                            .memoryCacheKey(imageUrl.toString())
                            .diskCacheKey(imageUrl.toString())
                            .lifecycle(ivImage.findViewTreeLifecycleOwner())
                            .target(ivImage)
                            .listener(
                                onStart = {
                                    ivImage.isVisible = false
                                    pbProgress.isVisible = true
                                    pbProgress.indeterminateDrawable?.setTint(ivImage.context.getColor(R.color.Accent))
                                },
                                onSuccess = { _, _ ->
                                    ivImage.isVisible = true
                                    pbProgress.isVisible = false
                                    pbProgress.indeterminateDrawable = null
                                },
                                onError = { _, _ ->
                                    ivImage.isVisible = false
                                    pbProgress.isVisible = false
                                    pbProgress.indeterminateDrawable = null
                                },
                            )
                            .build()
                        // enqueue returns at once; the image reaches ivImage later through the
                        // request's target and listener.
                        imageLoader.enqueue(request)
                    }

                // Unlike the title, the image title is always parsed as HTML and is never hidden,
                // even when blank.
                tvImageTitle.text = Html.fromHtml(model.imageTitle, Html.FROM_HTML_MODE_LEGACY)

                params.customView = view
            }
            is BackgroundDialogModel -> {
                val headerContainerId = R.layout.layout_header_background_dialog
                val view = layoutInflater.inflate(headerContainerId, null)

                val flButton = view.findViewById<FrameLayout>(R.id.flButtonsContainer)
                val ivBackground = view.findViewById<ImageView>(R.id.ivBackground)
                val tvImageTitle = view.findViewById<TextView>(R.id.tvImageTitle)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val tvMessage = view.findViewById<TextView>(R.id.tvMessage)

                bindHtmlText(tvTitle, model.title)
                bindMessage(tvMessage, model.message)
                addButtons(flButton, model.buttons)
                applyOptions(model.options)

                // Falls back to the accent color when the given color cannot be parsed
                val color = runCatching { Color.parseColor(model.colorHex) }
                    .getOrDefault(requireContext().getColor(R.color.Accent))
                // The contrast color string from ColorHelper is parsed in turn; if it cannot be
                // parsed, textColor is null and the image title keeps its layout color.
                val textColor = runCatching { Color.parseColor(ColorHelper.contrastTextColor(color)) }
                    .getOrNull()
                // The background header is drawn as a solid ColorDrawable of the parsed color or
                // its fallback.
                ivBackground.setImageDrawable(ColorDrawable(color))
                textColor?.let(tvImageTitle::setTextColor)
                tvImageTitle.text = Html.fromHtml(model.text, Html.FROM_HTML_MODE_LEGACY)

                params.customView = view
            }
            is IconDialogModel -> {
                val headerContainerId = R.layout.layout_header_icon_dialog
                val view = layoutInflater.inflate(headerContainerId, null)
                val flButton = view.findViewById<FrameLayout>(R.id.flButtonsContainer)
                val ivImage = view.findViewById<ImageView>(R.id.ivIcon)
                val pbProgress = view.findViewById<ProgressBar>(R.id.pbProgress)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val tvMessage = view.findViewById<TextView>(R.id.tvMessage)

                bindHtmlText(tvTitle, model.title)
                bindMessage(tvMessage, model.message)
                addButtons(flButton, model.buttons)
                applyOptions(model.options)

                // The icon loads the same way as the header image, with a blank iconUrl skipping
                // the load; this variant has no image title.
                model.iconUrl
                    .takeIf(String::isNotBlank)
                    ?.also { imageUrl ->
                        val request = ImageRequest.Builder(ivImage.context)
                            .data(imageUrl)
                            .memoryCacheKey(imageUrl.toString())
                            .diskCacheKey(imageUrl.toString())
                            .lifecycle(ivImage.findViewTreeLifecycleOwner())
                            .target(ivImage)
                            .listener(
                                onStart = {
                                    ivImage.isVisible = false
                                    pbProgress.isVisible = true
                                    pbProgress.indeterminateDrawable?.setTint(ivImage.context.getColor(R.color.Accent))
                                },
                                onSuccess = { _, _ ->
                                    ivImage.isVisible = true
                                    pbProgress.isVisible = false
                                    pbProgress.indeterminateDrawable = null
                                },
                                onError = { _, _ ->
                                    ivImage.isVisible = false
                                    pbProgress.isVisible = false
                                    pbProgress.indeterminateDrawable = null
                                },
                            )
                            .build()
                        imageLoader.enqueue(request)
                    }

                params.customView = view
            }
            is HtmlUrlDialogModel -> {
                val headerContainerId = R.layout.layout_html_content_dialog
                val view = layoutInflater.inflate(headerContainerId, null)

                val flButton = view.findViewById<FrameLayout>(R.id.flButtonsContainer)
                val vWebView = view.findViewById<WebView>(R.id.vWebView)
                // The spinner is shown before the load starts and hidden by ProgressWebViewClient
                // when the page finishes.
                val pbProgress = view.findViewById<ProgressBar>(R.id.pbProgress).apply {
                    isVisible = true
                }
                // Through ?., a layout without vWebView skips the client and the URL load, yet the
                // buttons and options below are still applied.
                vWebView?.webViewClient = object : ProgressWebViewClient(pbProgress) {}
                vWebView?.loadUrl(model.url)
                addButtons(flButton, model.buttons)
                applyOptions(model.options)

                params.customView = view
            }
            is HtmlDataDialogModel -> {
                val headerContainerId = R.layout.layout_html_content_dialog
                val view = layoutInflater.inflate(headerContainerId, null)

                val flButton = view.findViewById<FrameLayout>(R.id.flButtonsContainer)
                val vWebView = view.findViewById<WebView>(R.id.vWebView)
                // The HTML is loaded with a null base URL as UTF-8 text/html; this branch leaves
                // the progress bar as the layout defines it.
                vWebView?.loadDataWithBaseURL(null, model.html, "text/html", "utf-8", null)
                addButtons(flButton, model.buttons)
                applyOptions(model.options)

                params.customView = view
            }
            else -> {}
        }

        // When the options that BundleUtils.extractOptions takes from the model report
        // isCancelable false, the dialog also refuses cancellation by back press and outside touch
        // and gets a BackKeyListener. A null model or null options leave the dialog's defaults.
        return builder.create().apply {
            if (dialogModel?.let(BundleUtils::extractOptions)?.isCancelable == false) {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setOnKeyListener(BackKeyListener())
            }
        }
    }

    /**
     * Cancellation launches the stored resultCallback on the main dispatcher in the fragment's
     * lifecycleScope.
     */
    override fun onCancel(dialog: DialogInterface) {
        this.lifecycleScope
            .launch(Dispatchers.Main) { resultCallback() }
    }

    /** ClickHandler 3's close, then its DialogJob 1 runs the result callback. */
    fun close() = dismiss()

    /**
     * Suspends until the stored callback finishes, so callers can await it, for example after
     * close.
     */
    suspend fun runResultCallback() = resultCallback()

    /**
     * Created on first need by initContextWrapper and returned from getContext from then on.
     */
    private var componentContext: InjectedContextWrapper? = null
    private var hasBaseContext = false

    /**
     * Builds the wrapper only once and records the AppUtils2.checkFragmentFlag result in
     * hasBaseContext. It requires super.getContext() to be non-null on that first call, otherwise
     * the !! throws NullPointerException.
     */
    private fun initContextWrapper() {
        if (componentContext == null) {
            val parentContext = super.getContext()
            componentContext = InjectedContextWrapper(parentContext!!, this)
            hasBaseContext = AppUtils2.checkFragmentFlag(super.getContext())
        }
    }

    /**
     * Each inflater the fragment requests is cloned with a fresh InjectedContextWrapper built from
     * that inflater and this fragment; the layoutInflater used in onCreateDialog comes from here.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState).let { layoutInflater ->
            layoutInflater.cloneInContext(InjectedContextWrapper(layoutInflater, this))
        }

    /**
     * The context wrapper is set up before inject, which then reads the component through
     * generatedComponent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val parentContext = componentContext
        // Passes when no wrapper exists yet or when the existing wrapper unwraps to this same
        // activity, so attaching to a different activity fails here.
        Preconditions.checkArgument(
            parentContext == null || ComponentManager.unwrapContext(parentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained."
        )
        initContextWrapper()
        inject()
    }

    /**
     * Returns null only when the base context is null and hasBaseContext is false. Once the
     * wrapper exists and hasBaseContext is true, the wrapper is returned even after the base
     * context becomes null.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !hasBaseContext) {
            return null
        }
        initContextWrapper()
        return componentContext
    }

    /**
     * View models are created through Hilt's fragment factory, which wraps the fragment's default
     * factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * The volatile field lets the unlocked first check see a manager published by another thread,
     * and the locked second check ensures only one ComponentManager is created even when first
     * calls race; later calls skip the lock.
     */
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentLock: Any = Any()

    final override fun generatedComponent(): Any {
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

/**
 * Hides the given progress bar whenever the WebView reports that a page has finished loading;
 * being abstract, it is instantiated as an anonymous object.
 */
private abstract class ProgressWebViewClient(private val pbProgress: ProgressBar) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pbProgress.isVisible = false
    }
}

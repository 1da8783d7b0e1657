/*
 * Shows the driver chat screen and wires its views to a DriverChatViewModel. On attach, the
 * fragment wraps its context and then fills its injected fields once from the generated component.
 * onViewCreated relies on those fields, sets up the toolbar, message list, input and scroll-down
 * button, and launches collectors tied to the view lifecycle. The scroll listener and
 * scrollToBottom both compare the adapter's item count with the layout manager's last visible
 * position.
 */
package unnamed

import unnamed.FragmentComponentImpl
import unnamed.ViewModelFactoryScope

import coil.ImageLoader

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.priravik.feature.chat.ChatActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ChatFragment :
    TaggedFragment(R.layout.new_fragment_chat),
    LogOwner, GeneratedComponentOwner, MessageLongClickHandler {
    private val logTag = LogTag("NewChatFragment")
    override fun getLogTag(): LogTag = logTag
    val adapter = ViewTypeAdapter(this)
    private val viewBindingDelegate = FragmentViewBindingDelegate<NewFragmentChatBinding>(this, 11)
    private val viewBinding by viewBindingDelegate
    /** ChatSuspendAction's name for the view binding. */
    val binding: NewFragmentChatBinding get() = viewBinding
    /** The toolbar's typing-subtitle job (ChatSuspendAction starts and cancels it). */
    var typingJob: Job? = null
    /** ChatSuspendAction's name for the string resolver. */
    val stringManager: LocalizedStringResolver get() = chatRouter

    /**
     * Reading it before injectIfNeeded has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactoryScope
    private var resourceProvider: ImageLoader? = null
    private lateinit var chatRouter: LocalizedStringResolver
    private lateinit var chatStateHolder: ChatStateHolder
    /**
     * Set only when the attaching context is a ChatActivity, otherwise null, and cleared in
     * onDestroy.
     */
    var chatActivity: ChatActivity? = null
    private var contextWrapper: InjectedContextWrapper? = null
    @Volatile
    private var componentManager: ComponentManager? = null
    private val lock = Any()
    private var contextCompatible: Boolean = false
    private var injectionDone: Boolean = false

    /**
     * Returns null only when there is no base context and the flag is off; contextCompatible is
     * set only inside initContext, together with the wrapper, so once it is true the wrapper
     * already exists.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && contextCompatible.not()) {
            return null
        }
        initContext()
        return contextWrapper
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        injectIfNeeded()
        chatActivity = context as? ChatActivity
    }

    /**
     * The state check fails when a wrapper from an earlier attach unwraps to a different activity
     * than this one.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        Preconditions.checkState(
            contextWrapper == null || ComponentManager.unwrap(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments" +
                " should not be retained."
        )
        initContext()
        injectIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatActivity = null
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the injected wrapper as their context instead
        // of the plain host context.
        return inflater.cloneInContext(InjectedContextWrapper(inflater, this))
    }

    private fun initContext() {
        if (contextWrapper == null) {
            contextWrapper = InjectedContextWrapper(super.getContext(), this)
            contextCompatible = AppUtils2.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectIfNeeded() {
        if (injectionDone) return
        // The flag is set before any work and never reset, so both onAttach overloads, which can
        // run for the same attach, inject only once per instance.
        injectionDone = true
        // Casting through the injector type to the concrete component reaches its providers; any
        // other component type throws ClassCastException.
        val component = generatedComponent() as ChatFragmentInjector as FragmentComponentImpl
        viewModelFactory = component.viewModelFactoryProvider.get()
        val singletonComponent = component.appComponent
        chatRouter = singletonComponent.chatRouterProvider.get()
        chatStateHolder = singletonComponent.chatStateHolderProvider.get()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.toolbar.inflateMenu(R.menu.menu_chat)
        // mutate gives this fragment its own drawable state, so the tint does not reach other
        // users of the same resource.
        val backIcon = requireContext().getDrawable(R.drawable.back_button)
            ?.mutate()?.also {
                it.setTint(requireContext().getColor(R.color.IconPrimary))
            }
        viewBinding.toolbar.navigationIcon = backIcon
        viewBinding.toolbar.menu?.let { menu ->
            menu.findItem(R.id.call_driver)?.let { item ->
                item.icon = requireContext().getDrawable(R.drawable.ic_phone)?.mutate()?.also {
                    it.setTint(requireContext().getColor(R.color.IconPrimary))
                }
            }
        }
        viewBinding.toolbar.setNavigationOnClickListener {
            // The injected chatRouter is the app's texts (a LocalizedStringResolver): back closes the chat.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        viewBinding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.call_driver) {
                viewModel.callDriver()
            }
            // Every menu click is reported as handled, including items other than call_driver.
            true
        }

        viewBinding.messagesList.adapter = adapter
        viewBinding.messagesList.addItemDecoration(
            RecyclerMarginDecoration(
                vert = 4.dpToPxInt(requireContext()),
                horiz = 16.dpToPxInt(requireContext()),
                RecyclerView.VERTICAL
            )
        )
        viewBinding.messagesList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The scroll-down button is shown only while the last message is off screen.
                    viewBinding.scrollDownButton.visibility =
                        if (isLastItemVisible()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
            }
        )
        viewBinding.messageInput.apply {
            addTextChangedListener {
                viewModel.input(it.toString())
            }

            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    requestFocus()
                    postDelayed({
                        scrollToBottom(viewBinding.messagesList)
                    }, 200)
                }
                // Returning false lets the input still handle the touch itself; when the finger
                // lifts, the list scrolls to the bottom 200 ms later.
                false
            }
        }
        ViewUtils.setDebouncedClickListener(viewBinding.sendButton) {
            viewModel.sendMessage()
        }

        viewBinding.scrollDownButton
            .apply {
                visibility = View.GONE
                setOnClickListener {
                    scrollToBottom(viewBinding.messagesList)
                }
            }
        // Top padding is kept equal to the status bar inset, so the content sits below the status
        // bar.
        AppUtils2.doOnApplyWindowInsets(viewBinding.root) { _, insets, _ ->
            viewBinding.root.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        }

        // The view model is added as an observer of the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Collection stops when the view is destroyed; each emitted chat id reaches the view model
        // as an intent.
        // The renderer's collectors (ChatSuspendAction's third branch) run while the view lives.
        viewLifecycleOwner.lifecycleScope.launch { ChatSuspendAction(this@ChatFragment, 2).invoke(this) }
        viewLifecycleOwner.lifecycleScope.launch {
            chatStateHolder.chatId.collect {
                viewModel.observeTrip(it)
            }
        }
    }

    /**
     * defaultViewModelProviderFactory is ScreenViewModelFactory's kind 13 (below).
     */
    val viewModel by ViewModelLazy(
        viewModelClass = DriverChatViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
        extrasProducer = { defaultViewModelCreationExtras },
    )

    /** ChatLaunchAction's view of the view model; ChatSuspendAction's image loader (Coil's own when none is set). */
    val chatViewModel: DriverChatViewModel get() = viewModel
    val imageLoader: ImageLoader get() = resourceProvider ?: coil.Coil.imageLoader(requireContext())

    /**
     * A new ScreenViewModelFactory is built on each read of this property.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ScreenViewModelFactory(this, 13)
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }

        // The manager is non-null here because both paths above end with it set.
        return componentManager!!.generatedComponent()
    }

    /**
     * With 10 items and position 9 visible this is true; with an empty list,
     * findLastVisibleItemPosition returns -1, which equals 0 - 1, so it is also true; without a
     * LinearLayoutManager it is false.
     */
    fun isLastItemVisible(): Boolean {
        val totalItemCount = adapter.itemCount
        val lastVisibleItem =
            (viewBinding.messagesList.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
        return lastVisibleItem != null && lastVisibleItem >= totalItemCount - 1
    }

    private fun scrollToBottom(view: RecyclerView) {
        val layoutManager = view.layoutManager as? LinearLayoutManager ?: return
        // The target never goes below 0; nothing happens when the last position is already
        // visible, and otherwise the smooth scroll is posted to the view's message queue.
        val lastPos = (adapter.itemCount - 1).coerceAtLeast(0)
        if (layoutManager.findLastVisibleItemPosition() != lastPos) {
            view.post { view.smoothScrollToPosition(lastPos) }
        }
    }

    /** A long press on a message copies its text (the message holders report its id). */
    override fun onMessageLongClick(messageId: String) {
        // Matches on the string form of the message id; the first match wins, and when nothing
        // matches the click has no effect.
        val message = adapter.currentList.firstOrNull { it is ChatMessageUi && it.id.toString() == messageId } as ChatMessageUi?
        if (message != null) viewModel.onAction(DriverChatAction.CopyClicked(message.data.text))
    }

    companion object
}

/*
 * Hosts the ticket chat screen: it builds its dependency component by hand, sets up a message list
 * with input and trip panels, and drives ChatTicketViewModel. On attach it wraps the context and
 * injects its fields once, so they exist before any view work. onViewCreated starts the view
 * model's coroutine tasks and restarts message loading. onDestroyView cancels the message and
 * update jobs and reports the last read message id. markLastVisibleMessageAsRead turns the list's
 * scroll position into a ReadMessageAction for the view model.
 */
package com.priravik.feature.chat.ticket

import unnamed.CoroutineLauncher
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.lifecycleScope

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.chat.shared.widget.AttachedTripPanel
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import com.priravik.feature.support.SupportActivity
import unnamed.AppUtils2
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import unnamed.TaggedFragment
import unnamed.AppLog
import unnamed.AppEnvironment
import unnamed.ChatItemUI
import unnamed.ChatMessagesTask
import unnamed.ChatPreferences
import unnamed.ChatTicketCallbacks
import unnamed.ChatTicketEffectsCollector
import unnamed.ChatTicketHandler
import unnamed.ChatTicketStateTransform
import unnamed.ChatTicketViewModel
import unnamed.ChatTicketViewModelTask
import unnamed.ScreenViewModelFactory
import unnamed.DisplayUtils as DisplayUnits
import unnamed.FragmentChatTicketBinding
import unnamed.ClickHandler
import unnamed.FragmentComponentImpl
import unnamed.FragmentIconClickListener
import unnamed.FragmentResultCallback
import unnamed.FragmentViewBindingDelegate
import coil.ImageLoader
import unnamed.ItemDecorationFactory
import unnamed.ListScrollListener
import unnamed.LogTag
import unnamed.MessageAdapter
import unnamed.MessageClickHandler
import unnamed.MessageIdTask
import unnamed.CallbackDispatcher4 as MessageInteractionResultHandler
import unnamed.ReadMessageAction
import unnamed.StaticAction
import unnamed.CompositeFunctionAdapter as TernaryMethodReference
import unnamed.UnaryMethodReference
import unnamed.ResultContract
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine

class ChatTicketFragment : TaggedFragment(R.layout.fragment_chat_ticket), GeneratedComponentManager<Any> {

    lateinit var chatPreferences: ChatPreferences
    /**
     * Both hold the attaching context when it is a SupportActivity and null otherwise, and both
     * are cleared in onDetach before the base call.
     */
    var hostActivity: SupportActivity? = null

    /** ChatTicketEffectsCollector's names: the host support screen, the app facts its links take their scheme from, the result launcher. */
    val supportActivity: SupportActivity? get() = hostActivity
    val hostSupportActivity: SupportActivity? get() = hostActivity
    val buildConfiguration: AppEnvironment get() = appSettings
    val activityResultLauncher get() = launcher
    var activityCallbacks: SupportActivity? = null
    var handled = false
    private var componentContext: Context? = null
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    @Volatile
    private var componentManager: unnamed.ComponentManager? = null
    lateinit var imageLoader: ImageLoader
    lateinit var appSettings: AppEnvironment
    /**
     * Read from the base context when the wrapper is first built; when true, getContext keeps
     * returning the wrapper even after detach.
     */
    private var contextFixDisabled = false
    private val componentManagerLock = Any()
    /**
     * Makes inject a no-op after the first call, because both onAttach overloads may run for the
     * same attach.
     */
    private var injected = false

    /**
     * Registered at construction, as the activity-result API requires registration before the
     * fragment is created; results go to ChatTicketHandler.
     */
    val launcher = registerForActivityResult(ResultContract(2), ChatTicketHandler(this))

    val viewBinding: FragmentChatTicketBinding by FragmentViewBindingDelegate(this, 3)

    val viewModel: ChatTicketViewModel by viewModels()

    /**
     * Avatar loading and survey actions call back into this fragment's loadMessageAvatar and
     * onSurveyAction; markLastVisibleMessageAsRead later reads this adapter's list through its
     * differ.
     */
    val messageAdapter = MessageAdapter(
        TernaryMethodReference(
            3, this, ChatTicketFragment::class.java, "loadMessageAvatar",
            "loadMessageAvatar(Landroid/widget/ImageView;Landroid/widget/ProgressBar;Ljava/lang/String;)V", 0, 2
        ),
        MessageClickHandler(),
        UnaryMethodReference(
            1, this, ChatTicketFragment::class.java, "onSurveyAction",
            "onSurveyAction(Lcom/priravik/feature/chat/shared/data/MessageActionUI;)V", 0, 18
        ),
        StaticAction(16),
        ChatTicketCallbacks(this, 1),
        null,
        null
    )

    override fun getLogTag(): LogTag = LogTag("ChatTicketFragment")

    /**
     * Created lazily with double-checked locking, so concurrent callers share one manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = unnamed.ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * With a null base context and the fix enabled it returns null rather than a wrapper for a
     * detached fragment; otherwise it builds the component wrapper if needed and returns it.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * The viewModels() delegate gets its factory from this override, so the default factory is
     * ScreenViewModelFactory's kind 23 (the ticket thread's repository comes with it).
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ScreenViewModelFactory(this, 23)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Fails fast when a retained fragment is reattached to a different activity than the one
        // its wrapper was built from.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
        hostActivity = context as? SupportActivity
        activityCallbacks = context as? SupportActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val vm = viewModel
        // Stops both collection jobs so they no longer deliver into a destroyed view; the next
        // onViewCreated starts loading again.
        vm.messagesJob?.cancel(null)
        vm.updatesJob?.cancel(null)
        val lastReadId = (vm.lastReadMessageId.value as Number).toLong()
        // -1 means no message has been read yet
        if (lastReadId != -1L) {
            // Launched in externalScope rather than a view-bound scope, so the last read id is
            // still reported after the view is gone.
            CoroutineLauncher.launchDefault(vm.externalScope, null, null, MessageIdTask(vm, lastReadId, null, 6), 3)
        }
    }

    override fun onDetach() {
        hostActivity = null
        activityCallbacks = null
        super.onDetach()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater receive the component context wrapper instead of
        // the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.bar as ChatInputPanel, ChatTicketHandler(this))
        (binding.chatError as FrameLayout).visibility = View.GONE
        (binding.toBottom as FloatingActionButton).setOnClickListener(ClickHandler(this, 9))

        val list = binding.list as RecyclerView
        list.adapter = messageAdapter
        val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        manager.stackFromEnd = true
        list.layoutManager = manager
        // Spacing for the item decoration is converted from dp for the current screen: 12 dp for
        // entries under key 7, plus 4 dp vertical and 16 dp horizontal insets.
        val space = DisplayUnits.dpToPx(12, requireContext())
        val vertical = DisplayUnits.dpToPx(4, requireContext())
        val horizontal = DisplayUnits.dpToPx(16, requireContext())
        list.addItemDecoration(ItemDecorationFactory(mapOf(7 to (space to space)), vertical, horizontal))
        // Scroll events are handled by a ListScrollListener bound to this fragment.
        list.addOnScrollListener(ListScrollListener(this, 1))

        (binding.trip as AttachedTripPanel).setOnClearClickListener(ChatTicketCallbacks(this, 2))

        with(binding.bar as ChatInputPanel) {
            setStartIconOnClickListener(FragmentIconClickListener(this@ChatTicketFragment, 18))
            setOnTextChangeListener(ChatTicketCallbacks(this@ChatTicketFragment, 3))
            setOnSendClickListener(ChatTicketCallbacks(this@ChatTicketFragment, 0))
        }

        val vm = viewModel
        // These three tasks and the combined state flow run in the view lifecycle scope, so they
        // end with the view and start again with the next one.
        CoroutineLauncher.launchDefault(viewLifecycleOwner.lifecycleScope, null, null, ChatTicketViewModelTask(vm, null, 1), 3)
        CoroutineLauncher.launchDefault(viewLifecycleOwner.lifecycleScope, null, null, ChatTicketViewModelTask(vm, null, 2), 3)
        CoroutineLauncher.launchDefault(viewLifecycleOwner.lifecycleScope, null, null, ChatTicketViewModelTask(vm, null, 3), 3)
        // ticketState and messagesState are combined through ChatTicketStateTransform, and the
        // result is launched in that same scope.
        combine(vm.ticketState, vm.messagesState, ChatTicketStateTransform(vm, null)).launchIn(viewLifecycleOwner.lifecycleScope)

        // Restart loading of the messages for the current chat
        val chatId = vm.chatArgs.chatId
        vm.messagesJob?.cancel(null)
        // Storing the new job lets onDestroyView and the next onViewCreated cancel it, so at most
        // one message loader runs at a time.
        vm.messagesJob = CoroutineLauncher.launchDefault(vm.viewModelScope, null, null, ChatMessagesTask(vm, chatId, null), 3)

        val lifecycleOwner = viewLifecycleOwner
        // Bound to the view lifecycle owner, so these collectors stop when the view is destroyed: the view model's state,
        // effects, navigation and messages, each in its own coroutine (ChatTicketEffectsCollector's scope overload).
        lifecycleOwner.lifecycleScope.launch { ChatTicketEffectsCollector(4, this@ChatTicketFragment).invoke(this) }

        val resultHandler = MessageInteractionResultHandler(this, 0)
        // Results posted to parentFragmentManager under this key are delivered to
        // MessageInteractionResultHandler while this fragment is at least STARTED.
        parentFragmentManager.setFragmentResultListener(
            "MESSAGE_INTERACTION_RESULT", this, FragmentResultCallback(resultHandler, 19)
        )
    }

    fun initializeComponentContext() {
        // Runs once; later calls keep the first wrapper, which onAttach(Activity) checks against
        // the newly attached activity.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextFixDisabled = AppUtils2.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun inject() {
        if (!injected) {
            injected = true
            // The lateinit fields are filled from the singleton component, so reading them before
            // the first onAttach throws.
            val singletonComponent = (generatedComponent() as FragmentComponentImpl).appComponent
            imageLoader = singletonComponent.imageLoader()
            appSettings = singletonComponent.appSettingsProvider.get() as AppEnvironment
            chatPreferences = singletonComponent.chatPreferencesProvider.get() as ChatPreferences
        }
    }

    fun markLastVisibleMessageAsRead() {
        // Returns silently when the list has no LinearLayoutManager.
        val lm = (viewBinding.list as RecyclerView).layoutManager as? LinearLayoutManager ?: return
        val height = (viewBinding.list as RecyclerView).height

        // Walks backwards from the position given by U0() and stops at the first laid-out item
        // whose bottom edge lies within the list height.
        for (position in lm.findLastVisibleItemPosition() downTo 0) {
            // Positions with no attached view are skipped.
            val itemView = lm.findViewByPosition(position) ?: continue
            if (itemView.bottom <= height) {
                // Among the items up to that position, it picks the last ChatItemUI with a
                // positive id; for example, with ids 10, 11 and 0 at positions 0 to 2 and position
                // 2 fitting on screen, id 11 is marked read.
                val messageId = messageAdapter.differ.currentList.take(position + 1)
                    .filterIsInstance<ChatItemUI>()
                    .lastOrNull { it.id > 0 }
                    ?.id

                messageId?.let {
                    AppLog.debug(this, "ChatTicketFragment", "tryMarkLastVisibleMessageAsRead: $messageId")
                    viewModel.handle(ReadMessageAction(it))
                }

                // Only the first qualifying position is used, even when it yields no id.
                return
            }
        }
    }

    // the survey answer a row hands back (UnaryMethodReference 18): the view model takes it.
    fun onSurveyAction(action: com.priravik.feature.chat.shared.data.MessageActionUI) {
        viewModel.handle(action)
    }

    /** The injected chat preferences under the name ChatTicketEffectsCollector reads (lateinit: read before inject, it throws). */
    val legacyChatTicketProvider: ChatPreferences get() = chatPreferences
}

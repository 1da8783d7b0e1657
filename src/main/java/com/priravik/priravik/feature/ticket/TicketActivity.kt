/*
 * Shows a ticket as a chat screen: it inflates the layout, binds each required view by hand, then
 * connects a TicketDetailsViewModel whose LiveData streams drive the message list, footer, bound
 * trip, contact panel and one-off events. onCreate runs in a fixed order: the component manager
 * and super.onCreate first, then view lookup, the binding fields, the content view, the back
 * callback, initViews, click listeners and finally the observers. The view model is created lazily
 * through a ViewModelLazy built in the constructor, next to an activity-result launcher that
 * onDestroy unregisters. Ride selection, footer data, load errors and chosen call methods arrive
 * as callbacks and become view-model updates or view changes.
 */
package com.priravik.priravik.feature.ticket

import androidx.lifecycle.ViewModelLazy
import unnamed.UiUtils
import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PriravikProgressBar

import unnamed.AppBarBinding
import androidx.activity.addCallback
import unnamed.BaseActivity
import unnamed.Failures
import unnamed.ViewClickListener as ChatClickListener
import unnamed.ChatContentBinding
import unnamed.ChatItemCallback
import unnamed.CommonUtils
import unnamed.ComponentManager
import unnamed.ContactDriverPanelBinding
import unnamed.ActivityMembersInjector as ContextListener
import unnamed.GeneratedComponentOwner
import unnamed.LayoutCallback
import unnamed.BoundTripBinding
import unnamed.ObserverAdapter
import unnamed.CallbackDispatcher5
import unnamed.ResultContract
import androidx.activity.result.ActivityResultLauncher
import unnamed.RideBindListener
import unnamed.RideGroup
import unnamed.ActivityTicketBinding
import unnamed.ScreenInfo
import com.priravik.domain.model.tickets.Ticket
import unnamed.TicketActivityHandler as TicketActions
import unnamed.TicketMessagesAdapter as TicketChatAdapter
import unnamed.TicketClickListener
import unnamed.TicketFactoryProducer
import unnamed.TicketFooterData
import unnamed.CallbackDispatcher as TicketFunctionReference
import unnamed.TicketInteractor
import unnamed.TicketViewModelTask
import unnamed.launch
import unnamed.TicketOwnerProducer
import unnamed.TicketDetailsViewModel
import unnamed.TicketDetailsLoader
import kotlinx.coroutines.launch
import unnamed.SnackDatasetBuilder
import unnamed.ViewUtils as ViewExtensions
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Receives ride-selector callbacks through RideBindListener and call-method choices through
 * CallMethodsListener, besides being the screen itself.
 */
class TicketActivity : BaseActivity(), RideBindListener, GeneratedComponentOwner, unnamed.CallMethodsListener {

    /**
     * Volatile so the double-checked creation in componentManager shows a fully built manager to
     * other threads.
     */
    @Volatile
    var managerInstance: ComponentManager? = null
    /**
     * Late-initialized and never assigned in this class, so reading it here would throw.
     */
    lateinit var viewModelFactory: unnamed.ViewModelFactoryScope
    /**
     * Set in initViews; anything that reads it before initViews has run will throw
     * UninitializedPropertyAccessException.
     */
    lateinit var messagesAdapter: TicketChatAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in onCreate before setContentViewSafely and initViews, because both initViews and
     * the contentView getter read it.
     */
    lateinit var binding: ActivityTicketBinding
    /**
     * The same object as binding.content; it is kept separately so code can reach the chat views
     * directly.
     */
    lateinit var chatBinding: ChatContentBinding
    lateinit var interactor: TicketInteractor
    /**
     * Lock object used only by componentManager's synchronized block.
     */
    val managerLock = Any()
    @JvmField
    var injected = false
    /**
     * Registered in the constructor, which is before the activity starts, as
     * registerForActivityResult requires; onDestroy unregisters it.
     */
    val resultLauncher: ActivityResultLauncher<Any?>
    val viewModelLazy: ViewModelLazy<TicketDetailsViewModel>

    /**
     * Runs at construction, before onCreate, so the context listener, the result launcher and the
     * lazy view model are all ready when creation begins.
     */
    init {
        addOnContextAvailableListener(ContextListener(this, 20))
        resultLauncher = registerForActivityResult(ResultContract(2), CallbackDispatcher5(this, 19))
        // The view model is not built here; it is created from the owner and factory producers on
        // the first viewModel() call and is the same instance afterwards.
        viewModelLazy = ViewModelLazy(
            TicketDetailsViewModel::class,
            TicketOwnerProducer(this, 0),
            TicketFactoryProducer(this, 0),
            TicketOwnerProducer(this, 1)
        )
    }

    // Lifts the snackbar border above the bound trip and the chat footer when they are shown
    override val contentView: View get() {
        (binding.snackBorder as View).translationY = 0f
        // The translation is reset to 0 first so that repeated calls do not add up. For example,
        // with a visible bound trip 120 px tall and a visible footer 80 px tall, the border ends
        // at -200; measuredHeight is 0 until a view has been measured.
        if ((chatBinding.boundTrip as LinearLayout).visibility == View.VISIBLE) {
            val border = binding.snackBorder as View
            border.translationY = border.translationY - (chatBinding.boundTrip as LinearLayout).measuredHeight
        }
        if ((chatBinding.chatFooter as LinearLayout).visibility == View.VISIBLE) {
            val border = binding.snackBorder as View
            border.translationY = border.translationY - (chatBinding.chatFooter as LinearLayout).measuredHeight
        }
        return binding.snackBorder as View
    }

    /**
     * Runs from onCreate after the bindings are assigned and before the click listeners and
     * observers are attached.
     */
    override fun initViews() {
        super.initViews()
        val toolbar = (binding.appBar as AppBarBinding).toolbar as Toolbar
        toolbar.setNavigationContentDescription(R.string.back)
        ViewExtensions.styleToolbar(toolbar, this)
        toolbar.setNavigationOnClickListener(TicketClickListener(this, 2))

        // The toolbar is stored on the base class before it becomes the support action bar, so the
        // home item in onOptionsItemSelected comes from this toolbar.
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
        (chatBinding.boundTrip as LinearLayout).visibility = View.GONE
        (chatBinding.bindRideButton as AppCompatImageView).tooltipText = strings().text(R.string.can_bind_ride)

        val manager = LinearLayoutManager(this)
        // stackFromEnd fills the list from the bottom, so a short conversation sits next to the
        // input field, as a chat does.
        manager.stackFromEnd = true
        layoutManager = manager
        chatBinding.chatMessages.layoutManager = manager
        // The adapter starts with an empty list, and the empty-chat and loading views are driven
        // separately by their observers.
        val adapter = TicketChatAdapter(this, strings(), emptyList(), ChatItemCallback(this, 7))
        messagesAdapter = adapter
        chatBinding.chatMessages.adapter = adapter

        // The layout animation runs when the RecyclerView next lays out its children.
        chatBinding.chatMessages.layoutAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_animation_fall_down)

        onViewsReady()

        // binding.content is the same object as chatBinding, so this waits for the bound-trip
        // panel's layout pass, after which its measured height is usable by contentView.
        ViewExtensions.whenLaidOut((binding.content as ChatContentBinding).boundTrip as LinearLayout, LayoutCallback(this, 7))
    }

    /**
     * Called after initViews, so the buttons being wired already exist in chatBinding.
     */
    override fun setViewsListeners() {
        super.setViewsListeners()
        (chatBinding.bindRideButton as AppCompatImageView).setOnClickListener(TicketClickListener(this, 1))
        (chatBinding.sendButton as AppCompatImageView).setOnClickListener(ChatClickListener(this, 2))
    }

    override fun screenInfo(): ScreenInfo = ScreenInfo("TicketActivity")

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the manager
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    fun componentManager(): ComponentManager {
        if (managerInstance == null) {
            synchronized(managerLock) {
                if (managerInstance == null) {
                    managerInstance = ComponentManager(this)
                }
            }
        }
        return managerInstance!!
    }

    fun viewModel(): TicketDetailsViewModel = viewModelLazy.value

    /**
     * super.onCreate runs before the component manager is told it was created, and onCreate calls
     * this before doing anything else.
     */
    fun createWithComponent(bundle: Bundle?) {
        super.onCreate(bundle)
        componentManager().onCreated()
    }

    /**
     * Mirrors createWithComponent: the framework's onDestroy runs first, then the component
     * manager is told it was destroyed.
     */
    fun destroyWithComponent() {
        super.onDestroy()
        componentManager().onDestroyed()
    }

    /**
     * The footer block shows if either the title or the text has content, and each line is then
     * shown or hidden on its own. For example, title "Closed" with a blank text shows the block
     * and the title but hides the text. If both are blank or null the block is hidden and its
     * children are left as they were.
     */
    fun onTicketFooterData(data: TicketFooterData) {
        val text = data.text
        val title = data.title
        val visible = !text.isNullOrBlank() || !title.isNullOrBlank()
        chatBinding.footerMessage.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            (chatBinding.footerMessageTitle as TextView).visibility = if (!title.isNullOrBlank()) View.VISIBLE else View.GONE
            (chatBinding.footerMessageTitle as TextView).text = title
            (chatBinding.footerMessageText as TextView).visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            (chatBinding.footerMessageText as TextView).text = text
        }
    }

    /**
     * Delegates to the lazily created component manager, so the first call also creates it.
     */
    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * ScreenViewModelFactory's kind 20 builds this screen's view model.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 20)

    /**
     * The ride is tracked only when confirmed is true, and this happens before any other check, so
     * it is tracked even when the group has no rides. With no loaded ticket the tracked id is -1.
     */
    override fun onRideSelected(rideGroup: RideGroup, confirmed: Boolean) {
        val viewModel = viewModel()
        val pair = viewModel.ticket.value as Pair<*, *>?
        val ticketId = (pair?.first as Ticket?)?.id ?: -1L
        if (confirmed) {
            viewModel.rideBindTracker.track(ticketId)
        }
        // Only the group's first ride is read for its notice, and an empty group ends here without
        // setting pendingRideGroup.
        val ride = rideGroup.rides.firstOrNull() ?: return
        val notice = ride.notice
        // The group is stored before the notice check, so it is still available after the user
        // answers the confirmation message.
        viewModel.pendingRideGroup = rideGroup
        // A non-blank notice is posted for confirmation and the task is not launched; only a blank
        // notice lets the task start at once.
        if (!notice.isBlank()) {
            viewModel.confirmationMessage.post(notice)
            return
        }
        CommonUtils.launch(viewModel, null, null, TicketViewModelTask(viewModel, null, 13), 3)
    }

    /**
     * Intentionally empty; showing the selector needs no change on this screen.
     */
    override fun onSelectorShown() {
    }

    // Inflates the layout and binds its views by hand; a missing view is reported and creation stops
    override fun onCreate(bundle: Bundle?) {
        // Must come first so the framework's onCreate and the component exist before any view work
        // or view-model access.
        createWithComponent(bundle)
        // Inflated with no parent and not attached; the root is set later through
        // setContentViewSafely.
        val view = layoutInflater.inflate(R.layout.activity_ticket, null, false)

        // Builds the message from the resource entry name of the missing id; each caller returns
        // right after it, so nothing after the first missing view is bound.
        fun reportMissing(parent: View, id: Int) {
            Failures.fail("Missing required view with ID: " + parent.resources.getResourceName(id))
        }

        // Views are looked up from the outside in: the app bar and chat content under the root,
        // then the chat children, the bound-trip content and the contact panel, so each parent is
        // confirmed before its children are searched.
        val appbarView = UiUtils.findChildViewById(view, R.id.appbar)
        if (appbarView == null) {
            reportMissing(view, R.id.appbar)
            return
        }
        val appBarBinding = AppBarBinding.bind(appbarView)
        val chatContentView = UiUtils.findChildViewById(view, R.id.chat_content)
        if (chatContentView == null) {
            reportMissing(view, R.id.chat_content)
            return
        }
        val bindRideButton = UiUtils.findChildViewById(chatContentView, R.id.bind_ride_btn) as AppCompatImageView?
        if (bindRideButton == null) {
            reportMissing(chatContentView, R.id.bind_ride_btn)
            return
        }
        val boundTrip = UiUtils.findChildViewById(chatContentView, R.id.bound_trip) as LinearLayout?
        if (boundTrip == null) {
            reportMissing(chatContentView, R.id.bound_trip)
            return
        }
        val boundTripContent = UiUtils.findChildViewById(chatContentView, R.id.bound_trip_content)
        if (boundTripContent == null) {
            reportMissing(chatContentView, R.id.bound_trip_content)
            return
        }
        // Checked only for presence; the view itself is not stored in any binding.
        if (UiUtils.findChildViewById(boundTripContent, R.id.bound_panel) as LinearLayout? == null) {
            reportMissing(boundTripContent, R.id.bound_panel)
            return
        }
        if (UiUtils.findChildViewById(boundTripContent, R.id.bound_title) as TextView? == null) {
            reportMissing(boundTripContent, R.id.bound_title)
            return
        }
        val dateTime = UiUtils.findChildViewById(boundTripContent, R.id.date_time) as TextView?
        if (dateTime == null) {
            reportMissing(boundTripContent, R.id.date_time)
            return
        }
        val label = UiUtils.findChildViewById(boundTripContent, R.id.label)
        if (label == null) {
            reportMissing(boundTripContent, R.id.label)
            return
        }
        val remove = UiUtils.findChildViewById(boundTripContent, R.id.remove) as FrameLayout?
        if (remove == null) {
            reportMissing(boundTripContent, R.id.remove)
            return
        }
        val route = UiUtils.findChildViewById(boundTripContent, R.id.route) as TextView?
        if (route == null) {
            reportMissing(boundTripContent, R.id.route)
            return
        }
        val status = UiUtils.findChildViewById(boundTripContent, R.id.status) as TextView?
        if (status == null) {
            reportMissing(boundTripContent, R.id.status)
            return
        }
        // The layout must have a LinearLayout here, otherwise this cast throws ClassCastException.
        boundTripContent as LinearLayout
        // Built empty and then filled field by field, unlike the other bindings, which take their
        // views through the constructor.
        val boundTripBinding = BoundTripBinding(0)
        boundTripBinding.dateTime = dateTime
        boundTripBinding.label = label
        boundTripBinding.remove = remove
        boundTripBinding.route = route
        boundTripBinding.status = status
        val chatFooter = UiUtils.findChildViewById(chatContentView, R.id.chat_footer) as LinearLayout?
        if (chatFooter == null) {
            reportMissing(chatContentView, R.id.chat_footer)
            return
        }
        val chatFooterMessage = UiUtils.findChildViewById(chatContentView, R.id.chat_footer_message) as LinearLayout?
        if (chatFooterMessage == null) {
            reportMissing(chatContentView, R.id.chat_footer_message)
            return
        }
        val chatFooterMessageText = UiUtils.findChildViewById(chatContentView, R.id.chat_footer_message_text) as TextView?
        if (chatFooterMessageText == null) {
            reportMissing(chatContentView, R.id.chat_footer_message_text)
            return
        }
        val chatFooterMessageTitle = UiUtils.findChildViewById(chatContentView, R.id.chat_footer_message_title) as TextView?
        if (chatFooterMessageTitle == null) {
            reportMissing(chatContentView, R.id.chat_footer_message_title)
            return
        }
        val chatMessage = UiUtils.findChildViewById(chatContentView, R.id.chat_message) as EditText?
        if (chatMessage == null) {
            reportMissing(chatContentView, R.id.chat_message)
            return
        }
        val chatMessages = UiUtils.findChildViewById(chatContentView, R.id.chat_messages) as RecyclerView?
        if (chatMessages == null) {
            reportMissing(chatContentView, R.id.chat_messages)
            return
        }
        val chatSend = UiUtils.findChildViewById(chatContentView, R.id.chat_send) as AppCompatImageView?
        if (chatSend == null) {
            reportMissing(chatContentView, R.id.chat_send)
            return
        }
        val chatSending = UiUtils.findChildViewById(chatContentView, R.id.chat_sending) as CustomProgressBar?
        if (chatSending == null) {
            reportMissing(chatContentView, R.id.chat_sending)
            return
        }
        val contactDriverPanel = UiUtils.findChildViewById(chatContentView, R.id.contact_driver_panel)
        if (contactDriverPanel == null) {
            reportMissing(chatContentView, R.id.contact_driver_panel)
            return
        }
        val fabCall = UiUtils.findChildViewById(contactDriverPanel, R.id.fabCall) as FloatingActionButton?
        if (fabCall == null) {
            reportMissing(contactDriverPanel, R.id.fabCall)
            return
        }
        // Only required to exist; this loader is not passed to ContactDriverPanelBinding.
        if (UiUtils.findChildViewById(contactDriverPanel, R.id.fabCallLoaderContact) as CustomProgressBar? == null) {
            reportMissing(contactDriverPanel, R.id.fabCallLoaderContact)
            return
        }
        val fabCallTitle = UiUtils.findChildViewById(contactDriverPanel, R.id.fabCallTitle) as TextView?
        if (fabCallTitle == null) {
            reportMissing(contactDriverPanel, R.id.fabCallTitle)
            return
        }
        val fabChatTitle = UiUtils.findChildViewById(contactDriverPanel, R.id.fabChatTitle) as TextView?
        if (fabChatTitle == null) {
            reportMissing(contactDriverPanel, R.id.fabChatTitle)
            return
        }
        val fabChatToDriver = UiUtils.findChildViewById(contactDriverPanel, R.id.fabChatToDriver) as FloatingActionButton?
        if (fabChatToDriver == null) {
            reportMissing(contactDriverPanel, R.id.fabChatToDriver)
            return
        }
        if (UiUtils.findChildViewById(contactDriverPanel, R.id.fabChatToDriverContainer) as FrameLayout? == null) {
            reportMissing(contactDriverPanel, R.id.fabChatToDriverContainer)
            return
        }
        if (UiUtils.findChildViewById(contactDriverPanel, R.id.order_buttons_bottomBarrier) as Barrier? == null) {
            reportMissing(contactDriverPanel, R.id.order_buttons_bottomBarrier)
            return
        }
        if (UiUtils.findChildViewById(contactDriverPanel, R.id.text) as TextView? == null) {
            reportMissing(contactDriverPanel, R.id.text)
            return
        }
        if (UiUtils.findChildViewById(contactDriverPanel, R.id.textBottomBarrier) as Barrier? == null) {
            reportMissing(contactDriverPanel, R.id.textBottomBarrier)
            return
        }
        // The panel root must be a ConstraintLayout, which its barriers are consistent with.
        val contactDriverBinding = ContactDriverPanelBinding(
            contactDriverPanel as ConstraintLayout,
            fabCall,
            fabCallTitle,
            fabChatTitle,
            fabChatToDriver
        )
        val emptyChat = UiUtils.findChildViewById(chatContentView, R.id.empty_chat) as LinearLayout?
        if (emptyChat == null) {
            reportMissing(chatContentView, R.id.empty_chat)
            return
        }
        val loader = UiUtils.findChildViewById(chatContentView, R.id.loader) as PriravikProgressBar?
        if (loader == null) {
            reportMissing(chatContentView, R.id.loader)
            return
        }
        // Gathers every stored chat view; the argument order must match the constructor's
        // parameter order.
        val chatContent = ChatContentBinding(
            chatContentView as LinearLayout,
            bindRideButton,
            boundTrip,
            boundTripBinding,
            chatFooter,
            chatFooterMessage,
            chatFooterMessageText,
            chatFooterMessageTitle,
            chatMessage,
            chatMessages,
            chatSend,
            chatSending,
            contactDriverBinding,
            emptyChat,
            loader
        )
        // The fragment container is only required to exist and is not kept in
        // ActivityTicketBinding.
        if (UiUtils.findChildViewById(view, R.id.fragment_container) as FrameLayout? == null) {
            reportMissing(view, R.id.fragment_container)
            return
        }
        val snackBorder = UiUtils.findChildViewById(view, R.id.vSnackBorder)
        if (snackBorder == null) {
            reportMissing(view, R.id.vSnackBorder)
            return
        }
        // The layout's root must be a CoordinatorLayout.
        val root = view as CoordinatorLayout
        binding = ActivityTicketBinding(root, appBarBinding, chatContent, snackBorder)
        chatBinding = chatContent
        // If the content view cannot be set, creation stops here, with no back callback, no view
        // setup and no observers.
        if (!setContentViewSafely(root)) {
            return
        }
        // The callback is tied to this activity's lifecycle, so it is removed on destroy;
        // onOptionsItemSelected routes the home button through the same dispatcher.
        backDispatcher().addCallback(this, onBackPressed = TicketActions(this, 10))
        // Views and listeners are set up before the observers, so lateinit fields such as
        // messagesAdapter and layoutManager are assigned before any observer can use them.
        initViews()
        setViewsListeners()
        // Sending state is routed to showProgressSending with its Boolean value.
        viewModel().isSending.observe(
            this,
            ObserverAdapter(
                26,
                TicketFunctionReference(1, this, TicketActivity::class.java, "showProgressSending", "showProgressSending(Z)V", 0, 6)
            )
        )
        // Every observer is bound to this activity, so it only receives values while the activity
        // is at least started and is removed when it is destroyed.
        viewModel().loading.observe(this, ObserverAdapter(26, TicketActions(this, 21)))
        viewModel().messagesState.observe(this, ObserverAdapter(26, TicketActions(this, 1)))
        viewModel().emptyChatState.observe(this, ObserverAdapter(26, TicketActions(this, 0)))
        // Footer values go straight to onTicketFooterData.
        viewModel().footerState.observe(
            this,
            ObserverAdapter(
                26,
                TicketFunctionReference(
                    1,
                    this,
                    TicketActivity::class.java,
                    "onTicketFooterData",
                    "onTicketFooterData(Lcom/priravik/priravik/feature/ticket/TicketFooterData;)V",
                    0,
                    7
                )
            )
        )
        viewModel().messageSentEvent.observe(this, ObserverAdapter(26, TicketActions(this, 2)))
        viewModel().scrollEvent.observe(this, ObserverAdapter(26, TicketActions(this, 3)))
        viewModel().boundTrip.observe(this, ObserverAdapter(26, TicketActions(this, 4)))
        viewModel().errorEvent.observe(this, ObserverAdapter(26, TicketActions(this, 5)))
        viewModel().inputEnabled.observe(this, ObserverAdapter(26, TicketActions(this, 6)))
        viewModel().bindRideAvailable.observe(this, ObserverAdapter(26, TicketActions(this, 7)))
        viewModel().closeEvent.observe(this, ObserverAdapter(26, TicketActions(this, 15)))
        viewModel().callEvents.observe(this, ObserverAdapter(26, TicketActions(this, 16)))
        viewModel().chatEvent.observe(this, ObserverAdapter(26, TicketActions(this, 17)))
        viewModel().rideListEvent.observe(this, ObserverAdapter(26, TicketActions(this, 18)))
        viewModel().contactPanelState.observe(this, ObserverAdapter(26, TicketActions(this, 19)))
        viewModel().openRideEvent.observe(this, ObserverAdapter(26, TicketActions(this, 20)))
    }

    /**
     * The framework and component teardown comes first, then the result launcher is unregistered
     * so that no result is delivered afterwards.
     */
    override fun onDestroy() {
        destroyWithComponent()
        resultLauncher.unregister()
    }

    /**
     * The toolbar's home item is routed through the back dispatcher, so it behaves exactly like
     * the system back gesture.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backDispatcher().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Intentionally empty; closing the selector needs no change on this screen.
     */
    override fun onSelectorClosed() {
    }

    /**
     * Returns false for every link, so this screen never claims one.
     */
    override fun handleLink(link: String): Boolean = false

    /**
     * Snackbars are not shown while the bound-trip panel is visible.
     */
    override fun canShowSnackbar(): Boolean = (chatBinding.boundTrip as LinearLayout).visibility != View.VISIBLE

    /**
     * Progress is hidden before the retry snackbar is shown, so the loader and the snackbar are
     * never both on screen.
     */
    override fun onLoadError(exception: Exception) {
        hideProgress()
        showRetry(TicketActions(this, 8))
    }

    /** The load error's snackbar (TicketActivityHandler 8 fills it), over the screen's content. */
    fun showRetry(body: (SnackDatasetBuilder) -> Unit) {
        showSnackbar(body)
    }

    /** Reloads the ticket and its messages (TicketActivityHandler 15, inferred: the retry). */
    fun loadTicket(ticket: Ticket?) {
        val viewModel = viewModel()
        // loading is set to true synchronously before the coroutine starts, so the loading
        // observer can show progress without waiting for the loader.
        viewModel.loading.value = true
        viewModel.launch { TicketDetailsLoader(viewModel).load() }
    }

    // what TicketActivityHandler reads (inferred).
    /** Messages arrived (TicketActivityHandler 1): the load is over. */
    fun onMessagesUpdated() {
        hideProgress()
    }

    /** Back on the ticket (TicketActivityHandler 10): the ticket list that opened it reloads (FeedBackViewModel.handleResult). */
    fun onCloseTicket() {
        // RESULT_OK is only recorded here; it reaches the caller when the activity finishes.
        setResult(RESULT_OK)
    }

    /** A call method chosen in the call panel (TicketActivityHandler 16): the dialer opens with its number. */
    override fun onCallMethodsChosen(options: unnamed.SearchResult, flag: Boolean) {
        // Only the first item's phone is used; an empty list or a null phone ends the method
        // without opening anything.
        val phone = options.items.firstOrNull()?.phone ?: return
        // Uri.encode escapes the number, so "+7 123" becomes "tel:%2B7%20123". ACTION_DIAL only
        // fills the dialer and needs no call permission, and runCatching swallows the failure when
        // no app can handle the intent.
        runCatching { startActivity(android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + android.net.Uri.encode(phone)))) }
    }
}

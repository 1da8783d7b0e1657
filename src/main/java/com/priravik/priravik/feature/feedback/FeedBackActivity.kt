/*
 * Shows the user's feedback tickets in a list with loading, empty and unauthorized states, and
 * lets them open a ticket or start a new one. onCreate first runs injection, then inflates and
 * binds the layout by hand, sets up the views, and subscribes to the view model's LiveData
 * streams. Each stream drives one piece of UI: adapter items, the loading view, the unauthorized
 * overlay, dialogs, snackbars, or navigation to a ticket screen. Tickets are loaded in onStart and
 * again on retry or load error, and onStop cancels the view model's refresh job. A new ticket's
 * type is chosen in the "ticket_types_dialog" sheet, which calls back into onTicketTypeSelected.
 */
package com.priravik.priravik.feature.feedback

import unnamed.UiUtils
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.Ticket
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.ui.behavior.BottomAnchorSnackBarBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.withResumed
import unnamed.FeedBackBinding
import unnamed.AppBarBinding
import unnamed.ActivityComponent
import unnamed.ActivityInjector
import unnamed.BaseActivity
import unnamed.EmptyLayoutBinding
import unnamed.ErrorHandlerListener
import unnamed.FeedBackViewModel
import unnamed.GeneratedComponentOwner
import unnamed.ResultContract as IntentResultContract
import unnamed.LogTag
import unnamed.SearchResult
import unnamed.SearchSuggestionListener
import unnamed.SharedHelper
import unnamed.ViewModelFactoryScope
import unnamed.ScreenViewModelFactory
import unnamed.PromoCodeAnalytics
import unnamed.TicketExtra
import unnamed.TicketType
import unnamed.TicketsAdapter
import unnamed.UnauthorizedBinding
import unnamed.ViewUtils
import unnamed.OnHelpMainApiHelperDisc

/**
 * The listener interfaces are error handling (onRetryClick, onLoadError), ticket type choice
 * (onTicketTypeSelected) and search (onQueryTextSubmit, onSendMessage, onChatEmpty); every one of
 * these callbacks forwards to the view model.
 */
class FeedBackActivity : BaseActivity(), GeneratedComponentOwner, ErrorHandlerListener, unnamed.TicketTypeListener, SearchSuggestionListener {

    /**
     * Volatile so that the unlocked null check in componentManager() sees an instance written by
     * another thread under the lock.
     */
    @Volatile
    var componentManager: ActivityComponent? = null
    /**
     * Monitor used only by componentManager() to serialise creation of the component.
     */
    val componentManagerLock = Any()
    /**
     * Read by the context-available listener; while it is false, each callback runs the injector
     * again.
     */
    @JvmField
    var injected = false
    /**
     * Created lazily on first access with defaultViewModelProviderFactory below, so the first read
     * builds it through ScreenViewModelFactory.
     */
    val viewModel: FeedBackViewModel by viewModels()
    /**
     * Assigned only in onCreate, once every required child view has been found; anything that
     * reads it earlier, contentView included, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FeedBackBinding
    lateinit var viewModelFactory: ViewModelFactoryScope

    lateinit var promoCodeAnalytics: PromoCodeAnalytics

    init {
        // The injector's injected flag makes injection run once, even if the context becomes available again.
        addOnContextAvailableListener {
            if (!injected) {
                ActivityInjector(this, 23).onContextAvailable(this)
            }
        }
    }

    /**
     * Returns the add-ticket button and reads binding, so it is usable only after onCreate has
     * bound the layout.
     */
    override val contentView: View get() {
        return binding.addTicket as FloatingActionButton
    }

    /**
     * Registered while the activity is being constructed, before it starts, as the Activity Result
     * API requires; each result goes to the view model unchanged, and onDestroy unregisters the
     * launcher.
     */
    val resultLauncher =
            registerForActivityResult(IntentResultContract(2)) { result -> viewModel.handleResult(result) }

    fun componentManager(): ActivityComponent {
        // Created lazily; double-checked so that only one instance is ever made
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponent(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Called from onCreate after the binding is built and the content view is set. The adapter
     * starts with an empty list; the tickets observer supplies its items later.
     */
    override fun initViews() {
        super.initViews()
        // The base class's toolbar field is filled before setSupportActionBar, so supportActionBar
        // below wraps this toolbar.
        toolbar = (binding.appbar as AppBarBinding).toolbar as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            ViewUtils.applyTo(actionBar, this)
            actionBar.show()
            actionBar.setTitle(R.string.FeedBack)
        }

        (binding.ticketsList as RecyclerViewLoadingSupport).layoutManager = LinearLayoutManager(this)
        (binding.ticketsList as RecyclerViewLoadingSupport).adapter =
                TicketsAdapter(this, getAdapterSettings(), emptyList(), this)

        // Re-apply the adjusted snackbar behavior to the FAB
        val layoutParams = (binding.addTicket as FloatingActionButton).layoutParams
        // The safe cast yields null when the button is not laid out in a CoordinatorLayout, and
        // the offset step is then skipped.
        val behavior = (layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.behavior
        if (behavior is BottomAnchorSnackBarBehavior) {
            // The behavior is set back on the layout params and a layout is requested, so the
            // changed offset takes effect on the next layout pass.
            behavior.hasExtraOffset = true
            ((binding.addTicket as FloatingActionButton).layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.setBehavior(behavior)
            (binding.addTicket as FloatingActionButton).requestLayout()
        }

        //Empty View
        val emptyLayout = binding.emptyLayout as EmptyLayoutBinding
        (binding.ticketsList as RecyclerViewLoadingSupport).apply {
            // The list shows this container when it has nothing to display.
            emptyView = emptyLayout.emptyContainer as LinearLayout
            customEmptyViewAnimate = true
        }
        (emptyLayout.emptyText as TextView).setText(R.string.feed_back_auth_text)

        //Shimmer
        val shimmerEmpty = binding.shimmerEmpty as SharedHelper
        (shimmerEmpty.target as ShimmerPriravikLayout)
                .addPlaceholders(1, 7, shimmerEmpty.extra as LinearLayout)
        (binding.ticketsList as RecyclerViewLoadingSupport)
                .setLoadingView((binding.shimmerEmpty as SharedHelper).target as ShimmerPriravikLayout)

        //Unauthorized
        ((binding.unauthorized as UnauthorizedBinding).authText as TextView).setText(R.string.feed_back_auth_text)
    }

    /**
     * A click only notifies the view model; the types sheet opens later from the
     * feedbackTypesPanelState observer.
     */
    override fun setViewsListeners() {
        super.setViewsListeners()
        (binding.addTicket as FloatingActionButton).setOnClickListener {
            viewModel.addClick()
        }
    }

    override val logTag: LogTag get() {
        return LogTag("FeedBackActivity")
    }

    /**
     * Runs the base class's onCreate before the component is attached, so base creation comes
     * first and layout inflation follows it.
     */
    fun injectOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().attach()
    }

    /**
     * The component is detached only after the base onDestroy has run.
     */
    fun injectOnDestroy() {
        super.onDestroy()
        componentManager().detach()
    }

    /**
     * Copies the ticket's identifying fields into a TicketExtra and starts TicketActivity with
     * "new_ticket" false, which marks the ticket as an existing one.
     */
    fun openTicket(ticket: Ticket) {
        val extra = TicketExtra(
                ticket.id,
                ticket.baseId,
                ticket.status,
                ticket.noteTypeId,
                ticket.noteType,
                ticket.isClosed
        )
        val intent = Intent(this, TicketActivity::class.java)
        intent.putExtra("new_ticket", false)
        intent.putExtra("ticket_extra", extra)
        startActivity(intent)
    }

    fun showFabAnimated() {
        // The early return keeps repeated load errors from restarting the animation on a button
        // that is already shown.
        if ((binding.addTicket as FloatingActionButton).visibility == View.VISIBLE) return

        (binding.addTicket as FloatingActionButton).run {
            // The button starts one full height below its place and fully transparent, then slides
            // up and fades in over 200 ms. If it has not been measured yet, measuredHeight is 0
            // and it only fades in.
            translationY = measuredHeight.toFloat()
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                    .setDuration(200)
                    .translationY(0f)
                    .alpha(1f)
                    .start()
        }
    }

    override fun onTicketTypeSelected(ticketType: TicketType) {
        // Looks up the sheet by the tag that showTicketTypes uses. If it is absent or not a
        // DialogFragment, nothing is dismissed and creation still goes ahead.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("ticket_types_dialog")
        (fragment as? DialogFragment)?.dismiss()
        val viewModel = viewModel
        // Ticket creation runs on Dispatchers.IO; the result comes back through the created
        // observer.
        viewModel.launch(Dispatchers.IO) {
            viewModel.createTicket(ticketType)
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * The viewModels() delegate above uses this factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ScreenViewModelFactory(this, 10)
    }

    /**
     * The reload runs through the view model's own launch, not the activity's.
     */
    override fun onRetryClick() {
        val viewModel = viewModel
        viewModel.launch {
            viewModel.loadTickets()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)
        // Inflated without a parent; the root is cast to FrameLayout once every child has been
        // found.
        val view = layoutInflater.inflate(R.layout.activity_feed_back, null, false)
        // Before each lookup, missingViewId records the id about to be looked up. If the appbar
        // lookup returns null, for example, the exception at the end names R.id.appbar.
        var missingViewId = R.id.add_ticket
        val addTicket = UiUtils.findChildViewById(view, R.id.add_ticket) as FloatingActionButton?
        if (addTicket != null) {
            missingViewId = R.id.appbar
            val appbarView = UiUtils.findChildViewById(view, R.id.appbar)
            if (appbarView != null) {
                val appbar = AppBarBinding.bind(appbarView)
                missingViewId = R.id.empty_layout
                val emptyLayoutView = UiUtils.findChildViewById(view, R.id.empty_layout)
                if (emptyLayoutView != null) {
                    val emptyLayout = EmptyLayoutBinding.bind(emptyLayoutView)
                    missingViewId = R.id.feedback_tickets
                    val feedbackTickets = UiUtils.findChildViewById(view, R.id.feedback_tickets) as FrameLayout?
                    if (feedbackTickets != null) {
                        missingViewId = R.id.shimmer_empty
                        val shimmerView = UiUtils.findChildViewById(view, R.id.shimmer_empty)
                        if (shimmerView != null) {
                            val shimmerEmpty = SharedHelper.bind(shimmerView)
                            missingViewId = R.id.tickets_list
                            val ticketsList =
                                    UiUtils.findChildViewById(view, R.id.tickets_list) as RecyclerViewLoadingSupport?
                            if (ticketsList != null) {
                                missingViewId = R.id.unauthorized
                                val unauthorizedView = UiUtils.findChildViewById(view, R.id.unauthorized)
                                if (unauthorizedView != null) {
                                    val unauthorized = UnauthorizedBinding.bind(unauthorizedView)
                                    val root = view as FrameLayout
                                    binding = FeedBackBinding(root, addTicket, appbar, emptyLayout, feedbackTickets,
                                            shimmerEmpty, ticketsList, unauthorized)
                                    // When the content view cannot be set, onCreate returns before
                                    // initViews, the listeners and every observer, leaving the
                                    // screen unwired.
                                    if (!setContentViewSafely(root)) return
                                    initViews()
                                    setViewsListeners()
                                    // Each observer uses this activity as its lifecycle owner, so
                                    // updates arrive only while it is started and stop on destroy.
                                    viewModel.tickets.observe(this) {
                                        ((binding.ticketsList as RecyclerViewLoadingSupport).adapter as TicketsAdapter).setItems(it)
                                    }
                                    viewModel.loading.observe(this) {
                                        (binding.ticketsList as RecyclerViewLoadingSupport).setLoading(it)
                                    }
                                    viewModel.authRequired.observe(this) {
                                        (binding.unauthorized as UnauthorizedBinding).root.visibility =
                                                if (it) View.VISIBLE else View.GONE
                                    }
                                    // The emitted value is ignored; any emission only makes the
                                    // list recheck whether to show its empty view.
                                    viewModel.empty.observe(this) {
                                        (binding.ticketsList as RecyclerViewLoadingSupport).updateEmptyState()
                                    }
                                    viewModel.ticketTypes.observe(this) { showTicketTypes(it) }
                                    viewModel.errorMessage.observe(this) { showError(it) }
                                    // Both created and openTicketEvent end in TicketActivity for
                                    // the posted ticket.
                                    viewModel.created.observe(this) { openTicket(it) }
                                    viewModel.dialogMessage.observe(this) { showMessageDialog(it) }
                                    viewModel.openTicketEvent.observe(this) { openTicket(it) }
                                    // This stream belongs to a shared object, not to the view
                                    // model; each item it emits builds its own intent from this
                                    // activity.
                                    OnHelpMainApiHelperDisc.screens.observe(this) { startActivity(it.intent(this)) }
                                    viewModel.snackBarMessage.observe(this) { showSnackbar(it) }
                                    viewModel.showDialog.observe(this) { showMessageDialog(it) }
                                    // the add button's types panel, and a chosen type (or a createticket link) opens the new ticket.
                                    viewModel.feedbackTypesPanelState.observe(this) { if (it) showTicketTypes(viewModel.ticketTypes.value) }
                                    // the chosen type is named from the feedback's config first (first-commit OrderCoroutineTask 1), then its ticket opens.
                                    viewModel.ticketChatStateReadOnly.observe(this) { viewModel.launch { unnamed.OrderCoroutineTask(it.second, viewModel, it.third, it.first.orEmpty()).invoke(this) } }
                                    // An id of -1 is turned into null, so openTicketScreen gets no
                                    // id. The ticketListState observer below does the same, but
                                    // names the TicketType from message instead of name.
                                    viewModel.selection.observe(this) { unnamed.CoroutineLauncher.openTicketScreen(this, it.second.takeIf { id -> id != -1L }, TicketType(it.first.code, it.first.name)) }
                                    viewModel.ticketListState.observe(this) { unnamed.CoroutineLauncher.openTicketScreen(this, it.second.takeIf { id -> id != -1L }, TicketType(it.first.code, it.first.message)) }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * The base onDestroy is called inside injectOnDestroy; the result launcher is unregistered
     * after it.
     */
    override fun onDestroy() {
        injectOnDestroy()
        resultLauncher.unregister()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent is handed to the view model without reloading the list.
        launch {
            viewModel.handleIntent(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Every start reloads the list, so returning from TicketActivity shows fresh tickets.
        launch {
            viewModel.loadTickets()
        }
    }

    override fun onStop() {
        super.onStop()
        val viewModel = viewModel
        // The job is cancelled and then cleared, so the next start never sees a finished job.
        viewModel.refreshJob?.cancel(null)
        viewModel.refreshJob = null
    }

    override fun onLoadError(ex: Exception) {
        // The reload waits until the screen is resumed, but the button is revealed at once.
        runWhenResumed { viewModel.loadTickets() }
        showFabAnimated()
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        viewModel.search("6", true, null)
        return true
    }

    override fun onSendMessage(searchResult: SearchResult, isFromSuggestion: Boolean) {
        val viewModel = viewModel
        if (isFromSuggestion) {
            // For a suggestion, the chat state is updated before the result is examined.
            viewModel.chatState.update(viewModel.chatId)
        }
        // When there are no suggestions, the method returns before lastSearchResult is stored.
        val suggestion = searchResult.suggestions.firstOrNull() ?: return
        val text = suggestion.text
        viewModel.lastSearchResult = searchResult
        // Non-blank text goes into suggestionText and nothing is sent; only blank text sends the
        // stored result. With text "hi", suggestionText becomes "hi" and sendSearchResult is not
        // called.
        if (!text.isBlank()) {
            viewModel.suggestionText.value = text
            return
        }
        viewModel.launch {
            viewModel.sendSearchResult()
        }
    }

    override fun onChatEmpty() {
        val viewModel = viewModel
        // Updates the chat state and then posts the same chatId to chatCleared.
        viewModel.chatState.update(viewModel.chatId)
        viewModel.chatCleared.value = viewModel.chatId
    }

    // the screen's reads.
    /** The types a new ticket can take: the types sheet, whose choice comes back to onTicketTypeSelected. */
    fun showTicketTypes(types: List<TicketType>?) {
        val sheet = com.priravik.priravik.feature.tickettypes.TicketTypesFragment()
        sheet.ticketTypeListener = this
        sheet.show(supportFragmentManager, "ticket_types_dialog")
        // Commits the show transaction at once, so the sheet has been added before setTicketTypes
        // is called on it.
        supportFragmentManager.executePendingTransactions()
        // With none posted here, the sheet shows the types its own view model loads.
        types?.let(sheet::setTicketTypes)
    }

    /** A load or send failure, as a snackbar. */
    fun showError(message: String?) {
        showSnackbar { it.message = message }
    }

    /** The server's message, in a dialog. */
    fun showMessageDialog(message: String?) {
        // A null message shows no dialog.
        if (message != null) unnamed.DialogHelper.show(this, message)
    }

    /** A created or opened ticket as the view model posts it (null: nothing to open). */
    @JvmName("openPostedTicket")
    fun openTicket(ticket: Ticket?) {
        // A null ticket opens nothing; otherwise it goes to the non-null openTicket overload.
        if (ticket != null) openTicket(ticket)
    }

    /** The view model's snackbar text. */
    fun showSnackbar(message: String?) {
        showSnackbar { it.message = message }
    }

    /** Runs [block] once the screen is resumed (a load error retries only then). */
    fun runWhenResumed(block: suspend () -> Unit) {
        launch {
            // Suspends until the lifecycle is at least RESUMED and then runs an empty block; block
            // runs after that, within the same coroutine.
            lifecycle.withResumed { }
            block()
        }
    }

    // the ticket list's settings (TicketsAdapter): the screen's texts.
    fun getAdapterSettings(): unnamed.LocalizedStringResolver = strings()
}

/*
 * Hosts a payment account screen that swaps a details page and a history page inside one container
 * and retitles the action bar for each. onCreate builds the view binding by hand, checking each
 * required child view in turn. It then registers back handling, three result launchers and a
 * fragment result listener before initViews ties the view model's LiveData streams to observer
 * objects. The dependency component holder is created lazily under a lock and is told about
 * creation and destruction. Both the up arrow and system back pass through the back dispatcher.
 */
package com.priravik.priravik.feature.payments.account

import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import javax.inject.Inject
import unnamed.LocaleUtils
import unnamed.ViewUtils
import unnamed.reset
import unnamed.ActivityComponentHolder
import unnamed.ActivityMembersInjector
import unnamed.ActivityPaymentAccountBinding
import androidx.activity.result.ActivityResultLauncher
import unnamed.AppInfoProvider
import unnamed.AnalyticsEvent
import unnamed.AppBarBinding
import unnamed.BackPressedCallback
import unnamed.BaseActivity
import unnamed.ErrorHelper
import androidx.core.os.bundleOf
import unnamed.GeneratedComponentOwner
import unnamed.HistoryListener
import unnamed.LogTag
import unnamed.HashCombiner
import unnamed.NavigationEvent
import unnamed.NavigationHandler
import unnamed.ObserverAdapter
import unnamed.OnBackStackListener
import unnamed.PaymentAccountCallbacks
import unnamed.PaymentAccountHost
import unnamed.PaymentAccountObservers
import unnamed.PaymentAccountSuspendBlock
import unnamed.PaymentAccountViewModel
import unnamed.PaymentDetailsFragment
import unnamed.PaymentHistoryFragment
import unnamed.PaymentMethodType
import unnamed.PermissionAnalytics
import unnamed.LoaderBinding
import unnamed.ResultContract
import unnamed.TextDirectionHelper
import unnamed.CoroutineLauncher
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Acts both as a BaseActivity screen whose content area is the flContent frame and as a
 * GeneratedComponentOwner that hands out its component through generatedComponent.
 */
class PaymentAccountActivity : BaseActivity(),
    GeneratedComponentOwner, PaymentAccountHost {

    /**
     * Reads the lateinit binding, so it may be used only after onCreate has assigned it; earlier
     * access throws.
     */
    override val contentView: View
        get() = binding.flContent as FrameLayout

    companion object {
        @JvmField
        val DEFAULT_STATE = 0

        /** Read (static only) by ClickDispatcher before it opens this screen. */
        const val defaultFlags = 0
    }

    /**
     * Volatile, so that the unlocked null check in getOrCreateComponentHolder sees a holder
     * published by another thread.
     */
    @Volatile
    @JvmField
    var componentHolder: ActivityComponentHolder? = null

    /**
     * Monitor for the second, locked null check in getOrCreateComponentHolder.
     */
    @JvmField
    val componentHolderLock = Any()

    @JvmField
    var injected = false

    init {
        // Registered in init, before any lifecycle call, so the injector is already in place when
        // the context becomes available during creation.
        addOnContextAvailableListener(ActivityMembersInjector(this, 7))
    }

    /**
     * Created lazily on first access, through the defaultViewModelProviderFactory override below.
     */
    val viewModel by viewModels<PaymentAccountViewModel>()

    /**
     * Assigned in onCreate only after every required child view has been found; if one is missing,
     * ErrorHelper.fail is reached and this stays unset.
     */
    lateinit var binding: ActivityPaymentAccountBinding

    /**
     * The three launchers are set in onCreate and unregistered in onDestroy; they stay null if
     * onCreate returned early.
     */
    var paymentResultLauncher: ActivityResultLauncher<Intent>? = null
    var cardResultLauncher: ActivityResultLauncher<Intent>? = null
    var debtResultLauncher: ActivityResultLauncher<Intent>? = null

    /** Switched on (the overload passing true): back and up go through handleBack. */
    @JvmField
    val backPressedCallback = BackPressedCallback(6, this, true)

    /**
     * Used once, in onCreate, to send the screen-open event.
     */
    @Inject
    lateinit var paymentsAnalytics: PermissionAnalytics

    /** The app's facts; PaymentAccountObservers 1 opens outside links with any app but this one. */
    @Inject
    lateinit var appInfo: AppInfoProvider

    /**
     * Same as showDetailsFragment, including its check that the screen is still alive.
     */
    override fun openDetails() {
        showDetailsFragment()
    }

    /**
     * Called from onCreate after binding is set and the launchers are registered; the superclass
     * setup runs before the toolbar is installed.
     */
    override fun initViews() {
        super.initViews()
        // The toolbar is stored in the inherited toolbar property and also becomes the support
        // action bar.
        setSupportActionBar(
            ((binding.appBar as AppBarBinding).toolbar as Toolbar).also { toolbar = it }
        )

        supportActionBar?.run {
            reset()
            setDisplayHomeAsUpEnabled(true)
            ViewUtils.apply(this, this@PaymentAccountActivity)
            show()
        }

        // Only the main loader's bar is handed over; the prefetch loader stays in the binding
        // without being passed here.
        setProgressBar(binding.loader.progressBar)

        // Each stream gets its own PaymentAccountObservers instance, differing only in the second
        // argument. All are bound to this activity's lifecycle, so delivery stops when it is
        // destroyed. paymentAccount is observed separately in onCreate, right after this method.
        viewModel.run {
            historyEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 9))
            )
            accountEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 10))
            )
            cardsLoading.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 0))
            )
            cards.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 1))
            )
            notifications.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 2))
            )
            bannerEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 3))
            )
            hasCardsEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 4))
            )
            refreshEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 5))
            )
            errorEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 6))
            )
            selectedCardEvents.observe(
                this@PaymentAccountActivity,
                ObserverAdapter(9, PaymentAccountObservers(this@PaymentAccountActivity, 7))
            )
        }
    }

    override val logTag: LogTag = LogTag("PaymentAccountActivity")

    /**
     * Unlike the history page, it builds a new details fragment on every call and replaces
     * whatever the container holds.
     */
    fun showDetailsFragment() {
        if (canChangeFragments()) {
            prepareFragmentChange()
            // The payment method may be null; then the argument is null, the title shows "null"
            // and the subtitle is null.
            val paymentMethod = viewModel.currentPaymentMethod()
            val fragment: Fragment = PaymentDetailsFragment()
            fragment.arguments = bundleOf("payment_method" to paymentMethod)
            // No back stack entry is added, so returning from a page is decided by handleBack
            // rather than by the fragment manager.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "fragmentDetails")
                .commitAllowingStateLoss()
            // String.valueOf semantics: a missing number is shown as "null"
            val number: CharSequence = viewModel.currentPaymentMethod()?.accountNumber.toString()
            // In a right-to-left locale the number is forced left-to-right, so its digits keep
            // their order inside the formatted title.
            supportActionBar?.run {
                setTitle(
                    String.format(
                        stringResources().getString(R.string.account_title_with_number_sign),
                        if (LocaleUtils.isRtl()) TextDirectionHelper.forceLtr(number) else number
                    )
                )
                setSubtitle(viewModel.currentPaymentMethod()?.caption)
            }
        }
    }

    /**
     * Reuses a history fragment already found under its tag and builds one only when none exists.
     * The title and the emptied subtitle are set on every call.
     */
    fun showHistoryFragment() {
        if (canChangeFragments()) {
            prepareFragmentChange()
            if ((supportFragmentManager.findFragmentByTag("fragmentHistory") as PaymentHistoryFragment?) == null) {
                val listener = HistoryListener(this, 4)
                val paymentMethod = viewModel.currentPaymentMethod()
                val fragment = PaymentHistoryFragment()
                fragment.arguments = bundleOf("payment_method" to paymentMethod)
                fragment.fragmentListener = listener
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment, "fragmentHistory")
                    .commitAllowingStateLoss()
            }
            supportActionBar?.run {
                setTitle(R.string.history_balance_title)
                setSubtitle("")
            }
        }
    }

    /**
     * Double-checked creation: if two threads both see null, the first creates the holder inside
     * the lock and the second rechecks and finds it. The holder is therefore non-null at the
     * return.
     */
    fun getOrCreateComponentHolder(): ActivityComponentHolder {
        if (componentHolder == null) {
            synchronized(componentHolderLock) {
                if (componentHolder == null) {
                    componentHolder = ActivityComponentHolder(this)
                }
            }
        }
        return componentHolder!!
    }

    /**
     * Passes the type to PaymentAccountSuspendBlock, which CoroutineLauncher starts with this
     * activity as its first argument.
     */
    fun handleSideEffect(type: PaymentMethodType) {
        CoroutineLauncher.launch(this, null, null, PaymentAccountSuspendBlock(this, type, null, 23), 3)
    }

    /** Fragments change only while the screen is alive (commitAllowingStateLoss covers a saved state). */
    fun canChangeFragments(): Boolean = !isFinishing && !isDestroyed

    /**
     * Hides the keyboard before a page is replaced, so a keyboard opened for the old page does not
     * stay over the new one.
     */
    fun prepareFragmentChange() = hideKeyboard()

    /** Back from another page (history, top-up) shows the details again; from the details it closes the screen. */
    fun handleBack() {
        // Example: with history shown, the tag is "fragmentHistory", so details are shown again.
        // If the container is empty or holds "fragmentDetails", the activity finishes.
        val page = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (page != null && page.tag != "fragmentDetails") showDetailsFragment() else finish()
    }

    /**
     * The superclass onCreate runs first, then the holder is notified. onCreate calls this before
     * inflating anything.
     */
    fun createWithComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getOrCreateComponentHolder().onActivityCreated()
    }

    /**
     * The superclass onDestroy runs first, then the holder is notified. onDestroy calls this
     * before unregistering the launchers.
     */
    fun destroyWithComponent() {
        super.onDestroy()
        getOrCreateComponentHolder().onActivityDestroyed()
    }

    /**
     * Creates the holder if needed and delegates to it.
     */
    override fun generatedComponent(): Any = getOrCreateComponentHolder().generatedComponent()

    /**
     * The factory from DefaultViewModelFactories wraps the default one rather than replacing it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, unnamed.ScreenViewModelFactory(this, 500))

    /**
     * Events whose source code equals "SUGGEST_ADD_BANK_CARD" are dropped. All others, including
     * those with a null source, go to NavigationHandler.
     */
    override fun onCommand(kf: NavigationEvent) {
        if (kf.source?.code == "SUGGEST_ADD_BANK_CARD") {
            return
        }
        NavigationHandler.handle(this, kf)
    }

    /**
     * missingId always names the view being checked next, so the failure message names the first
     * one that is absent. Example: flContent found but fragment_container absent leaves missingId
     * at fragment_container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        createWithComponent(savedInstanceState)
        // Inflated without a parent; the root is attached only when it is set as the content view.
        val view = layoutInflater.inflate(R.layout.activity_payment_account, null, false)
        var missingId = R.id.flContent
        val flContent = ViewBindings.findChildViewById(view, R.id.flContent) as FrameLayout?
        if (flContent != null) {
            missingId = R.id.fragment_container
            if ((ViewBindings.findChildViewById(view, R.id.fragment_container) as FrameLayout?) != null) {
                missingId = R.id.loader
                val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
                if (loaderView != null) {
                    // The loader view must be a PriravikProgressBar; LoaderBinding gets that same
                    // view twice.
                    val loaderBar = loaderView as PriravikProgressBar
                    val loader = LoaderBinding(loaderBar, loaderBar)
                    missingId = R.id.prefetch_loader
                    val prefetchLoader =
                        ViewBindings.findChildViewById(view, R.id.prefetch_loader) as PriravikProgressBar?
                    if (prefetchLoader != null) {
                        missingId = R.id.toolbar
                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                        if (toolbarView != null) {
                            val appBar = AppBarBinding.bind(toolbarView)
                            // The layout root must be a CoordinatorLayout, or this cast throws.
                            val root = view as CoordinatorLayout
                            binding = ActivityPaymentAccountBinding(root, flContent, loader, prefetchLoader, appBar)
                            // On false, onCreate stops here with binding already set, but with no
                            // back callback, launchers, observers or analytics event.
                            if (!setContentViewSafely(root)) {
                                return
                            }
                            // Tied to this activity's lifecycle, so the dispatcher drops the
                            // callback when the activity is destroyed.
                            onBackPressedDispatcher.addCallback(this, backPressedCallback)
                            // Registration happens in onCreate because registerForActivityResult
                            // must be called before the activity reaches STARTED; later calls
                            // throw IllegalStateException.
                            paymentResultLauncher = registerForActivityResult(
                                ResultContract(2),
                                PaymentAccountCallbacks(this, 0)
                            ) as ActivityResultLauncher<Intent>
                            cardResultLauncher = registerForActivityResult(
                                ResultContract(2),
                                PaymentAccountCallbacks(this, 1)
                            ) as ActivityResultLauncher<Intent>
                            debtResultLauncher = registerForActivityResult(
                                ResultContract(2),
                                PaymentAccountCallbacks(this, 2)
                            ) as ActivityResultLauncher<Intent>
                            // Results that fragments post under "DebtInfoPanelRequestKey" go to
                            // PaymentAccountCallbacks, tied to this activity's lifecycle.
                            supportFragmentManager.setFragmentResultListener(
                                "DebtInfoPanelRequestKey",
                                this,
                                PaymentAccountCallbacks(this, 3)
                            )

                            // Runs after all registrations; the paymentAccount observer is added
                            // only after initViews has returned.
                            initViews()
                            viewModel.paymentAccount.observe(
                                this,
                                ObserverAdapter(9, PaymentAccountObservers(this, 8))
                            )
                            // "is_arrears" is "1" only when debtAmount is non-blank. Example:
                            // null, "" or "  " gives "0", while "150" gives "1".
                            val debt = viewModel.currentPaymentMethod()?.debtAmount
                            paymentsAnalytics.tracker.track(
                                AnalyticsEvent(
                                    4,
                                    "pAccount",
                                    HashCombiner.singleEntryMap(
                                        "is_arrears",
                                        if (!debt.isNullOrBlank()) "1" else "0"
                                    )
                                )
                            )

                            supportFragmentManager.addOnBackStackChangedListener(OnBackStackListener(this))
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a check above failed. The message uses the full resource name of the
        // missing ID.
        ErrorHelper.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The safe calls also cover an onCreate that returned before the launchers were registered.
     */
    override fun onDestroy() {
        destroyWithComponent()
        paymentResultLauncher?.unregister()
        cardResultLauncher?.unregister()
        debtResultLauncher?.unregister()
    }

    /**
     * Intents delivered to a running instance are passed to the view model.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    /**
     * The up arrow goes through the same dispatcher as system back, so an enabled callback such as
     * backPressedCallback handles it first.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressedDispatcher.onBackPressed()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
}

/*
 * Shows a payment account's details: lists of bank cards and SBP bindings, plus debt, premial,
 * real-balance and history panels and a replenishment button. onCreateView looks up every required
 * view by id and builds the binding, failing at the first absent id. onViewCreated restores the
 * selected payment method and unbind-card id, connects view-model LiveData to the binding and the
 * two adapters, and starts loading payment methods. Adapter callbacks forward taps to the view
 * model. The host PaymentAccountActivity is held only between onAttach and onDetach, and every
 * call through it is null-safe.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.pyaterochka.client.R
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import javax.inject.Inject
import kotlinx.coroutines.launch

class PaymentDetailsFragment : BaseFragment() {
    /**
     * Set only at the end of onCreateView, once every lookup has succeeded; reading it earlier, as
     * contentView or the observers do, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPaymentDetailsBinding
    /**
     * Built on first access with the given factory and kept for the fragment's lifetime, so
     * onSaveInstanceState and onViewCreated work on the same instance.
     */
    val viewModel: ScopeHolder by viewModels { ScreenViewModelFactory(this, 53) }
    /**
     * Null unless the host activity is a PaymentAccountActivity, and always null outside
     * onAttach..onDetach; callers use ?. so their actions are dropped then.
     */
    var paymentAccountActivity: PaymentAccountActivity? = null

    @Inject
    lateinit var paymentsAnalytics: PermissionAnalytics
    @Inject
    protected var dialogAnalytics: DialogAnalytics? = null
    @Inject
    protected var callbackDispatcher: CallbackDispatcher3? = null

    private val bankCardViewModel: BankCardViewModel by viewModels()

    /** The shared fields, then this screen's own from the app graph (as PaymentAccountActivity's). */
    override fun inject() {
        // Once injectionDone is set, repeated calls return here and leave the fields as they are.
        if (injectionDone) return
        super.inject()
        // Throws ClassCastException if the generated component is any other type.
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        paymentsAnalytics = app.newPaymentsAnalytics()
        dialogAnalytics = app.newAppStateStore()
        callbackDispatcher = app.callbackDispatcher()
    }

    // the default factory builds the bank-card view model, which takes no arguments (the
    // fragment's component is no Hilt component, so Hilt's factory can't be had).
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = androidx.lifecycle.ViewModelProvider.NewInstanceFactory()

    /**
     * Registered as a property initializer, so registration happens at construction, before the
     * fragment is created, as registerForActivityResult requires.
     */
    private val activityResultLauncher = registerForActivityResult(ResultContract(2)) { result ->
        CallbackDispatcher5(this, 9).onResult(result)
    }
    /** The unbind-card poll's launcher and the dialogs' analytics, as ScreenStateHandler 20 reads them. */
    val unbindLauncher get() = activityResultLauncher
    /**
     * Throws NullPointerException if read before inject has assigned dialogAnalytics.
     */
    val defaultDialogAnalytics get() = dialogAnalytics!!

    /**
     * Built at construction, before any view exists, and holds only method references; both
     * adapters share onCardCheckChanged, so checks in either list pass through the same single-job
     * guard.
     */
    private val cardAdapter: TariffAdapter2 = TariffAdapter2(
        this::onCardCheckChanged, this::onCardDelete,
        this::onCardAdd, this::onPixAdd
    )

    /**
     * Same adapter type, but its callbacks come in another order: image loader, check change,
     * delete, then add. The positions must match TariffAdapter2's parameters.
     */
    private val sbpAdapter: TariffAdapter2 = TariffAdapter2(
        this::loadSbpImage, this::onCardCheckChanged,
        this::onSbpDelete, this::onSbpBindingAdd
    )

    override val contentView: View get() {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the host is another activity type.
        paymentAccountActivity = context as? PaymentAccountActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view; container only
        // supplies layout params.
        val rootView = inflater.inflate(R.layout.fragment_payment_details, container, false)
        // Holds the id being looked up, so missingView can name the one that failed.
        var i: Int
        i = R.id.cards_divider
        // Lookups run in order and the first absent id aborts; for example, if cards_list is
        // missing, missingView throws "Missing required view with ID: <package>:id/cards_list".
        val cardsDivider = ViewBindings.findChildViewById<View>(rootView, i)
        if (cardsDivider == null) return missingView(rootView, i)
        i = R.id.cards_list
        val cardsList = ViewBindings.findChildViewById<RecyclerView>(rootView, i)
        if (cardsList == null) return missingView(rootView, i)
        i = R.id.cards_panel
        var llCardsPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, i)
        if (llCardsPanel == null) return missingView(rootView, i)
        i = R.id.cards_title
        val tvCardsTitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvCardsTitle == null) return missingView(rootView, i)
        i = R.id.debt_panel
        val debtPanel = ViewBindings.findChildViewById<RelativeLayout>(rootView, i)
        if (debtPanel == null) return missingView(rootView, i)
        i = R.id.debt_subtitle
        val tvDebtSubtitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvDebtSubtitle == null) return missingView(rootView, i)
        i = R.id.debt_title
        val tvDebtTitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvDebtTitle == null) return missingView(rootView, i)
        i = R.id.debt_value
        val tvDebtValue = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvDebtValue == null) return missingView(rootView, i)
        i = R.id.history_divider
        val historyDivider = ViewBindings.findChildViewById<View>(rootView, i)
        if (historyDivider == null) return missingView(rootView, i)
        i = R.id.history_panel
        val historyPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, i)
        if (historyPanel == null) return missingView(rootView, i)
        i = R.id.history_title
        val tvHistoryTitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvHistoryTitle == null) return missingView(rootView, i)
        i = R.id.premial_description
        val tvPremialDescription = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvPremialDescription == null) return missingView(
            rootView,
            i
        )
        i = R.id.premial_divider
        val premialDivider = ViewBindings.findChildViewById<View>(rootView, i)
        if (premialDivider == null) return missingView(rootView, i)
        i = R.id.premial_panel
        val premialPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, i)
        if (premialPanel == null) return missingView(rootView, i)
        i = R.id.premial_subtitle
        val tvPremialSubtitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvPremialSubtitle == null) return missingView(
            rootView,
            i
        )
        i = R.id.premial_title
        val tvPremialTitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvPremialTitle == null) return missingView(rootView, i)
        i = R.id.real_divider
        val realDivider = ViewBindings.findChildViewById<View>(rootView, i)
        if (realDivider == null) return missingView(rootView, i)
        i = R.id.real_panel
        val realPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, i)
        if (realPanel == null) return missingView(rootView, i)
        i = R.id.real_subtitle
        val tvRealSubtitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvRealSubtitle == null) return missingView(rootView, i)
        i = R.id.real_title
        val tvRealTitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvRealTitle == null) return missingView(rootView, i)
        i = R.id.replenishment
        val btnReplenishment = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (btnReplenishment == null) return missingView(rootView, i)
        i = R.id.sbp_divider
        val sbpDivider = ViewBindings.findChildViewById<View>(rootView, i)
        if (sbpDivider == null) return missingView(rootView, i)
        i = R.id.sbp_list
        val sbpList = ViewBindings.findChildViewById<RecyclerView>(rootView, i)
        if (sbpList == null) return missingView(rootView, i)
        i = R.id.sbp_panel
        val sbpPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, i)
        if (sbpPanel == null) return missingView(rootView, i)
        i = R.id.sbp_title
        val tvSbpTitle = ViewBindings.findChildViewById<TextView>(rootView, i)
        if (tvSbpTitle == null) return missingView(rootView, i)
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = rootView as LinearLayout
        // Some views found above, such as the titles, are checked for presence but not passed to
        // the binding.
        binding = FragmentPaymentDetailsBinding(
            root, cardsDivider, cardsList,
            llCardsPanel, debtPanel, tvDebtValue, historyDivider, historyPanel,
            tvPremialDescription, premialDivider, premialPanel,
            tvPremialSubtitle, realDivider, tvRealSubtitle, btnReplenishment,
            sbpDivider, sbpList, sbpPanel
        )
        return root
    }

    /**
     * Always throws, so it never returns; the View return type lets each lookup write return
     * missingView(...) as an early exit.
     */
    private fun missingView(root: View, id: Int): View {
        val name = root.resources.getResourceName(id)
        throw IllegalStateException("Missing required view with ID: $name")
    }

    override fun onDetach() {
        // Cleared before super.onDetach, so later observer or click callbacks see null and do
        // nothing.
        paymentAccountActivity = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val exampleViewModel = viewModel
        // Uses the same keys onViewCreated reads, so a recreated fragment restores these values
        // instead of its arguments.
        outState.putParcelable("payment_method", exampleViewModel.paymentMethod)
        outState.putLong("unbind_card", exampleViewModel.unbindCardId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and never
        // write into a binding for a dead view.
        viewModel.cards.observe(viewLifecycleOwner) { cards -> cardAdapter.setItems(cards) }
        viewModel.sbpBindings.observe(viewLifecycleOwner) { bindings -> sbpAdapter.setItems(bindings) }
        // Blank or null debt hides the panel: "" gives GONE, while "150" sets the text and gives
        // VISIBLE.
        viewModel.debt.observe(viewLifecycleOwner) { debt -> binding.debtValue.text = debt; binding.debtPanel.visibility = if (debt.isNullOrBlank()) View.GONE else View.VISIBLE }
        viewModel.premialInfo.observe(viewLifecycleOwner) { info -> binding.premialSubtitle.text = info }
        viewModel.realBalance.observe(viewLifecycleOwner) { balance -> binding.realSubtitle.text = balance }
        viewModel.replenishmentText.observe(viewLifecycleOwner) { text -> binding.replenishment.text = text }
        // The three panels share one listener class and differ only in the second argument.
        binding.debtPanel.setOnClickListener(AccountActionListener(this, 0))
        binding.premialPanel.setOnClickListener(AccountActionListener(this, 1))
        binding.replenishment.setOnClickListener(AccountActionListener(this, 2))
        binding.historyPanel.setOnClickListener { paymentAccountActivity?.showHistoryFragment() }
        viewModel.addMethodRequest.observe(viewLifecycleOwner) { type -> paymentAccountActivity?.handleSideEffect(type) }
        // A card made the default (TimestampLoadCoroutine's answer): the account loads again, its rows check the new one.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { paymentAccountActivity?.viewModel?.reload() }

        val vm = viewModel
        // A saved state wins over the arguments entirely, even if it lacks a key; with neither,
        // paymentMethod becomes null and unbindCardId becomes -1.
        val arguments = savedInstanceState ?: getArguments()
        vm.paymentMethod = arguments?.let {
            BundleCompat.getParcelable(it, "payment_method", PaymentMethodDto::class.java)
        }
        // When a bundle exists without the key, getLong returns 0, not -1.
        vm.unbindCardId = arguments?.getLong("unbind_card") ?: -1L
        // A missing account counts as zero bonuses. With bonusCount 3 and a non-blank externalId,
        // premialAvailable is true; with externalId null it is false.
        val hasBonuses = (vm.accountRepository.getAccount()?.bonusCount ?: 0) > 0
        vm.premialAvailable.set(hasBonuses && !vm.paymentMethod?.externalId.isNullOrBlank())
        // hasBonuses is passed along, so loading need not read the account again.
        vm.launch { vm.loadPaymentMethods(hasBonuses) }

        bankCardViewModel.unbindBankCardFlow.observe(viewLifecycleOwner, ::handleUnbindBankCardFlow)
        // Each unbindRequest value reaches a ScreenStateHandler that holds this fragment, through
        // an ObserverAdapter bound to the view lifecycle.
        viewModel.unbindRequest.observe(viewLifecycleOwner, ObserverAdapter(7, ScreenStateHandler(1, this, PaymentDetailsFragment::class.java, "onUnbind", "onUnbind(Lkotlin/Pair;)V", 0, 20)))

        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed and
        // recreating the view does not stack providers.
        requireActivity().addMenuProvider(PaymentDetailsMenuProvider(this), viewLifecycleOwner)

        binding.cardsList.apply {
            layoutManager = LinearLayoutManager(context)
            // Nested scrolling is off in both lists, so they take no part in a parent's nested
            // scrolling.
            isNestedScrollingEnabled = false
            addItemDecoration(ListDividerDecoration(context, 0))
            adapter = cardAdapter
        }
        binding.sbpList.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            addItemDecoration(ListDividerDecoration(context, 0))
            adapter = sbpAdapter
        }
    }

    /**
     * Ignores the tap while an earlier change is still active, so at most one change runs at a
     * time. A second tap during the first job returns here; a tap after it completes launches a
     * new one.
     */
    fun onCardCheckChanged(paymentMethodId: Long, isSbpPay: Boolean) {
        val vm = viewModel
        val job = vm.checkJob
        if (job != null && job.isActive) return
        // Without a selected payment method, 0 is passed as the current id.
        val id = vm.paymentMethod?.id ?: 0
        vm.checkJob = vm.launch { vm.changeCardCheck(paymentMethodId, id, isSbpPay) }
    }

    /**
     * These handlers only forward adapter events to the view model, so the adapters can hold
     * method references.
     */
    private fun loadSbpImage(imageView: ImageView, url: String) {
        viewModel.loadSbpImage(imageView, url)
    }

    private fun onSbpDelete(bindingId: String, paymentMethodId: Long) {
        viewModel.deleteSbpBinding(bindingId, paymentMethodId)
    }

    private fun onSbpBindingAdd() {
        viewModel.addSbpBinding()
    }

    private fun onCardDelete(cardId: Long, cardName: String) {
        viewModel.deleteCard(cardId, cardName)
    }

    private fun onCardAdd() {
        viewModel.addCard()
    }

    private fun onPixAdd() {
        viewModel.addPix()
    }

    /**
     * Receives each value from bankCardViewModel's unbind flow, observed in onViewCreated, and
     * forwards it unchanged.
     */
    private fun handleUnbindBankCardFlow(flow: Pair<*, *>) {
        viewModel.handleUnbindBankCardFlow(flow)
    }
}

package com.priravik.priravik.feature.payments.account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.RiderSession
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import com.priravik.priravik.utils.applinks.AppLinkActivity
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PaymentHistoryFragment
import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.feature.debt.ui.DebtInfoPanel
import unnamed.ReplenishAccountFragment
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollActivity
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity

/**
 * The payment account link (action=account) as a signed-in rider follows it: the main screen's order panel opens the
 * account screen on the rider's own account from the backend replacement, with its labels, balance and debt; a top-up
 * pays it and the account shows anew, the history row opens the account's movements, and back steps from a page to the
 * details, then out. A checked card becomes the default and shows checked.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentAccountActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 300)
        rider.signIn()
        // The analytics trackers log through Timber: a tree makes their lines readable in ShadowLog.
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
    }

    @After
    fun stop() {
        timber.log.Timber.uprootAll()
        rider.close()
    }

    @Test
    fun theAccountLinkOpensTheRidersAccountAndItsHistory() {
        // A trip paid from the empty wallet leaves a debt.
        val order = rider.placeOrder()
        RiderSession.post(rider.server.url() + "Services/Public.svc/OrderEdit?orderId=$order&type=wallet&authKey=" + rider.authKey)
        settleUntil(10) { rider.orderJson(order).get("StatusCode").asString == "CLOSED_OK" }
        val account = openAccount()
        assertEquals("Wallet", account.viewModel.currentPaymentMethod()!!.name)
        // The title names the account by its own number, the one its subtitle gives.
        val number = account.supportActionBar!!.subtitle.toString().substringAfterLast(' ')
        assertEquals("Account No. $number", account.supportActionBar!!.title.toString())
        val details = account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!.requireView()
        assertTrue(details.findViewById<TextView>(R.id.real_title).text.isNotEmpty())
        assertTrue(details.findViewById<TextView>(R.id.history_title).text.isNotEmpty())
        assertTrue(details.findViewById<View>(R.id.debt_panel).isShown)
        assertTrue(details.findViewById<TextView>(R.id.debt_value).text.isNotEmpty())
        // The balance shows as the backend writes it, with its currency.
        assertEquals("0.00 RUB", details.findViewById<TextView>(R.id.real_subtitle).text.toString())

        // The debt panel as the debt row opens it (AccountActionListener 0): the backend's debt info shows.
        account.showBottomSheet(account.supportFragmentManager, DebtInfoPanel(), "fragmentDebtInfo")
        val debtPanel = { account.supportFragmentManager.findFragmentByTag("fragmentDebtInfo") as DebtInfoPanel }
        settleUntil { debtPanel().view != null && debtPanel().binding.progressBar.visibility == View.GONE }
        assertEquals("Unpaid trips", debtPanel().binding.tvTitle.text.toString())
        // Its pay button opens the backend's link: the app's account link, where the rider tops the account up.
        (debtPanel().binding.buttonsWrapper as android.widget.LinearLayout).getChildAt(0).performClick()
        val link = shadowOf(account).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(account.packageName + "://app?action=account", link.dataString)
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.view?.isAttachedToWindow == true }

        // Back from the top-up page goes back to the details, not out of the screen.
        account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!.requireView().findViewById<View>(R.id.replenishment).performClick()
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentReplenishment")?.view != null }
        account.onBackPressedDispatcher.onBackPressed()
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.view != null }
        assertTrue(!account.isFinishing)

        // The top-up (signed in as the rider) pays the debt first, then the wallet; back on the details, which load again.
        account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!.requireView().findViewById<View>(R.id.replenishment).performClick()
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentReplenishment")?.view != null }
        val replenish = account.supportFragmentManager.findFragmentByTag("fragmentReplenishment") as ReplenishAccountFragment
        val payFirst = replenish.requireView().findViewById<TextView>(R.id.replenish_description)
        settleUntil { payFirst.text.startsWith("A top-up pays your debt") }
        assertTrue(payFirst.text.startsWith("A top-up pays your debt"))
        replenish.binding.etReplenishSum.setText("200")
        (replenish.binding.replenishDone as TextAccentButton).clickSection(0)
        val balance = { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.view?.findViewById<TextView>(R.id.real_subtitle)?.text.toString() }
        settleUntil { balance() == "51.00 RUB" }
        assertTrue(accounts().contains("\"Balance\":51.0,"))
        assertEquals("51.00 RUB", balance())
        val shown = account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!.requireView()
        assertTrue(!shown.findViewById<View>(R.id.debt_panel).isShown)
        shown.findViewById<View>(R.id.history_panel).performClick()
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentHistory")?.view != null }
        val history = account.supportFragmentManager.findFragmentByTag("fragmentHistory") as PaymentHistoryFragment
        val list = history.requireView().findViewById<RecyclerView>(R.id.history_list)
        settleUntil { list.adapter?.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        // The toolbar's up arrow from the history goes back to the details too.
        shadowOf(account).clickMenuItem(android.R.id.home)
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.view != null }
        assertTrue(!account.isFinishing)
        // From the details, back closes the screen.
        account.onBackPressedDispatcher.onBackPressed()
        assertTrue(account.isFinishing)
    }

    @Test
    fun addingACardAsksForTheRidersIdentityFirst() {
        val account = openAccount()
        // Card binding on (ALLOW_CARDS_BINDING): the add-card row asks the backend for the rider's identity flags first. A
        // new rider has given no identity card number: the required profile asks for it.
        addCard(account, 0)
        val profile = started(account)
        assertEquals(RequiredProfileActivity::class.java.name, profile.component?.className)
        val info = androidx.core.content.IntentCompat.getParcelableExtra(profile, "EXTRA_INFO", unnamed.RequiredProfileInfo::class.java)!!
        assertEquals(listOf(unnamed.RequiredProfileField.ProfileFieldType.IDENTITY_CARD), info.fields.map { it.type })
        // The number given (the profile's UpdateProfile, as that screen sends it), the card step resumes: the CPF screen asks for the rest.
        kotlinx.coroutines.runBlocking { rider.component.profileSourceA.get().updateProfile(unnamed.Profile(identityCard = "4510"), "DEFAULT") }
        shadowOf(account).receiveResult(profile, android.app.Activity.RESULT_OK, Intent())
        val cpf = started(account)
        assertEquals(CPFActivity::class.java.name, cpf.component?.className)
        // The CPF and birth date given (as the CPF screen sends them), the acquiring form the backend gives opens in the app's web view.
        giveCpf()
        shadowOf(account).receiveResult(cpf, android.app.Activity.RESULT_OK, Intent())
        val form = started(account)
        assertEquals(WebViewActivity::class.java.name, form.component?.className)
        assertTrue(form.extras.toString().contains("api/v1/cards/form"))
    }

    @Test
    fun aCardAddedToTheBoundOnesShows() {
        // The rider has given the identity card binding asks for and bound a card.
        kotlinx.coroutines.runBlocking { rider.component.profileSourceA.get().updateProfile(unnamed.Profile(identityCard = "4510"), "DEFAULT") }
        giveCpf()
        RiderSession.post(rider.server.url() + "Services/Public.svc/AddBankCard?number=4111111111114242&authKey=" + rider.authKey)
        val account = openAccount()
        // "Add a bank card" with a card bound: the screen stays and the acquiring form opens.
        addCard(account, 1)
        val form = started(account)
        assertEquals(WebViewActivity::class.java.name, form.component?.className)
        assertTrue(!account.isFinishing)
        // The form binds the card and comes back OK: the account's cards load again and the new one shows.
        RiderSession.post(rider.server.url() + "Services/Public.svc/AddBankCard?number=5555555555554444&authKey=" + rider.authKey)
        shadowOf(account).receiveResult(form, android.app.Activity.RESULT_OK, Intent())
        val cards = { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.view?.findViewById<RecyclerView>(R.id.cards_list) }
        settleUntil { cards()?.adapter?.itemCount == 3 }
        assertEquals(3, cards()!!.adapter!!.itemCount)
    }

    @Test
    fun aHistoryThatCannotLoadStopsItsProgressAndSaysSo() {
        val account = openAccount()
        // The network goes: the account's movements can't load.
        backend.BackendServer.stop()
        account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!.requireView().findViewById<View>(R.id.history_panel).performClick()
        val error = { account.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        // The snackbar stays 2.75 s: the clock moves a second a round, so it does not time out unseen.
        val deadline = System.currentTimeMillis() + 20_000
        while (error()?.isShown != true && System.currentTimeMillis() < deadline) TripRider.settle(java.time.Duration.ofSeconds(1))
        assertNotNull(account.supportFragmentManager.findFragmentByTag("fragmentHistory")?.view)
        // The progress stops and the failure shows, rather than a spinner for good.
        assertTrue(!account.loading)
        assertTrue(error()!!.isShown)
    }

    /** Clicks the add-card row, at [position] of the account's cards list. */
    private fun addCard(account: PaymentAccountActivity, position: Int) {
        val cards = account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!.requireView().findViewById<RecyclerView>(R.id.cards_list)
        settleUntil { cards.adapter?.itemCount == position + 1 }
        cards.measure(0, 0)
        cards.layout(0, 0, 1080, 1920)
        clickable(cards.findViewHolderForAdapterPosition(position)!!.itemView)!!.performClick()
    }

    /** The next screen [account] starts. */
    private fun started(account: PaymentAccountActivity): Intent {
        var next: Intent? = null
        settleUntil { next = next ?: shadowOf(account).nextStartedActivity; next != null }
        return next!!
    }

    /** The rider's CPF and birth date, as the CPF screen sends them. */
    private fun giveCpf() = RiderSession.post(rider.server.url() + "api/v1/identity/cpf?cpf=52998224725&birth_date=01011990&authKey=" + rider.authKey)

    /** The app running (launched from its icon), the rider follows the account link: the account screen, its details shown. */
    private fun openAccount(): PaymentAccountActivity {
        val app = rider.app
        Robolectric.buildActivity(SplashScreen::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(AppLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=account"))).setup()
        TripRider.settle()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivityV2::class.java.name, main.component?.className)
        Robolectric.buildActivity(MainActivityV2::class.java, main).setup()
        var opened: Intent? = null
        settleUntil { opened = opened ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == PaymentAccountActivity::class.java.name }; opened != null }
        assertNotNull("the link opens the account screen", opened)

        val account = Robolectric.buildActivity(PaymentAccountActivity::class.java, opened).setup().get()
        settleUntil { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.view != null }
        return account
    }

    @Test
    fun deletingACardRemovesItsBindingAndOpensTheUnbindPoll() {
        // The rider has bound a card to the account (the acquiring form's answer).
        val card = RiderSession.post(rider.server.url() + "Services/Public.svc/AddBankCard?number=4111111111114242&authKey=" + rider.authKey)
        val binding = com.google.gson.JsonParser.parseString(card).asJsonObject.get("BindingId").asLong
        val account = openAccount()
        var details = account.supportFragmentManager.findFragmentByTag("fragmentDetails")!!
        var cards = details.requireView().findViewById<RecyclerView>(R.id.cards_list)
        settleUntil { cards.adapter?.itemCount == 2 }
        cards.measure(0, 0)
        cards.layout(0, 0, 1080, 1920)
        assertTrue(!checked(cards))
        // Its check makes it the account's default at the backend; the account loads again and its row shows checked.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_check).performClick()
        val chosen = "\"ShortName\":\"Card\",\"IsCurrent\":true"
        settleUntil { accounts().contains(chosen) }
        assertTrue(accounts().contains(chosen))
        val reloaded = { account.supportFragmentManager.findFragmentByTag("fragmentDetails")?.takeIf { it !== details && it.view != null } }
        settleUntil { reloaded()?.requireView()?.findViewById<RecyclerView>(R.id.cards_list)?.adapter?.itemCount == 2 }
        cards = reloaded()!!.requireView().findViewById(R.id.cards_list)
        assertTrue(checked(cards))
        details = reloaded()!!
        cards.measure(0, 0)
        cards.layout(0, 0, 1080, 1920)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_delete).performClick()
        TripRider.settle()

        // The delete is confirmed in a dialog naming the card; Yes removes the binding at the backend.
        val dialog = details.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as androidx.fragment.app.DialogFragment
        val root = dialog.dialog!!.window!!.decorView
        assertNotNull(TripRider.findText(root, account.getString(R.string.delete_bind_card, "4242")))
        TripRider.click(TripRider.findText(root, account.getString(R.string.Yes))!!)
        var poll: Intent? = null
        settleUntil { poll = poll ?: shadowOf(account).nextStartedActivity; poll != null }
        assertEquals(UnbindBankCardPollActivity::class.java.name, poll!!.component?.className)
        assertTrue(poll!!.getBooleanExtra("poll", false))
        assertEquals(binding, poll!!.getLongExtra("EXTRA_BINDING_ID", -1))
        assertTrue(!accounts().contains("\"BindingId\":$binding"))
        assertEquals(1, cards.adapter!!.itemCount)

        // The poll asks why, under its own title.
        val pollScreen = Robolectric.buildActivity(UnbindBankCardPollActivity::class.java, poll).setup().get()
        TripRider.settle()
        val toolbar = pollScreen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals(pollScreen.getString(R.string.toolbar_title), toolbar.title.toString())
        // The poll's answer comes back to the card list (CallbackDispatcher5 9), which tracks the binding chosen.
        shadowOf(account).receiveResult(poll, android.app.Activity.RESULT_OK, Intent().putExtra("EXTRA_ACCOUNT_ID", 7).putExtra("EXTRA_BINDING_ID", binding))
        TripRider.settle()
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("sUnbindBankCardPollResult") })
    }

    /** Whether the first card row's check is on. */
    private fun checked(cards: RecyclerView): Boolean {
        cards.measure(0, 0)
        cards.layout(0, 0, 1080, 1920)
        return cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.CheckBox>(R.id.card_check).isChecked
    }

    /** The view under [view] that takes its clicks. */
    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    private fun accounts() = RiderSession.post(rider.server.url() + "Services/Public.svc/GetAccounts?authKey=" + rider.authKey)
}

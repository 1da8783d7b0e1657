/*
 * Hosts the trip chat screen and acts as its ChatContactListener. The injected analytics records
 * each intent, both the launching one and any delivered later. LiveData from TripDetailViewModel
 * carries order updates, errors and logout, and a coroutine collects events that open trip
 * details. On a contact request, a contact with a phone gets a call dialog backed by a reduced
 * order in the state store. Otherwise the activity dials the call center and reopens the chat if
 * dialing fails.
 */
package com.priravik.priravik.feature.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.pyaterochka.client.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ActivityComponentHelper
import unnamed.ActivityInjector
import unnamed.HiltBaseActivity
import unnamed.ChatAnalytics
import unnamed.ViewModelFactoryScope
import unnamed.DeepLinkNavigator
import unnamed.ActivityDriverChatBinding
import unnamed.LogTag
import unnamed.Order
import unnamed.ChatContactListener
import unnamed.TextFormatter
import unnamed.TripDetailViewModel
import unnamed.showDialog

@AndroidEntryPoint
class ChatActivity : HiltBaseActivity(), ChatContactListener {

    override fun injector() = ActivityInjector(this, 13)

    val viewModel: TripDetailViewModel by viewModels()
    /**
     * viewModels() on the line above uses this factory; the cast throws if the lambda returns
     * another type.
     */
    override val defaultViewModelProviderFactory get() = unnamed.ChatActivityLambda(this, 0).invoke() as unnamed.ScreenViewModelFactory

    override val logTag: LogTag
        get() = LogTag("ChatActivity")

    private lateinit var viewBinding: ActivityDriverChatBinding

    @Inject
    lateinit var analytics: ChatAnalytics

    @Inject
    lateinit var navigator: ViewModelFactoryScope

    /**
     * Falls back to the window's content view when the layout has no divider.
     */
    override val anchorView: View
        get() = findViewById<View>(R.id.divider) ?: findViewById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityDriverChatBinding.inflate(layoutInflater)
        if (!setContentViewSafely(viewBinding.root)) return
        // Only the launching intent is tracked here; onNewIntent tracks intents delivered later to
        // this same instance.
        analytics.trackIntent(intent)
        viewBinding.loader.run {
            setProgressBar(this)
        }
        initToolbar(null)
        // The lambda supplies null here, whereas onSearchSubmit supplies the submitted text.
        showChat { null }
        // Null orders are ignored, and nothing happens while orderHolder is null.
        viewModel.order.observe(this) { order ->
            orderHolder?.run {
                order?.let { set(it, false) }
            }
        }
        viewModel.showError.observe(this) { error ->
            showToast(error.message)
        }
        viewModel.logout.observe(this) {
            logoutWithMessage()
        }
        // Collection lasts as long as the scope running this launch stays active.
        launch {
            viewModel.openOrderDetailsEvent.collect { orderData ->
                viewBinding.run {
                    ActivityComponentHelper.openTripDetails(
                        activity = this@ChatActivity,
                        container = root,
                        orderData,
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        analytics.trackIntent(intent)
    }

    override fun onChatOpened(order: Order, fromCallScreen: Boolean) {
        // Only the first contact is used; with an empty contact list the call returns without
        // doing anything.
        val contact = order.contacts.firstOrNull() ?: return
        // A phone that is empty or only whitespace takes the call-center branch.
        if (contact.phone.isNotBlank()) {
            // Keep the order with only the chosen contact for the call screen
            stateStore().put(
                Order(order.id, order.status, listOf(contact)),
                "CALL_CONTACT",
            )
            // Shown under a fixed tag, and the dialog calls back into the view model to track the
            // move to the call screen.
            showDialog(
                TextFormatter.createCallDialog(
                    context = this,
                    contactPhone = contact.phone,
                    onTrackTransitionToCallScreen = { viewModel.onTrackTransitionToCallScreen() },
                ),
                "ACTIVITY_DIALOG_TAG",
            )
        } else {
            // The return from the chat is tracked before dialing starts, so it is recorded even if
            // dialing fails.
            viewModel.onTrackReturnFromTripChat(order.id, contact.id)
            DeepLinkNavigator.dial(this, contact.callCenterPhone)
                .onFailure {
                    showChat { null }
                }
        }
    }

    override fun onDialogDismissed() {
    }

    override fun onCallEnded() {
    }

    /** ChatActivityLambda 1 posts its fallback (ChatActivityAction 4) onto the screen. */
    fun postAction(action: Runnable) = anchorView.post(action)

    companion object {
        @JvmField val COMPANION_MARKER = 0
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    /**
     * The submitted text is passed to showChat as its value, and the method always returns false.
     */
    override fun onSearchSubmit(value: String): Boolean {
        showChat { value }
        return false
    }

}

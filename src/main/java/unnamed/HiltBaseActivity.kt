package unnamed

import androidx.activity.contextaware.OnContextAvailableListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Base of the @AndroidEntryPoint screens (what Hilt generates as their Hilt_ class): runs the
 * screen's injector case once a context is there, and holds its component and the injectors' guard.
 */
abstract class HiltBaseActivity : BaseActivity(), GeneratedComponentOwner {
    @JvmField var injected = false

    private val componentManager by lazy { ActivityComponent(this) }

    init {
        addOnContextAvailableListener { context -> injector().onContextAvailable(context) }
    }

    /** The ActivityInjector / ActivityMembersInjector case that fills this screen. */
    protected abstract fun injector(): OnContextAvailableListener

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    // what the driver chat screen (ChatActivity, ChatActivityLambda) reads on its base (inferred).
    /** The view snackbars and dialogs sit over: the content view, unless a screen names another. */
    open val anchorView: android.view.View
        get() = findViewById(android.R.id.content)

    /** The toolbar's up arrow, and [title] when given (else the screen's own). */
    fun initToolbar(title: String?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (title != null) supportActionBar?.title = title
    }

    fun showToast(message: String?) {
        if (!message.isNullOrBlank()) android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** Values a screen keeps for itself by key while it lives (ChatActivity's CALL_CONTACT, read back by ChatActivityLambda). */
    val resultStore = ScreenResultStore()

    fun stateStore(): ScreenResultStore = resultStore

    // ChatActivity's order holder, logout and chat (inferred).
    /** The order the screen's chat is about (ChatActivity sets it from its view model's order). */
    open val orderHolder: ChatOrderHolder? = ChatOrderHolder()

    /** Ends the session (the app's LogoutInteractor), says so, and starts the app again from its start screen. */
    fun logoutWithMessage() {
        val component = (applicationContext as ComponentHolder).getComponent() as AppComponent
        val logout = component.provider359.get()
        lifecycleScope.launch {
            logout.logout(false)
            android.widget.Toast.makeText(applicationContext, com.pyaterochka.client.R.string.chat_logged_out, android.widget.Toast.LENGTH_LONG).show()
            startActivity(android.content.Intent(this@HiltBaseActivity, com.priravik.priravik.feature.splash.SplashScreen::class.java)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }

    /** Shows the chat (ChatFragment) in the screen's content, once, for the screen's ride (its ride_id extra); [text] is what the rider searched or null. */
    fun showChat(text: () -> String?) {
        text()
        if (supportFragmentManager.findFragmentByTag("CHAT") == null) {
            val chat = ChatFragment().apply { arguments = android.os.Bundle().apply { putLong("TRIP_ID_ARG", intent.getLongExtra("ride_id", -1L)) } }
            supportFragmentManager.beginTransaction().add(android.R.id.content, chat, "CHAT").commit()
        }
    }

    /** The chat's "online" subtitle (ChatSuspendAction), and its removal. */
    fun showOnline(subtitle: String?) {
        supportActionBar?.subtitle = subtitle
    }

    fun hideOnline() {
        supportActionBar?.subtitle = null
    }
}

/** The chat's order and whether it came from the call screen (HiltBaseActivity.orderHolder). */
class ChatOrderHolder {
    var order: Order? = null
        private set
    var fromCallScreen = false
        private set

    fun set(order: Order, fromCallScreen: Boolean) {
        this.order = order
        this.fromCallScreen = fromCallScreen
    }
}

/** A screen's values by key (HiltBaseActivity.resultStore). */
class ScreenResultStore {
    private val values = HashMap<String, Any?>()

    fun put(value: Any?, key: String) {
        values[key] = value
    }

    fun get(key: String): Any? = values[key]

    fun remove(key: String): Any? = values.remove(key)
}

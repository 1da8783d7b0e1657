package unnamed

import androidx.activity.contextaware.OnContextAvailableListener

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

    // s8-chat (claimed): what the driver chat screen (ChatActivity, ChatActivityLambda) reads on its base (inferred).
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

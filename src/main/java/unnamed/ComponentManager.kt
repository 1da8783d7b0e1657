package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment

/**
 * Component manager of a fragment (or of a screen that keeps one): a fragment gets its component
 * from the activity that hosts it; an activity gets its own from the Application's graph.
 */
class ComponentManager(private val owner: Any) : GeneratedComponentOwner {
    @Volatile
    private var component: Any? = null

    override fun generatedComponent(): Any {
        component?.let { return it }
        synchronized(this) {
            component?.let { return it }
            return createComponent().also { component = it }
        }
    }

    private fun createComponent(): Any = when (owner) {
        is Fragment -> {
            val activity = checkNotNull(owner.activity) {
                "Hilt Fragments must be attached before creating the component."
            }
            // A screen holds its component as a GeneratedComponentOwner or, under the first commit's other
            // name, as a ComponentHolder (EditTripActivity, CPFActivity ...).
            check(activity is GeneratedComponentOwner || activity is ComponentHolder) {
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: " + activity.javaClass
            }
            val component = if (activity is GeneratedComponentOwner) activity.generatedComponent() else (activity as ComponentHolder).getComponent()
            (component as FragmentComponentFactory).fragmentComponent()
        }
        is Activity -> ActivityComponent(owner).generatedComponent()
        else -> error("No component for " + owner.javaClass)
    }

    // Lifecycle hooks of screens that hold a ComponentManager.
    fun initialize() { generatedComponent() }
    fun onCreated() = initialize()
    fun initSavedState() = initialize()
    fun onDestroyed() { if ((owner as? Activity)?.isFinishing == true) component = null }
    fun clearSavedState() = onDestroyed()
    // The same hooks as EditTripActivity names them.
    fun attach() = initialize()
    fun clear() = onDestroyed()

    companion object {
        /** The activity (or first non-wrapper context) behind [context]. */
        @JvmStatic
        fun findActivity(context: Context): Context {
            var current = context
            while (current is ContextWrapper && current !is Activity) {
                current = current.baseContext ?: break
            }
            return current
        }

        @JvmStatic fun unwrapActivity(context: Context): Context = findActivity(context)
        @JvmStatic fun getContextFromWrapper(context: Context): Context = findActivity(context)
        @JvmStatic fun contextOf(context: Context): Context = findActivity(context)
        @JvmStatic fun unwrap(context: Context): Context = findActivity(context)
        @JvmStatic fun unwrapContext(context: Context): Context = findActivity(context)
    }

    /** The owner's theme (AddressSearchCallbacks 8 asks it for the address rows' colour, claimed; inferred). */
    fun isDarkTheme(): Boolean = (owner as? android.content.Context)?.let { ColorUtils.isDark(it) } ?: false
}

package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Context of an injected fragment: hands out a layout inflater bound to this context, and lets go
 * of the fragment when it is destroyed.
 */
class InjectedContextWrapper private constructor(
    base: Context,
    private var fragment: Fragment?,
    private var baseInflater: LayoutInflater?
) : ContextWrapper(base) {
    private var inflater: LayoutInflater? = null

    /** The fragments pass their host context as Fragment.getContext() gives it: present once attached. */
    constructor(base: Context?, fragment: Fragment) : this(checkNotNull(base), fragment, null)

    constructor(baseInflater: LayoutInflater, fragment: Fragment) : this(baseInflater.context, fragment, baseInflater)

    init {
        fragment?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.fragment = null
                this.baseInflater = null
                this.inflater = null
            }
        })
    }

    override fun getSystemService(name: String): Any? {
        if (LAYOUT_INFLATER_SERVICE != name) return baseContext.getSystemService(name)
        return inflater ?: (baseInflater ?: LayoutInflater.from(baseContext)).cloneInContext(this).also { inflater = it }
    }
}

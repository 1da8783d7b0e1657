package unnamed

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/*
 * The messages the order preparation screen's store starts with (ThunkDispatcher 19, built by
 * OrderPreparationFragment): load, idle, check and launch, in that order. The tasks hold the
 * screen's activity weakly. Written from that use (inferred).
 */
sealed interface PreparationTask

data class PreparationLoadTask(val activity: WeakReference<FragmentActivity?>) : PreparationTask

data class PreparationCheckTask(val activity: WeakReference<FragmentActivity?>) : PreparationTask

data class PreparationLaunchTask(val activity: WeakReference<FragmentActivity?>) : PreparationTask

class PreparationIdleTask private constructor() : PreparationTask {
    companion object {
        @JvmField val INSTANCE = PreparationIdleTask()
    }
}

/** A list of the preparation state that is not loaded yet (its items and quick addresses start as it). */
class InitialValue private constructor() : List<Any?> by emptyList() {
    companion object {
        @JvmField val INSTANCE = InitialValue()
    }
}

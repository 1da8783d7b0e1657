package unnamed

// s27/lm: what DispatchLambda 18 fills (TripActivityCallback 21, still in its fragment, builds it): a text-entry
// sheet's title, mode and actions, and the action it adds.

/** A text-entry sheet: its title, its mode and its actions (label and task), in the order added. */
class EditTextPaper {
    @JvmField var title: String? = null
    @JvmField var mode: Int = 0
    val actions = ArrayList<Pair<String, TripTextTask>>()

    fun addAction(label: String, task: TripTextTask) {
        actions.add(label to task)
    }
}

/** DispatchLambda 18's action on the trip screen: the hint of the text it asks for; kind 3, the describe action. */
class TripTextTask(val activity: BaseActivity, val hint: String?, continuation: kotlin.coroutines.Continuation<*>?, val kind: Int)

package unnamed

import androidx.fragment.app.Fragment

/**
 * The city list's tap target: SelectableListAdapter kind 2 holds it as its selection, and a tapped
 * row (SwitchClickListener 15) reaches the city screen through [fragment].
 */
interface CitySelectListener {
    val fragment: Fragment
}

/** CitySelectFragment's callbacks by kind; kind 9 is its city list's [CitySelectListener]. */
class FragmentLambdas(override val fragment: Fragment, private val kind: Int) : CitySelectListener

package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view bindings' lookup of a view among the children of a root. */
object SharedUtils {
    @JvmStatic fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    /** The city list of [countries] (SwitchClickListener 17): their cities whose name holds [query] (the options as given). */
    @JvmStatic fun buildCityList(countries: List<CountryItem>, query: String, options: Any?): List<Any?> =
        countries.flatMap { it.cities }.filter { query.isEmpty() || (it as? CountryCity)?.name?.contains(query, ignoreCase = true) == true }
}

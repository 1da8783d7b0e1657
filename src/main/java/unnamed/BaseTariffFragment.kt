/*
 * An empty abstract Fragment base that adds no members of its own.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class BaseTariffFragment : Fragment() {


}

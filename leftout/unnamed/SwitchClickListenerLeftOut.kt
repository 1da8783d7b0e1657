/*
 * The cases of SwitchClickListener's onClick that nothing in the tree constructs (DECISION 2),
 * moved here verbatim so that the built cases (0, 5, 6 (since s16/start-b), 7-9, 13, 14 (since s16/start-b2), 15, 16, 19, 20, 22, 24,
 * 26-28 and, since s14/menu, 18; 3 since s17/start-b; 2 and 11 since s18/start; 4 since s18/start2; 10, 12 and the else branch since s22/startc; 23 since s27/sd) compile: 17 (21 and 25, RouteAdapter's HolderClickListener, and 1, SearchResultsAdapter's HolderClickAction, since s19/start) name adapters,
 * rows and screens declared nowhere in the tree (older versions of screens that now wire their
 * clicks themselves). Left out of the build (see the README's list).
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.debt.ui.DebtInfoPanel
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment

            17 -> { // picks a country or another country entry
                val b = target as CountryRow
                val host = (payload as CountryAdapter).host
                val pickItem = b.item
                when (pickItem) {
                    is CountryItem -> {
                        val cities = (host.fragment as CountryPickerFragment).viewModel()
                        val analytics = cities.analytics
                        if (analytics.enabled) {
                            LayoutInflaterUtils.logEvent("cCountry", null, 6, analytics.tracker)
                        }
                        val items = pickItem.cities
                        // A country with exactly one city selects that city directly when
                        // auto-select is enabled and not blocked, skipping the city list.
                        if (items.size == 1 && cities.autoSelectEnabled && !cities.autoSelectBlocked) {
                            cities.selectedCityId.emit((items[0] as City).id)
                        } else {
                            // The list is built from the current country, with an empty list when
                            // there is none.
                            cities.selectedCountry.emit(pickItem)
                            val current = cities.currentCountry.current() as CountryItem?
                            val list = SharedUtils.buildCityList(
                                if (current != null) arrayListOf(current) else ArrayList(),
                                "",
                                cities.listOptions(),
                            )
                            cities.cityItems.emit(list)
                            cities.query.emit("")
                            // The list and the empty query are emitted before the screen switches,
                            // so the city screen opens with fresh data.
                            cities.screen.emit(PickerScreen.CITIES)
                        }
                    }

                    is OtherCountryItem -> {
                        // Other countries are only reported and emitted, with no auto-select.
                        val providersInRegion = (host.fragment as CountryPickerFragment).viewModel()
                        val analytics = providersInRegion.analytics
                        if (analytics.enabled) {
                            LayoutInflaterUtils.logEvent("cCountry", null, 6, analytics.tracker)
                        }
                        providersInRegion.otherCountry.emit(pickItem)
                    }
                }
            }

}

/*
 * Runs one of four favorite-address actions on an EditFavoriteAddressActivity, picked by actionId
 * when internalizeAll is called. Action 0 opens a meet-points panel that starts at the first point
 * of the view model's order copy. The other actions hand off to the activity's view model.
 */
package unnamed

import androidx.fragment.app.commit
import com.pyaterochka.client.R
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import unnamed.MeetPointsPanelMode.FAVORITE as MeetPointsPanelMode

/** The editor's strings (its own resources) and its view model's favourite, as this file reads them. */
private val EditFavoriteAddressActivity.stringProvider: android.content.Context get() = this
private val AddFavoriteViewModel.orderCopy get() = favorite
private val Template.routeList get() = route

class FavoriteAddressAction(
    private val actionId: Int,
    private val host: EditFavoriteAddressActivity,
) {
    suspend fun internalizeAll() {
        when (actionId) {
            0 -> {
                with(host) {
                    val vm = viewModel
                    val title = stringProvider.getString(R.string.meet_point_hint)
                    val callback = HostCallback(host, 15)

                    // Null when there is no order copy or its route is empty, so the panel opens
                    // with no starting address.
                    val initialCoords = vm.orderCopy
                        ?.routeList
                        ?.firstOrNull()
                        ?.toAddress()

                    val panel = MeetPointsPanel.newInstance(
                        callback,
                        MeetPointsPanelMode,
                        0,
                        initialCoords,
                        title,
                        null,
                        false,
                        true,
                        null,
                        null,
                        false,
                        true
                    )
                    // allowStateLoss lets the commit go ahead after the activity has saved its
                    // state, but then the panel is not restored with it.
                    supportFragmentManager.commit(allowStateLoss = true) {
                        // Container id 0 adds the fragment without placing it in a view container,
                        // and the tag lets it be found later.
                        add(0, panel, "meet_points")
                    }
                }
            }

            1 -> with(host) {
                viewModel.updateName()
            }

            2 -> with(host) {
                viewModel.addTemplate(host)
            }

            else -> with(host) {
                viewModel.submitTemplate()
            }
        }
    }
}

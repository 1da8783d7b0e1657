package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity

/** The trip-editing screen's analytics under the name EditTripCoroutine2 reads it. */
fun EditTripActivity.getAnalytics(): TripEditInteractor = analytics

/** The screen's strings under the name EditTripCoroutine2 reads them (strings()). */
fun EditTripActivity.getStringManager(): LocalizedStringResolver = strings()

/** The edit-trip footer panel's binding under the name EditTripScrollRunnable casts it to. */
typealias PanelBinding = FooterPanelBinding

/** A snackbar whose body is a MultiActionFunction2 kind (EditTripCallback 3: kind 15 fills the builder from the save's answer). */
fun BaseActivity.showSnackbar(body: MultiActionFunction2): com.google.android.material.snackbar.Snackbar? = showSnackbar { builder: SnackDatasetBuilder -> body(builder) }

/** EditTripScrollRunnable's names: the footer panel's list, the tariffs' selection, and its check that the screen still shows. */
val FooterPanelBinding.recyclerView get() = servicesList
val TariffsAdapter.selectedItem get() = selectedTariff
fun EditTripActivity.showProgress(): Boolean = !isFinishing

package com.priravik.priravik.feature.address_text_search

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pyaterochka.client.R
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import unnamed.Address
import unnamed.AddressFieldState
import unnamed.Failure
import unnamed.Success
import unnamed.MapZoomControlsBinding
import unnamed.PickOnMapDataset
import unnamed.SearchMapCallback
import unnamed.moveCamera
import unnamed.toMapPoint

/*
 * AddressMapSearchFragment's handlers of its view models' states and of its buttons (written from the
 * screen's calls; what each does is inferred from its name and the views it has).
 */

/** The picked address under the marker: its text and city on the marker's label. */
internal fun AddressMapSearchFragment.handleAddressState(state: AddressFieldState) {
    binding.mmvMarker.updateTexts(state.address, state.hint)
}

/**
 * the address under the marker (the map's centre, looked up as the search screen's map does) goes to the
 * address panel (first-commit SearchMapCallback 0), whose button confirms it, or the lookup's error.
 */
internal suspend fun AddressMapSearchFragment.showCenterAddress() {
    val center = map?.map?.cameraPosition?.target ?: return
    val found = AddressSearchActivity.lookUpPlace(requireContext(), sharedViewModel.currentPointIndex(), center)
    if (view == null) return
    SearchMapCallback(this, 0).invoke(((found as? Success)?.value as? Address) to (found as? Failure)?.error)
}

/** The geocoding spinner (the first of the pair). */
internal fun AddressMapSearchFragment.handleProgressState(progress: Pair<Boolean, Boolean>) {
    binding.pbMapProgress.visibility = if (progress.first) View.VISIBLE else View.GONE
}

/** A picked address closes the search screen with it. */
internal fun AddressMapSearchFragment.handleCloseEvent(result: Intent) {
    val activity = activity ?: return
    activity.setResult(Activity.RESULT_OK, result)
    activity.finish()
}

/** The hint to allow the location shows while the user's location can't be had. */
internal fun AddressMapSearchFragment.handleLocationState(available: Boolean) {
    binding.zoomControls.locationHintGroup.visibility = if (available) View.GONE else View.VISIBLE
}

internal fun AddressMapSearchFragment.handleCameraState(target: LatLng) {
    map?.moveCamera(target)
}

internal fun AddressMapSearchFragment.handleZoomState(step: Float) {
    map?.map?.animateCamera(CameraUpdateFactory.zoomBy(step.toDouble()))
}

/** The zoom-to-route button shows only when the route has more than one point. */
internal suspend fun AddressMapSearchFragment.observeRouteButton(controls: MapZoomControlsBinding) {
    controls.bZoomToRoute.visibility = if (sharedViewModel.pointsCount > 1) View.VISIBLE else View.GONE
}

/** Tells why the location is asked for; [onDenied] runs when the user declines. */
internal fun AddressMapSearchFragment.showLocationPermissionDialog(onDenied: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setTitle(stringProvider.getString(R.string.LocationPermissionInfoTitle))
        .setMessage(stringProvider.getString(R.string.LocationPermissionDeniedInfoSubtitle))
        .setPositiveButton(stringProvider.getString(R.string.Ok), null)
        .setOnDismissListener { onDenied() }
        .show()
}

internal fun AddressMapSearchFragment.handleLocationPermissionDenied() {
    // The location hint shows (first-commit SearchMapCallback 5).
    SearchMapCallback(this, 5).invoke(true)
}

/** The map opens on the point handed over by the search screen, when it has coordinates. */
internal fun AddressMapSearchFragment.handleMapOptions(options: PickOnMapDataset) {
    val location = options.address?.address?.location ?: return
    if (location.latitude == null || location.longitude == null) return
    map?.moveCamera(location.toMapPoint())
}

internal fun AddressMapSearchFragment.moveToCurrentPositionClicked() {
    mapViewModel.requestLocation("AddressMapSearchFragment")
}

/** Fits the camera to the route's picked points (the first and second address). */
internal fun AddressMapSearchFragment.moveToRouteClicked() {
    val points = listOfNotNull(sharedViewModel.firstAddress, sharedViewModel.secondAddress)
        .mapNotNull { it.location }
        .filter { it.latitude != null && it.longitude != null }
        .map { it.toMapPoint() }
    val controller = map ?: return
    when {
        points.size > 1 -> controller.map.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.Builder().includes(points).build(), 100))
        points.size == 1 -> controller.moveCamera(points[0])
    }
}

/** Back is tracked and leaves the map for the text search below it (first-commit SearchMapCallback 9: the graph's start is the text search). */
internal fun AddressMapSearchFragment.handleBackPressed() {
    SearchMapCallback(this, 9).invoke(null)
}

package com.priravik.priravik.feature.edittrip

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import unnamed.AppInfoProvider
import unnamed.CommonUtils
import unnamed.DataFlow
import unnamed.EditTripViewModel
import unnamed.OrderRepository
import unnamed.RouteServices
import unnamed.TripsListener
import unnamed.buildConfiguration

/** The fragment manager the route binders open their dialogs and results through (EditTripActivity.initViews). */
internal fun EditTripActivity.routeServices(): RouteServices = supportFragmentManager

/** The build's facts the footer reads its route and brand switches from. */
internal fun EditTripActivity.appConfig(): AppInfoProvider = buildConfiguration()

/** The orders' repository whose changes the screen follows (held untyped in EditTripViewModel, which builds before it). */
internal val EditTripViewModel.repository: OrderRepository get() = changesSource as OrderRepository

/** The flow the screen collects, as the repository hands it. */
@Suppress("UnusedReceiverParameter")
internal fun CommonUtils.Companion.asFlow(flow: Flow<*>): DataFlow = flow

/** The trips each time the repository reloads them (its listeners' onTripsChanged), while collected. */
internal val OrderRepository.changes: Flow<List<*>?>
    get() = callbackFlow {
        val listener = object : TripsListener {
            override fun onTripsChanged(trips: List<*>?) {
                trySend(trips)
            }
        }
        addListener(listener, true)
        awaitClose { removeListener(listener) }
    }

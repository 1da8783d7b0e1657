/*
 * Kind 2 of SplashRouteContinuation (point details loading), which nothing in the tree constructs and
 * whose PointDetailsViewModel and StateSource stand nowhere (18:00 DECISION 2), moved here verbatim
 * with its constructor; the when keeps its else. Left out of the build. Kind 1 (open the order or service screen)
 * is back in SplashRouteContinuation (s21/order-a).
 */
package unnamed

import unnamed.Success as SuccessResult
import unnamed.Address as AddressPoint
import unnamed.ParcelableRouteAddress as ParcelableAddressPoint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withStarted
import com.pyaterochka.client.R
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

    constructor(
        viewModel: PointDetailsViewModel,
        source: StateSource,
        loadPoint: Boolean,
        point: AddressPoint,
    ) : this(2, loadPoint, viewModel, source, point)

            // Point details loading
            2 -> {
                val viewModel = owner as PointDetailsViewModel
                viewModel.initialState.post(firstValue(first as StateSource))
                viewModel.extraState.post(viewModel.dataSource.currentValue())
                if (flag) {
                    viewModel.pointState.post(viewModel.loadPoint(second as AddressPoint))
                }
            }

/*
 * Case 2 of UiUpdateConsumer (resuming a CancellableCoroutine, a copy of kotlinx.coroutines' channel
 * coroutine), which nothing in the tree constructs (18:00 DECISION 2), moved here verbatim from onChanged. A library
 * copy (lifecycle's FlowLiveDataConversions.asFlow observer, checked with javap); the else case (the
 * trips screen's list or empty state) is back in UiUpdateConsumer. Left out of the build.
 */
package unnamed

import coil.ImageLoader as DefaultImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.mukeshsolanki.OtpView
import unnamed.CodeInputBinding as CodeBlockBinding
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.tools.StringExtension

            // The value is passed on as it arrives, including null.
            2 -> {
                (target as CancellableCoroutine).resume(value)
            }


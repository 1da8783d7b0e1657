/*
 * Case 2 of UiUpdateConsumer (resuming a CancellableCoroutine, a copy of kotlinx.coroutines' channel
 * coroutine), which nothing in the tree constructs (18:00 DECISION 2), moved here verbatim from onChanged;
 * the when keeps its else. Left out of the build.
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

            // s6-order-b (DECISION 2): the else case (TripsFragment's list/empty state), which nothing constructs
            // (TripsFragment builds no UiUpdateConsumer; its EmptyStateBinding/ContentStateBinding/getViewModel stand nowhere)
            else -> {
                target as TripsFragment
                // Here the value must be a non-null Boolean, and null fails this cast.
                value as Boolean
                // True shows the list and plays the animation in the content state. False hides
                // the list, shows the empty state with its own animation view, and asks for a
                // refresh.
                if (value) {
                    (target.binding.refreshLayout as SwipeRefreshLayout).visibility = View.VISIBLE
                    ((target.binding.emptyState as EmptyStateBinding).root as LinearLayout)
                        .visibility = View.GONE
                    val lottieAnimationView =
                        (target.binding.contentState as ContentStateBinding).animation as LottieAnimationView
                    // A null animation name is passed on as "".
                    val name =
                        target
                            .getViewModel()
                            .animationName
                            .value as String?
                    target.showEmptyAnimation(
                        lottieAnimationView, name ?: ""
                    )
                } else {
                    (target.binding.refreshLayout as SwipeRefreshLayout).visibility = View.GONE
                    ((target.binding.emptyState as EmptyStateBinding).root as LinearLayout)
                        .visibility = View.VISIBLE
                    val lottieAnimationView =
                        (target.binding.emptyState as EmptyStateBinding).animation as LottieAnimationView
                    val name =
                        target
                            .getViewModel()
                            .animationName
                            .value as String?
                    target.showEmptyAnimation(
                        lottieAnimationView, name ?: ""
                    )
                    // A refresh is requested only when the list is hidden, never when content is
                    // shown.
                    val viewModel = target.getViewModel()
                    viewModel.refresher.refresh(viewModel)
                }
            }

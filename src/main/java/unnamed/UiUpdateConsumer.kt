/*
 * Renders each observed value onto one of several screens, picked by the screenId given at
 * construction: a driver-confirmation activity, a code-confirmation fragment, a route point view
 * or the trips list fragment. onChanged casts both the target and the incoming value to the types
 * that screen expects, so each observer instance must be built with a matching target and fed
 * matching values. For confirmation items it draws a cached logo at once and, on a cache miss,
 * falls back to an asynchronous coil request. The trips branch switches between list and empty
 * state and picks which Lottie view gets the animation. Extension properties at the end give the
 * trips binding's views the names that branch reads.
 */
package unnamed

import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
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
import unnamed.CallbackDispatcher3
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.tools.StringExtension
import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.FragmentTripsBinding

/**
 * target and screenId are fixed per instance: screenId 0 needs a ConfirmDriverActivity, 1 a
 * CreateKasproConfirmCodeFragment, 3 a RoutePointView and any other number a TripsFragment. Any
 * other pairing makes the cast in onChanged throw ClassCastException.
 */
class UiUpdateConsumer(val target: Any, val screenId: Int) : androidx.lifecycle.Observer<Any?> {

    /**
     * Each call re-renders that part of the screen from the value alone, and nothing is kept
     * between calls, so the latest value decides what is shown.
     */
    override fun onChanged(value: Any?) {
        when (screenId) {
            0 -> {
                val activity = target as ConfirmDriverActivity
                // A value that is not a ConfirmItem throws here. A null value gives a null type
                // below and so finishes the activity, as does any type other than DRIVER or CAR.
                val item = value as ConfirmItem?
                when (item?.type) {
                    ConfirmItemType.DRIVER -> {
                        val driverItem = runCatching { item as? DriverConfirmItem }.getOrNull()
                        // For a driver the screen is filled in this order: the title with its
                        // logo, its content description, the optional note, the photo, then the
                        // confirmation code block. The code block is shown only when the code
                        // value is non-blank, and its item count is the code length capped at 6:
                        // "1234" gives 4, an eight-digit code gives 6 and a missing code gives 0.
                        if (driverItem != null) {
                            val loader = activity.imageLoader()
                            // A missing rating or logo becomes an empty string, which takes the
                            // else branch below and sets the title without a logo.
                            val logo = driverItem.rating()?.logo ?: ""
                            val logoText = logo.toString()
                            if (logoText.isNotBlank()) {
                                // Take the logo from the memory cache first, then from the disk cache
                                val bitmap = runCatching {
                                    val key = logo.toString()
                                    if (key.isNotBlank()) {
                                        val cachedLoader = loader
                                        // A memory miss falls through to the disk snapshot's file
                                        // path. With no disk cache or no snapshot the path is
                                        // empty and BitmapFactory.decodeFile returns null, and
                                        // runCatching turns any exception into null.
                                        cachedLoader.memoryCache?.get(MemoryCache.Key(key))?.bitmap
                                            ?: BitmapFactory.decodeFile(
                                                cachedLoader.diskCache?.openSnapshot(key)?.use { it.data.toFile().path } ?: ""
                                            )
                                    } else {
                                        null
                                    }
                                }.getOrNull()
                                // The title is set right away, with the cached logo or with null,
                                // so the text appears before any network load finishes.
                                runCatching {
                                    (activity.binding.infoText as TextView).setText(
                                        driverItem.buildTitle(activity, bitmap), TextView.BufferType.SPANNABLE
                                    )
                                }
                                // Only a miss in both caches starts a request; a hit has already
                                // been drawn into the title above.
                                if (bitmap == null) {
                                    runCatching {
                                        if (logo.toString().isNotBlank()) {
                                            val builder = ImageRequest.Builder(activity)
                                            builder.data(logo)
                                            // Storing the result under the logo string lets the
                                            // memory lookup above hit on a later update with the
                                            // same logo.
                                            builder.memoryCacheKey(logo.toString())
                                            builder.tag(logo.toString())
                                            // The request's result goes to this target. enqueue
                                            // returns at once, so the title keeps its logo-less
                                            // form until the target acts.
                                            builder.target(CallbackDispatcher3(loader, loader, activity, driverItem, 6))
                                            builder.defaults(loader.defaults)
                                            val request = builder.build()
                                            loader.enqueue(request)
                                        } else {
                                            (activity.binding.infoText as TextView).setText(
                                                driverItem.buildTitle(activity, null), TextView.BufferType.SPANNABLE
                                            )
                                        }
                                    }.onFailure { e ->
                                        AppLog.logError(loader, e)
                                        // If building or enqueueing the request throws, the error
                                        // is logged and the title is set again without a logo.
                                        runCatching {
                                            (activity.binding.infoText as TextView).setText(
                                                driverItem.buildTitle(activity, null), TextView.BufferType.SPANNABLE
                                            )
                                        }
                                    }
                                }
                            } else {
                                // With no logo at all, the title is built with a null bitmap.
                                runCatching {
                                    (activity.binding.infoText as TextView).setText(
                                        driverItem.buildTitle(activity, null), TextView.BufferType.SPANNABLE
                                    )
                                }
                            }
                            (activity.binding.infoText as TextView).contentDescription =
                                driverItem.buildTitle(activity, null)
                            // A null note leaves the note view's visibility and text as earlier
                            // updates left them; only a present note makes the view visible.
                            driverItem.noteHtml?.let { note ->
                                (activity.binding.noteText as TextView).visibility = View.VISIBLE
                                (activity.binding.noteText as TextView).text =
                                    StringExtension.fromHtml(note)
                            }
                            val photoUrl = driverItem.photo?.url
                            // With a photo URL the photo view is loaded and the listener gets both
                            // the photo and logo views. Without one, the photo is hidden and the
                            // logo shown in its place.
                            if (!photoUrl.isNullOrBlank()) {
                                val photoLoader = activity.imageLoader()
                                val url = driverItem.photo?.url
                                val photoView = activity.binding.photoImage as ShapeableImageView
                                val builder = ImageRequest.Builder(photoView.context)
                                builder.data(url)
                                builder.memoryCacheKey(url?.toString())
                                builder.tag(url?.toString())
                                // ViewSizeResolver waits for the photo view's measured size, so
                                // the image is decoded at the view's size rather than at the
                                // source size.
                                builder.size(ViewSizeResolver(photoView))
                                builder.target(photoView)
                                val photo = activity.binding.photoImage as ShapeableImageView
                                val logoView = activity.binding.logoImage as LogoImageVIew
                                builder.listener(
                                    ImageVisibilityListener(photo, logoView, logoView, photo, photo, logoView, 0)
                                )
                                val request = builder.build()
                                photoLoader.enqueue(request)
                            } else {
                                (activity.binding.photoImage as ShapeableImageView).visibility = View.INVISIBLE
                                (activity.binding.logoImage as LogoImageVIew).visibility = View.VISIBLE
                            }
                            ((activity.binding.codeBlock as CodeBlockBinding).container as ConstraintLayout)
                                .setVisible(
                                    !driverItem.confirmCode?.value.isNullOrBlank()
                                )
                            ((activity.binding.codeBlock as CodeBlockBinding).otpView as OtpView)
                                .setItemCount(
                                    Math.min(
                                        driverItem.confirmCode
                                            ?.value
                                            ?.length
                                            ?: 0, 6
                                    )
                                )
                            ((activity.binding.codeBlock as CodeBlockBinding).otpView as OtpView)
                                .setText(driverItem.confirmCode?.value)
                            ((activity.binding.codeBlock as CodeBlockBinding).hintText as TextView)
                                .text = driverItem.confirmCode?.hint
                        }
                    }
                    // The statements after the carItem check run for every CAR-typed item, even
                    // when the cast gives null: they hide the photo, show the logo and hide the
                    // code block.
                    ConfirmItemType.CAR -> {
                        val carItem = runCatching { item as? CarConfirmItem }.getOrNull()
                        if (carItem != null) {
                            val loader = activity.imageLoader()
                            // A missing link anywhere in this chain gives a null logo, which is
                            // handled like a blank one.
                            val logo = carItem.carInfo?.details?.model?.logo
                            val logoText = logo?.toString()

                            // The "#plate#" placeholder of the description is replaced by the plate number
                            fun showCarDescription(bitmap: Bitmap?) {
                                // The visible text and its content description both come from the
                                // same built description, so they stay in step.
                                val text = carItem.buildDescription(activity, bitmap)
                                (activity.binding.infoText as TextView).text = text
                                val infoView: View = activity.binding.infoText as TextView
                                val plate = carItem.carInfo
                                    ?.details
                                    ?.model
                                    ?.plates
                                    ?.firstOrNull()
                                    ?.number
                                    ?: ""
                                // For example, a description "Car #plate#" with first plate number
                                // "A123" gets the content description "Car A123". With no plates
                                // the placeholder is simply removed, giving "Car ".
                                infoView.contentDescription = text.toString().replace("#plate#", plate, false)
                            }

                            if (!logoText.isNullOrBlank()) {
                                // Take the logo from the memory cache first, then from the disk cache
                                val bitmap = runCatching {
                                    val key = logo?.toString()
                                    if (!key.isNullOrBlank()) {
                                        val cachedLoader = loader
                                        // This is the same two-level cache lookup as in the driver
                                        // branch, keyed by the model logo string.
                                        cachedLoader.memoryCache?.get(MemoryCache.Key(key))?.bitmap
                                            ?: BitmapFactory.decodeFile(
                                                cachedLoader.diskCache?.openSnapshot(key)?.use { it.data.toFile().path } ?: ""
                                            )
                                    } else {
                                        null
                                    }
                                }.getOrNull()
                                runCatching {
                                    showCarDescription(bitmap)
                                }
                                // On a cache miss the description is already shown without a logo,
                                // and the request below passes the car item and the activity to
                                // its target.
                                if (bitmap == null) {
                                    runCatching {
                                        val key = logo?.toString()
                                        if (!key.isNullOrBlank()) {
                                            val builder = ImageRequest.Builder(activity)
                                            builder.data(logo)
                                            builder.memoryCacheKey(logo?.toString())
                                            builder.tag(logo?.toString())
                                            builder.target(CallbackDispatcher3(loader, loader, carItem, activity, 5))
                                            builder.defaults(loader.defaults)
                                            val request = builder.build()
                                            loader.enqueue(request)
                                        } else {
                                            showCarDescription(null)
                                        }
                                    }.onFailure { e ->
                                        AppLog.logError(loader, e)
                                        // A failure while starting the request is logged, and the
                                        // description is shown again without a logo.
                                        runCatching {
                                            showCarDescription(null)
                                        }
                                    }
                                }
                            } else {
                                runCatching {
                                    showCarDescription(null)
                                }
                            }
                        }
                        (activity.binding.photoImage as ShapeableImageView).visibility = View.INVISIBLE
                        (activity.binding.logoImage as LogoImageVIew).visibility = View.VISIBLE
                        ((activity.binding.codeBlock as CodeBlockBinding).container as ConstraintLayout)
                            .setVisible(false)
                    }
                    else -> activity.finish()
                }
            }
            // A null value sets the message to empty text; a value of any other type fails the
            // cast.
            1 -> {
                ((target as CreateKasproConfirmCodeFragment).binding.messageText as AppCompatTextView).text =
                    value as CharSequence?
            }
            // A null Boolean hides the chip.
            3 -> {
                (target as RoutePointView).setChipVisibleOrNot(
                    value as Boolean?
                )
            }
            else -> {
                // This bare cast makes Kotlin smart-cast target to TripsFragment for the rest of
                // the branch. The next line does the same for value, which must be a non-null
                // Boolean because null fails the cast.
                target as TripsFragment
                value as Boolean
                // true shows the refresh layout and hides the empty state, and the animation goes
                // to the content state's view.
                if (value) {
                    (target.binding.refreshLayout as SwipeRefreshLayout).visibility = View.VISIBLE
                    ((target.binding.emptyState as EmptyStateBinding).root as LinearLayout)
                        .visibility = View.GONE
                    // contentState.animation here resolves to the extension that looks up
                    // contentAnimation under the fragment's root, not to the empty layout's icon.
                    val lottieAnimationView =
                        target.binding.contentState.animation as LottieAnimationView
                    val name =
                        target
                            .getViewModel()
                            .animationName
                            .value
                    // A null animation name is passed on as an empty string.
                    target.showEmptyAnimation(
                        lottieAnimationView, name ?: ""
                    )
                } else {
                    (target.binding.refreshLayout as SwipeRefreshLayout).visibility = View.GONE
                    ((target.binding.emptyState as EmptyStateBinding).root as LinearLayout)
                        .visibility = View.VISIBLE
                    // In the empty case the animation goes to the empty layout's icon instead.
                    val lottieAnimationView =
                        (target.binding.emptyState as EmptyStateBinding).animation as LottieAnimationView
                    val name =
                        target
                            .getViewModel()
                            .animationName
                            .value
                    target.showEmptyAnimation(
                        lottieAnimationView, name ?: ""
                    )
                    // Only the empty case asks the view model's refresher to reload, passing it
                    // the view model itself.
                    val viewModel = target.getViewModel()
                    viewModel.refresher.refresh(viewModel)
                }
            }
        }
    }
}

/** The screen's image loader: the app's coil singleton. */
private fun ConfirmDriverActivity.imageLoader(): ImageLoader = coil.Coil.imageLoader(this)


/** The trips screen's states under the names the else branch reads: its list's refresh layout, the empty
 * state (empty_layout: its icon the animation) and the content state's animation (fragment_trips' contentAnimation). */
private typealias EmptyStateBinding = EmptyLayoutBinding
/**
 * This alias gives the content state's animation extension its own receiver type. animation
 * therefore resolves to the icon on the empty binding and to contentAnimation on the trips
 * binding.
 */
private typealias ContentStateBinding = FragmentTripsBinding
private val FragmentTripsBinding.refreshLayout get() = tripsRefresh
private val FragmentTripsBinding.emptyState get() = emptyLayout
/**
 * contentState is the trips binding itself; the property exists only to select the
 * contentAnimation lookup below.
 */
private val FragmentTripsBinding.contentState get() = this
private val EmptyStateBinding.animation get() = icon
/**
 * The view is looked up by id under the root on every access, and the caller casts the result to
 * LottieAnimationView.
 */
private val ContentStateBinding.animation get() = root.findViewById<LottieAnimationView>(R.id.contentAnimation)

/*
 * Applies three kinds of data to a meet points panel, chosen by tag. Tag 0 shows or hides a status
 * view from a nullable Boolean. Tag 1 loads a photo by URL with coil, or shows a resource image
 * when there is no URL or the request setup throws. Any other tag fills the meet points list with
 * a single-select adapter, or hides and clears the list when it is empty. showFallback ends each
 * photo attempt that never reaches the loader, and the private extensions below map the names used
 * here onto the binding, the component and coil's builder.
 */
package unnamed

import coil.request.ImageRequest
import android.view.Gravity
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.tools.ui.PaddingItemDecoration
import unnamed.SpacingDecoration as EdgeSpacingDecoration

class MeetPointsPanelHandler(
        val panel: MeetPointsPanel,
        val tag: Int,
) : Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        when (tag) {
            0 -> with(panel) { ViewUtils.setVisible(binding.statusView, data as Boolean?) }
            1 -> with(panel) {
                val data = data as PictureUrlOrResource?
                if (binding.photoContainer.isGone) {
                    return
                }

                // The photo and its spinner are shown before any work starts; showFallback hides
                // the spinner when no request is sent.
                binding.photoView.isVisible = true
                binding.photoProgress.isVisible = true

                val imageLoader = provideImageLoader()
                val context = requireContext()
                runCatching {
                    val url = data?.url
                    // A null or blank URL skips the loader. A resource id of 0 counts as no
                    // resource, so with no URL and id 0, takeIf gives null and the photo view is
                    // hidden.
                    if (!url.isNullOrBlank()) {
                        ImageRequest.Builder(context)
                            .apply {
                                model = url
                                // The URL itself serves as both the memory and the disk cache key,
                                // so the same URL maps to the same cache entries.
                                memoryCacheKey = url
                                diskCacheKey(url)
                                listener = MeetPointsCallback(imageLoader, imageLoader, panel, data)
                                prepare()
                            }
                            .build()
                            .let {
                                imageLoader.enqueue(it)
                            }
                    } else {
                        showFallback(data?.resourceId?.takeIf { it != 0 })
                    }
                }
                    .onFailure { cause ->
                        AppLog.logError(imageLoader, cause)
                        // The fallback runs in its own runCatching, so a second failure is dropped
                        // instead of being thrown from invoke.
                        runCatching {
                            showFallback(data?.resourceId?.takeIf { it != 0 })
                        }
                    }
            }
            else -> with(panel) {
                // This is an unchecked cast: data that is not a List throws when it is used, and a
                // List holding non-String elements throws when it is read.
                val items = data as List<String>
                val text = binding.meetPointInput.text?.toString()

                if (items.isEmpty()) {
                    binding.meetPointsList.isGone = true
                    binding.meetPointsList.adapter = null
                } else {
                    binding.meetPointsList.isGone = false
                    // Setup runs only while no adapter is set; the decorations, kept when an empty
                    // list clears the adapter, are added once, and the layout listener removes
                    // itself. Later non-empty lists keep the existing adapter.
                    if (binding.meetPointsList.adapter == null) {
                        // A null input text becomes "", so the index is that of the first matching
                        // item, or -1 when no item matches. It is passed to the adapter as its
                        // selected position.
                        val index = items.indexOf(text.orEmpty())
                        // Each item gets its position as a string id, so ["Gate", "Lobby"] gets
                        // the ids "0" and "1".
                        val itemsWithIndexes = items.mapIndexed { position, s -> InputItem(position.toString(), s) }

                        SingleSelectAdapter(index, itemsWithIndexes).apply {
                            callbacks = MeetPointsCallback(panel, this, 5, false)

                            if (panel.binding.meetPointsList.itemDecorationCount == 0) {
                            // The 16 dp padding and 8 dp end spacing are converted to pixels with
                            // the context's display density.
                            16.dpToPxInt(requireContext())
                                .let {
                                    panel.binding.meetPointsList.addItemDecoration(
                                        PaddingItemDecoration(1, it, it)
                                    )
                                }

                            8.dpToPxInt(requireContext())
                                .let {
                                    panel.binding.meetPointsList.addItemDecoration(EdgeSpacingDecoration(it, Gravity.END))
                                }
                            }

                            panel.binding.meetPointsList.adapter = this

                            panel.binding.meetPointsList.addOnLayoutChangeListener(MeetPointsLayoutListener(panel, index, 1))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the given drawable, or hides the photo view when resourceId is null; in both cases the
     * spinner is hidden.
     */
    private fun showFallback(resourceId: Int?) {
        panel.binding.apply {
            if (resourceId != null) {
                photoView.setImageResource(resourceId)
            } else {
                photoView.isGone = true
            }
            photoProgress.isGone = true
        }
    }
}

// The panel's views and the photo request under the names above: the status is the panel's progress,
// the photo's container its image container, the input its comment field; the photo, its progress and the meet
// points list are views of the layout; the request's fields are coil's builder calls (as ObserverDispatcher's).
private val FragmentMeetPointBinding.statusView get() = progressView
private val FragmentMeetPointBinding.photoContainer get() = imageContainer
private val FragmentMeetPointBinding.meetPointInput get() = etMessage
private val FragmentMeetPointBinding.photoView: android.widget.ImageView get() = root.findViewById(com.pyaterochka.client.R.id.photoView)
private val FragmentMeetPointBinding.photoProgress: View get() = root.findViewById(com.pyaterochka.client.R.id.photoProgress)
private val FragmentMeetPointBinding.meetPointsList: androidx.recyclerview.widget.RecyclerView get() = root.findViewById(com.pyaterochka.client.R.id.meetPointsList)
/**
 * Takes the image loader from the panel's generated component; the casts throw if the component or
 * the provided object is of another type.
 */
private fun MeetPointsPanel.provideImageLoader() = (generatedComponent() as FragmentComponentImpl).appComponent.imageLoaderProvider.get() as coil.ImageLoader
/**
 * These properties are write-only in effect: setting one forwards to data, memoryCacheKey or
 * listener, and reading one always gives null.
 */
private var ImageRequest.Builder.model: Any?
    get() = null
    set(value) { data(value) }
private var ImageRequest.Builder.memoryCacheKey: String?
    get() = null
    set(value) { memoryCacheKey(value) }
private var ImageRequest.Builder.listener: ImageRequest.Listener?
    get() = null
    set(value) { listener(value) }
/**
 * Returns the same builder unchanged, so it can sit inside the apply chain.
 */
private fun ImageRequest.Builder.prepare() = this

/*
 * Observes the favorites screen's live values; kind fixes which stream an instance handles and how
 * the incoming value is cast. Kind 0 switches between the list and the sign-in prompt and plays
 * the matching animation in the view model's language. Kind 1 sets up the list on its first value,
 * then diffs each new list into FavoritesAdapter and launches a follow-up coroutine. Kind 2 gates
 * pull-to-refresh and the adapter's initialized flag, and any other kind shows or hides the
 * offline banner. Every branch reads views through fragment.binding and the extension properties
 * below, so the fragment's view must exist when a value arrives.
 */
package unnamed

import unnamed.FavoritesScreenCallbacks
import unnamed.ViewUtils as ViewVisibility
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.pyaterochka.client.R
import com.priravik.feature.widget.RecyclerViewEmptySupport
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import java.util.ArrayList
import java.util.Objects
import unnamed.EmptyLayoutBinding as EmptyStateViews
import kotlin.Triple

/**
 * One observer per stream: kind is fixed at construction and decides both the branch and the type
 * that t is cast to.
 */
class FavoritesChangeObserver(val fragment: FavoritesFragment, val kind: Int) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val it = t as Boolean
                if (it) { // Content
                    (fragment.binding.refreshLayout as SwipeRefreshLayout).visibility = View.VISIBLE
                    fragment.binding.grpError.first.visibility = View.GONE

                    // The empty-state animation is started together with the content, so it is
                    // already running whenever the list falls back to its empty view.
                    val animation = (fragment.binding.grpEmpty as EmptyStateViews).emptyAnimation as LottieAnimationView
                    val language = fragment.viewModel.language.value as String?
                    fragment.playAnimation(animation, language ?: "")
                } else { // Error placeholder
                    (fragment.binding.refreshLayout as SwipeRefreshLayout).visibility = View.GONE
                    fragment.binding.grpError.first.visibility = View.VISIBLE

                    val animation = fragment.binding.grpError.third as LottieAnimationView
                    val language = fragment.viewModel.language.value as String?
                    fragment.playAnimation(animation, language ?: "")
                }
            }
            1 -> {
                // The pair holds the new list first and an optional selected position second.
                val pair = t as Pair<*, *>
                var notify = true

                // The adapter is null only before the first list arrives, so this setup runs once
                // per view.
                if ((fragment.binding.favorites as RecyclerViewEmptySupport).adapter == null) {
                    (fragment.binding.refreshLayout as SwipeRefreshLayout).setColorSchemeResources(R.color.Accent)
                    val recyclerViewEmptySupport = fragment.binding.favorites as RecyclerViewEmptySupport
                    recyclerViewEmptySupport.layoutManager = LinearLayoutManager(recyclerViewEmptySupport.context)
                    recyclerViewEmptySupport.emptyView =
                        (fragment.binding.grpEmpty as EmptyStateViews).emptyContainer as LinearLayout
                    recyclerViewEmptySupport.emptyViewEnabled = true
                    // The adapter starts empty; the real items arrive through the diff below.
                    recyclerViewEmptySupport.adapter = FavoritesAdapter(
                        Objects.requireNonNull(
                            fragment.requireContext()
                        ),
                        emptyList<Any?>(),
                        FavoritesScreenCallbacks(
                            fragment,
                            16
                        )
                    )
                }
                val adapter = (fragment.binding.favorites as RecyclerViewEmptySupport).adapter

                if ((adapter as? FavoritesAdapter) != null) {
                    (fragment.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                    val adapter2 = (fragment.binding.favorites as RecyclerViewEmptySupport).adapter
                    val favoritesAdapter: FavoritesAdapter? = if (adapter2 is FavoritesAdapter) adapter2 else null

                    if (favoritesAdapter != null) {
                        val list = pair.first as List<*>
                        // A full rebind is skipped when a non-empty list keeps its selected position
                        if (favoritesAdapter.items.size != 0 && (favoritesAdapter.items.size == 0 || !list.isEmpty())) {
                            val position = pair.second as Int?
                            if (position != null && position == favoritesAdapter.pendingPosition) {
                                notify = false
                            }
                        }
                        val newItems = ArrayList(list)
                        val position = pair.second as Int?
                        favoritesAdapter.pendingPosition = position ?: -1
                        val attachHelper = favoritesAdapter.attachHelper
                        // The helper is detached while the items change and reattached to the
                        // adapter's recycler view once the updates are dispatched.
                        attachHelper.attachToRecyclerView(null)
                        // The cached position and section markers are reset to -1, so nothing
                        // carries over from the previous list.
                        favoritesAdapter.lastPosition = -1
                        favoritesAdapter.lastTripsSection = Pair(-1, null)
                        favoritesAdapter.lastAddressSection = Pair(-1, null)
                        FavoritesAdapter.prepareItems(newItems)
                        // The diff must run while adapter.items still holds the old list, which is
                        // why the assignment comes after it; moves are not detected.
                        val diffResult = DiffUtil.calculateDiff(FavoritesDiffCallback(favoritesAdapter.items, newItems), false)
                        favoritesAdapter.items = newItems
                        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(favoritesAdapter))
                        attachHelper.attachToRecyclerView(favoritesAdapter.recyclerView)
                        if (notify) {
                            // The full notify rebinds every row after the diff was dispatched,
                            // replacing its item-level updates.
                            favoritesAdapter.notifyDataSetChanged()
                        }
                        // The coroutine runs after the new items are in place and gets both the
                        // fragment and the adapter.
                        CoroutineLauncher.launchDefault(
                            fragment,
                            null,
                            null,
                            SuspendBlock(
                                fragment,
                                favoritesAdapter,
                                null,
                                18
                            ),
                            3
                        )
                    }
                }
            }
            2 -> {
                val it = t as Boolean
                (fragment.binding.refreshLayout as SwipeRefreshLayout).isEnabled = it
                val adapter3 = (fragment.binding.favorites as RecyclerViewEmptySupport).adapter

                // The flag is set only when the list already holds a FavoritesAdapter; before kind
                // 1's first value there is none.
                val favoritesAdapter2 = if (adapter3 is FavoritesAdapter) adapter3 else null
                if (favoritesAdapter2 != null) {
                    favoritesAdapter2.initialized = it
                }
            }
            else -> {
                val it = t as Boolean
                if (it) {
                    // The entrance animation runs only when the banner is not already visible, so
                    // repeated true values do not restart it.
                    if ((fragment.binding.networkStateLayout as TextAccentButton).visibility != View.VISIBLE) {
                        (fragment.binding.networkStateLayout as TextAccentButton).alpha = 0.0f
                        val networkStateLayout: View = fragment.binding.networkStateLayout as TextAccentButton
                        val context: Context = fragment.requireContext()
                        // The banner starts transparent and 24 dp lower, then fades in and slides
                        // up to its place over 350 ms.
                        networkStateLayout.translationY = UiUtils.dpToPx(24, context) * 1.0f
                        ViewVisibility.setVisible(
                            fragment.binding.networkStateLayout as TextAccentButton,
                            true,
                            6
                        )
                        (fragment.binding.networkStateLayout as TextAccentButton).animate().cancel()
                        (fragment.binding.networkStateLayout as TextAccentButton).animate().alpha(1.0f).translationY(0.0f)
                            .setDuration(350L).start()
                    }
                } else {
                    // Hiding happens at once, with no exit animation.
                    ViewVisibility.setVisible(fragment.binding.networkStateLayout as TextAccentButton, false, 6)
                }
            }
        }
    }
}

/** The screen's empty state (its emptyLayout) under the names kinds 0/1 read. */
private val FavoritesBinding.grpEmpty get() = emptyLayout

/**
 * The empty state's icon view holds the animation that kind 0 plays.
 */
private val EmptyStateViews.emptyAnimation get() = icon

/** The list's animated empty view switch (set with its empty view). */
private var RecyclerViewEmptySupport.emptyViewEnabled
    get() = customEmptyViewAnimate
    set(value) { customEmptyViewAnimate = value }

/**
 * The sign-in prompt (the unauthorized include: its container, text and animation) that kind 0 shows in
 * place of the list for a signed-out rider, and the offline banner (network_state) kind 3 shows.
 */
private val FavoritesBinding.grpError
    get() = (unauthorized as UnauthorizedBinding).root.let { prompt ->
        Triple(prompt, prompt.findViewById<android.widget.TextView>(R.id.tvAuthText), prompt.findViewById<LottieAnimationView>(R.id.ivAuthAnimation))
    }

/**
 * The banner is looked up by id in the root view on every access.
 */
private val FavoritesBinding.networkStateLayout get() = root.findViewById<TextAccentButton>(R.id.network_state)

/** Kind 0's placeholder animation: the fragment's showAuthorized (the bundled animation, else the image at [path]). */
private fun FavoritesFragment.playAnimation(view: LottieAnimationView, path: String) = showAuthorized(view, path)

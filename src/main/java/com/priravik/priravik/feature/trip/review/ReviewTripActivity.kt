/*
 * Trip review screen built on ReviewTripViewModel. onCreate inflates the layout, sets up a toolbar
 * with an up button and wires the save button. It observes three view model streams, then restores
 * the trip id, the like flag, the checked reason keys and the comment from saved state or the
 * launch intent. It seeds reviewState with the like or dislike reason list. onSaveInstanceState
 * writes the same four keys back, so the key names in both methods must stay identical.
 */
package com.priravik.priravik.feature.trip.review

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.ActivityReviewRideBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.HashSet
import unnamed.BaseActivity
import unnamed.HiltBaseActivity
import unnamed.ActivityMembersInjector
import unnamed.BundleUtils
import unnamed.ObserverAdapter
import unnamed.LogTag
import unnamed.ReviewSaveCallbacks
import unnamed.ReviewTripCallback
import unnamed.ReviewTripState
import unnamed.ReviewTripViewModel
import unnamed.tintIcon

@AndroidEntryPoint
class ReviewTripActivity : HiltBaseActivity() {
    override fun injector() = ActivityMembersInjector(this, 14)

    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var binding: ActivityReviewRideBinding
    val viewModel by viewModels<ReviewTripViewModel>()

    /** The view model takes the trip API: ScreenViewModelFactory 300 builds it. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = unnamed.ScreenViewModelFactory(this, 300)

    override val contentView: View? get() = binding.bReviewSave
    override val logTag: LogTag get() = LogTag("ReviewTripActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewRideBinding.inflate(layoutInflater)

        // If the base class rejects the content view, setup stops here. The toolbar, the observers
        // and the restored state are then never set up.
        if (!applyContentView(binding.root)) {
            return
        }

        toolbar = binding.appbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.tintIcon(this)
            it.show()
            it.setTitle(R.string.review_ride_title)
        }

        // Hands the loader to the base class; hideProgress in onLoadFailed hides this same bar.
        setProgressBar(binding.loader.progressBar)

        binding.reviewList.layoutManager = LinearLayoutManager(this)

        binding.bReviewSave.setSectionText(0, strings().getString(R.string.Done))
        binding.bReviewSave.callbacks = ReviewSaveCallbacks(this, 6)

        with(viewModel) {
            firstChoice.observe(this@ReviewTripActivity, ObserverAdapter(20, ReviewTripCallback(this@ReviewTripActivity, 0)))
            plusPoints.observe(this@ReviewTripActivity, ObserverAdapter(20, ReviewTripCallback(this@ReviewTripActivity, 1)))
            postComplete.observe(this@ReviewTripActivity, ObserverAdapter(20, ReviewTripCallback(this@ReviewTripActivity, 2)))

            // Saved state wins over intent extras. Once either is present, tripId becomes a Long
            // (-1 when the key is missing). The null check below therefore only triggers when
            // there are no extras and no saved state at all.
            val state = savedInstanceState ?: intent.extras
            if (state != null) {
                tripId = state.getLong("extraTripId", -1L)
                like = state.getBoolean("extraLike", false)
                checkedInitialStates =
                    BundleUtils.getSerializableCompat(state, "extraSelectedKeys", HashSet<String>().javaClass)
                comment = state.getString("extraComment")
            }

            // With no trip id the loader is switched off and no review state is published, so the
            // list stays empty.
            if (tripId == null) {
                loading.setValue(false)
                return
            }

            // Reasons offered depend on whether the trip was liked
            val settings = config.settings
            // A null like counts as a dislike. A missing settings object or list gives an empty
            // list. Example: like = true selects likeReasons, and like = null selects
            // dislikeReasons.
            val list = if (like ?: false) settings?.likeReasons else settings?.dislikeReasons
            reviewState.setValue(ReviewTripState(list ?: ArrayList(), checkedInitialStates, comment, true))
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        with(outState) {
            with(viewModel) {
                // tripId and like are written only when they are non-null. A later restore then
                // falls back to -1 and false through the defaults above.
                tripId?.let { putLong("extraTripId", it); }
                like?.let { putBoolean("extraLike", it) }
                putSerializable("extraSelectedKeys", checkedInitialStates)
                putString("extraComment", comment)
            }
        }
    }

    override fun onLoadFailed(e: Exception) {
        hideProgress()
        // The progress is hidden first so the loader does not stay over the failure snackbar.
        showSnackbar(ReviewTripCallback(this, 3))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button simply finishes the activity instead of navigating to a parent
        // screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /** The save error as a snackbar: ReviewTripCallback 1 hands DispatchingFunction 16 (message or ProgramErrorMsg). */
    fun showDialog(body: (Any?) -> Any?) {
        showSnackbar { body(it) }
    }
}

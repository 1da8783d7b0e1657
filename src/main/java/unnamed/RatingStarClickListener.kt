package unnamed

import android.view.View
import com.priravik.feature.widget.RatingView

/** A star of a RatingView (1-based): a click sets the view's rating to it and lights the stars up to it. */
class RatingStarClickListener(private val ratingView: RatingView, private val star: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        ratingView.rating = star
        ratingView.updateStars(star)
    }
}

/*
 * Looks up the banner's seven child views by id once, so callers such as BannerWebViewClient reach
 * them through these fields instead of searching the view tree again.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.pyaterochka.client.R

/** View binding of layout/banner_view (BannerView.holder.binding). */
class BannerLayoutHolder(
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val text: TextView,
    @JvmField val image: ImageView,
    @JvmField val caption: TextView,
    @JvmField val webContainer: FrameLayout,
    @JvmField val progress: ProgressBar,
) {
    companion object {
        /**
         * Each id must exist under the given view: a missing one gives null for a non-null field,
         * which Kotlin's parameter check rejects with an exception.
         */
        @JvmStatic
        fun bind(view: View) = BannerLayoutHolder(
            view.findViewById(R.id.banner_title), view.findViewById(R.id.banner_subtitle), view.findViewById(R.id.banner_text),
            view.findViewById(R.id.banner_image), view.findViewById(R.id.banner_caption), view.findViewById(R.id.web_container),
            view.findViewById(R.id.banner_progress),
        )
    }
}

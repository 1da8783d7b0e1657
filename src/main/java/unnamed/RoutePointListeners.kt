package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The route point views' listeners and binders (ActivityHelpers.bindRoutePointViews), written from
 * their uses: index 0 is the departure point, 1 the destination.
 */

/** Opens the address search for route point [index] through the screen's launcher. */
internal fun openAddressSearch(activity: FragmentActivity, launcher: ActivityResultLauncher<Any?>, index: Int, viewModel: RoutePointViewModel) {
    launcher.launch(viewModel.addressSearchIntent(activity, index) ?: Intent(activity, AddressSearchActivity::class.java).putExtra("extraPointIndex", index))
}

/** The departure point's first end icon acts as a tap on the point. */
class FirstIconClickListener(private val view: RoutePointView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.performClickOnButton()
    }
}

/** A tap on the departure point opens its address search; [source] names what was tapped. */
class CommentActionHandler(
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
    private val resources: LocalizedStringResolver,
    private val viewModel: RoutePointViewModel,
    private val launcher: ActivityResultLauncher<Any?>,
    private val listener: RoutePointCallbacks
) : (View, String?) -> Unit {
    override fun invoke(clicked: View, source: String?) {
        listener.onTextChanged(source ?: "point")
        openAddressSearch(activity, launcher, 0, viewModel)
    }
}

/** A tap on the destination point opens its address search. */
class SecondCommentActionHandler(
    private val scope: CoroutineScope,
    private val viewModel: RoutePointViewModel,
    private val activity: FragmentActivity,
    private val resources: LocalizedStringResolver,
    private val listener: RoutePointCallbacks,
    private val fragmentManager: FragmentManager,
    private val launcher: ActivityResultLauncher<Any?>
) : (View, String?) -> Unit {
    override fun invoke(clicked: View, source: String?) {
        openAddressSearch(activity, launcher, 1, viewModel)
    }
}

/** A tap on a point's meet point chip opens the meet points panel for that point (the screen's model's, else a plain one). */
class ChipClickListener(
    private val listener: RoutePointCallbacks,
    private val newDesign: Boolean,
    private val view: RoutePointView,
    private val resources: LocalizedStringResolver,
    private val scope: CoroutineScope,
    private val fragmentManager: FragmentManager,
    private val viewModel: RoutePointViewModel,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onPageSelected(index)
        scope.launch {
            val panel = viewModel.meetPointsPanel(index, (view.binding.tvButtonTitle as android.widget.TextView).text?.toString())
                ?: MeetPointsPanel()
            if (panel.arguments == null) panel.arguments = bundleOf("extraIndexPoint" to index, "extraRoutePointHint" to view.getButtonHint())
            panel.show(fragmentManager, "MeetPointsPanel")
        }
    }
}

/** The chip's close icon drops the point's meet point. */
class ChipSecondaryClickListener(
    private val scope: CoroutineScope,
    private val listener: RoutePointCallbacks,
    private val viewModel: RoutePointViewModel,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onItemSelected(index)
        viewModel.clearMeetPoint(index)
    }
}

/** A child's "RESULT_ACTION_KEY" result opens the address search of the point it names. */
class ResultActionListener(
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
    private val resources: LocalizedStringResolver,
    private val viewModel: RoutePointViewModel,
    private val launcher: ActivityResultLauncher<Any?>,
    private val listener: RoutePointCallbacks
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        openAddressSearch(activity, launcher, result.getInt("extraPointIndex"), viewModel)
    }
}

/** The departure point's buttons take clicks while the value is true. */
class ButtonStateBinder(private val newDesign: Boolean, private val view: RoutePointView) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        view.setButtonsEnabled(value == true)
    }
}

/**
 * Kind 0/1: the point's address shows as loading while the value is true. Kind 2 (the destination
 * card): the destination point shows while a destination is set, else the empty card.
 */
class RoutePointStateBinder private constructor(
    private val view: RoutePointView,
    private val emptyCard: CardView?,
    private val kind: Int
) : Observer<Boolean?> {
    constructor(listener: RoutePointCallbacks, resources: LocalizedStringResolver, view: RoutePointView, index: Int) :
        this(view, null, index)

    constructor(view: RoutePointView, emptyCard: CardView?, viewModel: RoutePointViewModel) : this(view, emptyCard, 2)

    override fun onChanged(value: Boolean?) {
        val on = value == true
        if (kind != 2) {
            view.setAddressLoading(on)
            return
        }
        view.visibility = if (on) View.VISIBLE else View.GONE
        emptyCard?.visibility = if (on) View.GONE else View.VISIBLE
    }
}

/** The destination's second end icon starts the Intent the model gives; none hides it. */
class RoutePointActionBinder(
    private val view: RoutePointView,
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
    private val resources: LocalizedStringResolver,
    private val viewModel: RoutePointViewModel,
    private val launcher: ActivityResultLauncher<Any?>,
    private val listener: RoutePointCallbacks
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val intent = value as? Intent
        view.setButtonEndSecondIconVisible(intent != null)
        view.setButtonEndSecondIconClickListener(intent?.let { View.OnClickListener { launcher.launch(it) } })
    }
}

/** The point's meet point chip shows while the value is true (UiUpdateConsumer 3, the destination's updates). */
fun RoutePointView.setChipVisibleOrNot(visible: Boolean?) = setCommentVisible(visible == true)

/** What the taps on a row of the non-route points list (RoutePointAdapter) go to. */
interface RoutePointRowListener {
    fun onItemClick(position: Int, item: RoutePointItem)

    /** End icon [icon] (0 first, 1 second) of the row at [position]. */
    fun onEndIconClick(icon: Int, position: Int, item: RoutePointItem)

    /** The row's meet point chip ([chip] 0) or its close icon (1). */
    fun onChipClick(chip: Int, position: Int, item: RoutePointItem)
}

fun selectClientAddressClick(holder: RoutePointViewHolder, listener: RoutePointRowListener, item: RoutePointItem) =
    listener.onItemClick(holder.pointIndex(), item)

fun firstEndIconClick(icon: Int, holder: RoutePointViewHolder, listener: RoutePointRowListener, item: RoutePointItem) =
    listener.onEndIconClick(icon, holder.pointIndex(), item)

fun secondEndIconClick(chip: Int, holder: RoutePointViewHolder, listener: RoutePointRowListener, item: RoutePointItem) =
    listener.onChipClick(chip, holder.pointIndex(), item)

/**
 * The non-route points list's taps (ActivityHelpers.setupNonRoutePointsList): a row or its end
 * icons open that point's address search, the chip opens the meet points panel, its close icon
 * drops the meet point. [adapter] holds the list's adapter once it is built.
 */
class NonRoutePointsListener(
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
    private val resources: LocalizedStringResolver,
    private val viewModel: RoutePointViewModel,
    private val listener: RoutePointCallbacks,
    private val launcher: ActivityResultLauncher<Any?>,
    private val fragmentManager: FragmentManager,
    private val adapter: ValueHolder
) : RoutePointRowListener {
    override fun onItemClick(position: Int, item: RoutePointItem) = openAddressSearch(activity, launcher, position, viewModel)

    override fun onEndIconClick(icon: Int, position: Int, item: RoutePointItem) = onItemClick(position, item)

    override fun onChipClick(chip: Int, position: Int, item: RoutePointItem) {
        if (chip != 0) {
            listener.onItemSelected(position)
            viewModel.clearMeetPoint(position)
            return
        }
        listener.onPageSelected(position)
        val panel = MeetPointsPanel()
        panel.arguments = bundleOf("extraIndexPoint" to position, "extraRoutePointHint" to item.title)
        panel.show(fragmentManager, "MeetPointsPanel")
    }
}

/*
 * Observer that updates a route point view from live data, with a mode fixed by the constructor
 * used. Mode 0 binds a chip state. Mode 1 fills the button title, hint, subtitle and colour from a
 * route summary. Mode 2 shows or hides the view from a Boolean and rebinds the view model's
 * current chip when the view is shown. Each mode casts the observed value to its own type, so the
 * observer must be attached to matching data.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pyaterochka.client.R;
import com.priravik.feature.widget.RoutePointView;

public final class RoutePointBinder implements androidx.lifecycle.Observer<Object> {
    public final FragmentActivity activity;

    public final ResourceProvider strings;
    public final RoutePointView routePoint;
    public final Object source;
    public final int mode;

    /**
     * The three constructors differ only in parameter order, and that order sets mode 0, 1 or 2.
     */
    public RoutePointBinder(RoutePointCallbacks b, FragmentActivity e, ResourceProvider c, RoutePointView d) {
        this.mode = 0;
        this.source = b;
        this.activity = e;
        this.strings = c;
        this.routePoint = d;
    }

    public RoutePointBinder(RoutePointCallbacks b, ResourceProvider c, RoutePointView d, FragmentActivity e) {
        this.mode = 1;
        this.source = b;
        this.strings = c;
        this.routePoint = d;
        this.activity = e;
    }

    public RoutePointBinder(RoutePointView d, RoutePointViewModel b, FragmentActivity e, ResourceProvider c) {
        this.mode = 2;
        this.routePoint = d;
        this.source = b;
        this.activity = e;
        this.strings = c;
    }

    @Override
    public final void onChanged(Object obj) {
        ResourceProvider cVar = this.strings;
        Context context = this.activity;
        Object value = this.source;
        RoutePointView routePointView = this.routePoint;
        switch (this.mode) {
            case 0: {
                RoutePointCallbacks viewModel = (RoutePointCallbacks) value;
                ChipState kz = (ChipState) obj;
                kz.getClass();
                viewModel.prepare();
                RoutePointRenderer.bindChip(context, cVar, routePointView, kz);
                break;
            }
            case 1: {
                RoutePointCallbacks viewModel = (RoutePointCallbacks) value;
                RouteSummary summary = (RouteSummary) obj;
                summary.getClass();
                boolean isDestination = summary.isDestination;
                viewModel.prepare();
                int i4 = summary.pointCount;
                String str = summary.title;
                // Fallback title: Destination for a destination point, WhereYouGo otherwise.
                String string = isDestination ? cVar.getString(R.string.Destination) : cVar.getString(R.string.WhereYouGo);
                // A non-destination point with a title shows WhereYouGo as its hint. Otherwise the
                // hint is the summary's hint, or empty when there are no points.
                if (!isDestination && str.length() != 0) {
                    routePointView.setButtonHint(cVar.getString(R.string.WhereYouGo));
                } else {
                    routePointView.setButtonHint(i4 == 0 ? "" : summary.hint);
                }
                int length = str.length();
                int primaryColor = R.attr.DarkPrimaryTextColor;
                // An empty title or zero points takes this branch. Example: title "Home" with 0
                // points shows "Home", an empty title shows the fallback, and in both cases the
                // subtitle and trip info are cleared.
                if (length == 0 || i4 == 0) {
                    // An empty title becomes null so the checks below treat it as absent.
                    if (str.length() <= 0) {
                        str = null;
                    }
                    if (str != null && str.length() != 0) {
                        routePointView.setButtonTitle(str);
                    } else {
                        routePointView.setButtonTitle(string);
                    }
                    // The secondary colour is used only when the hint is not VISIBLE and the title
                    // is absent or a placeholder, or there are no points; in every other case the
                    // primary text colour is used.
                    routePointView.setButtonTitleColor(DisplayUtils.resolveColorAttr(((TextView) routePointView.binding.tvButtonHint).getVisibility() != 0
                            && (str == null || str.length() == 0 || summary.isPlaceholder || i4 == 0) ? R.attr.SecondaryColor : primaryColor, context));
                    routePointView.setButtonSubtitle("");
                    routePointView.setRemainingTripInfo(0, 0.0f);
                } else {
                    // With 1 or 2 points the title and subtitle come from the summary. From 3
                    // points up, the title is the RouteStops plural for the count, so 4 points use
                    // the plural form for 4, and the subtitle is cleared.
                    if (i4 < 3) {
                        routePointView.setButtonTitle(str);
                        routePointView.setButtonSubtitle(summary.subtitle);
                    } else {
                        routePointView.setButtonTitle(context.getResources().getQuantityString(R.plurals.RouteStops, i4, Integer.valueOf(i4)));
                        routePointView.setButtonSubtitle("");
                    }
                    routePointView.setButtonTitleColor(DisplayUtils.resolveColorAttr(R.attr.DarkPrimaryTextColor, context));
                }
                break;
            }
            default: {
                RoutePointViewModel routeViewModel = (RoutePointViewModel) value;
                Boolean bool = (Boolean) obj;
                // Unboxing makes a null Boolean throw here.
                boolean booleanValue = bool;
                // Visibility is applied first; the chip is rebound only when the view is shown and
                // the view model already holds a chip state.
                ViewUtils.setVisible(routePointView, bool, 6);
                ChipState kz = (ChipState) routeViewModel.getChipState().getValue();
                if (booleanValue && kz != null) {
                    RoutePointRenderer.bindChip(context, cVar, routePointView, kz);
                }
                break;
            }
        }
    }
}

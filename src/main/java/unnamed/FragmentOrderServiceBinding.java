package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.priravik.feature.widget.RoutePointView;
import com.pyaterochka.client.R;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.CustomProgressBar;

/** View binding of layout/fragment_order_service, written by hand; OrderServiceFragment binds it itself. */
public final class FragmentOrderServiceBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final OrderFooterPanelBinding footerPanel;
    public final OrderMainContentBinding mainContent;
    public final CustomProgressBar pbInitLoader;
    public final ToolbarBinding toolbar;
    public final View vToolbarShadow;
    /** The names the screen's observers (ObserverDispatcher) read the footer, the content and the toolbar by. */
    public final OrderFooterPanelBinding orderPanel;
    public final OrderMainContentBinding optionsPanel;
    public final ToolbarBinding toolbarLayout;
    /**
     * The slots OrderServiceActionHandler reads: primary = the content (window-inset top margin), secondary =
     * the app bar (the toolbar, hidden in the expanded overlay), extra = the toolbar shadow, tertiary = the
     * overlay's icon and action button, quaternary = the route rows (the destination row, the collapsed and
     * expanded route views in their group).
     */
    public final View primary;
    public final Secondary secondary;
    public final View extra;
    public final Tertiary tertiary;
    public final Quaternary quaternary;

    public static final class Secondary {
        public final View appBarLayout;

        Secondary(View appBarLayout) {
            this.appBarLayout = appBarLayout;
        }
    }

    public static final class Tertiary {
        public final ImageView iconView;
        public final View actionButton;
        public final View actionContainer;

        Tertiary(View root) {
            this.iconView = root.findViewById(R.id.ivServiceIcon);
            this.actionButton = root.findViewById(R.id.bServiceAction);
            this.actionContainer = root.findViewById(R.id.llServiceActionContainer);
        }
    }

    public static final class Quaternary {
        public final RoutePointView routePointView;
        public final View group;
        public final View collapsedView;
        public final View expandedView;

        Quaternary(View root, RoutePointView routePointView) {
            this.routePointView = routePointView;
            this.group = root.findViewById(R.id.flServiceRoute);
            this.collapsedView = root.findViewById(R.id.vServiceRouteCollapsed);
            this.expandedView = root.findViewById(R.id.vServiceRouteExpanded);
        }
    }

    public FragmentOrderServiceBinding(FrameLayout rootView, OrderFooterPanelBinding footerPanel, OrderMainContentBinding mainContent, CustomProgressBar pbInitLoader, ToolbarBinding toolbar, View vToolbarShadow) {
        this.rootView = rootView;
        this.footerPanel = footerPanel;
        this.mainContent = mainContent;
        this.pbInitLoader = pbInitLoader;
        this.toolbar = toolbar;
        this.vToolbarShadow = vToolbarShadow;
        this.orderPanel = footerPanel;
        this.optionsPanel = mainContent;
        this.toolbarLayout = toolbar;
        this.primary = mainContent.getRoot();
        this.secondary = new Secondary((View) toolbar.toolbar.getParent());
        this.extra = vToolbarShadow;
        this.tertiary = new Tertiary(rootView);
        this.quaternary = new Quaternary(rootView, mainContent.rpvTo);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

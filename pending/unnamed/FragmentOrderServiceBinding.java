package unnamed;

import android.view.View;
import android.widget.FrameLayout;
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
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

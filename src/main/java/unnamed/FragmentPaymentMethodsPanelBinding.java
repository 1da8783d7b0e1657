package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.CustomProgressBar;

/** View binding of layout/fragment_payment_methods_panel; PaymentMethodsPanel binds it. */
public final class FragmentPaymentMethodsPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout flLoaderContainer;
    public final LinearLayout header;
    public final ImageView headerImage;
    public final TextView headerText;
    public final CustomProgressBar pbSmallLoader;
    public final RecyclerView rvPayments;

    public FragmentPaymentMethodsPanelBinding(LinearLayout root, FrameLayout flLoaderContainer, LinearLayout header, ImageView headerImage, TextView headerText, CustomProgressBar pbSmallLoader, RecyclerView rvPayments) {
        this.root = root;
        this.flLoaderContainer = flLoaderContainer;
        this.header = header;
        this.headerImage = headerImage;
        this.headerText = headerText;
        this.pbSmallLoader = pbSmallLoader;
        this.rvPayments = rvPayments;
    }

    /** The list, under PaymentMethodsPanelCallback's name. */
    public RecyclerView getRecyclerView() {
        return rvPayments;
    }

    /** The small loader, under PaymentMethodsPanelCallback's name. */
    public CustomProgressBar getProgressBar() {
        return pbSmallLoader;
    }

    /** The loader's container, under PaymentMethodsPanelCallback's name. */
    public FrameLayout getContainer() {
        return flLoaderContainer;
    }

    /** The loader's container, under SwitchAnimatorListener's name (the panel's loader animation end). */
    public FrameLayout getHolderContainer() {
        return flLoaderContainer;
    }

    /** The loader, under PaymentMethodsPanelCoroutine's name. */
    public FrameLayout getShimmerIndicator() {
        return flLoaderContainer;
    }

    /** The list, under PaymentMethodsPanelCoroutine's name. */
    public RecyclerView getPaymentMethodsContainer() {
        return rvPayments;
    }

    /** The load-failure message PaymentMethodsPanelCoroutine shows. */
    public TextView getErrorLayout() {
        return root.findViewById(com.pyaterochka.client.R.id.errorLayout);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

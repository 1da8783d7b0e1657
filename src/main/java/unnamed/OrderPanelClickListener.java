/*
 * One click listener class serves two buttons of OrderPanelFragment, chosen by type. Each click
 * fetches the fragment's panel view model. Type 0 shares the order text, and any other type
 * forwards to onButtonClicked.
 */
package unnamed;

import android.view.View;

import com.priravik.priravik.feature.order.OrderPanelFragment;

import kotlin.text.StringsKt;

public final class OrderPanelClickListener implements View.OnClickListener {
    public final int type;
    public final OrderPanelFragment fragment;

    public OrderPanelClickListener(OrderPanelFragment orderPanelFragment, int i) {
        this.type = i;
        this.fragment = orderPanelFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                OrderViewModel3 viewModel = (OrderViewModel3) this.fragment.panelViewModel.getValue();
                // A share event goes out only for non-blank text.
                if (!StringsKt.isBlank(viewModel.shareText)) {
                    viewModel.shareEvent.setValue(viewModel.shareText);
                }
                // Runs for every type 0 click, so textHandler also receives blank text.
                viewModel.textHandler.handleText(viewModel.shareText, "OrderPanelFragment");
                return;
            }
            default:
                ((OrderViewModel3) this.fragment.panelViewModel.getValue()).onButtonClicked();
                return;
        }
    }
}

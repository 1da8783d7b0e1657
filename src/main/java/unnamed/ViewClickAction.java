package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A MultiTypeAdapter row's tap, by kind: 17 a send-code type row (its channel), 25 a poll answer
 * row (the answer), handed to the adapter's callback (extra), as SwitchClickListener 9 does for the
 * cancel-action rows; 12 a quick-address chip: (position, the chip's address) to the holder's function.
 */
public final class ViewClickAction implements View.OnClickListener {
    private final int kind;
    private final Object target;
    private final Object item;

    public ViewClickAction(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 17:
                // The send-code list's handler (ActionHandler 7) takes the row's channel.
                ((Function1) ((MultiTypeAdapter) target).extra).invoke(((DeliveryOption) item).getType());
                break;
            case 12: {
                QuickAddressViewHolder holder = (QuickAddressViewHolder) target;
                holder.onClick.invoke(holder.getBindingAdapterPosition(), ((QuickAddress) item).place.address);
                break;
            }
            case 25:
                ((Function1) ((MultiTypeAdapter) target).extra).invoke(item);
                break;
            default:
                break;
        }
    }
}

/*
 * Adapter for a list of contact methods: one row per SearchSuggestion, optionally followed by a
 * chat row and then a ticket row. getItemCount and getItemViewType apply the same position rules.
 * onBindViewHolder uses the view type to pick each row's icon, texts, visibility and click
 * listener, and every row uses the same item_call_method layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pyaterochka.client.R;

import java.util.List;

import kotlin.text.StringsKt;

public final class CallMethodsAdapter extends BaseAdapter {
    public final AnalyticsEvent clickHandler;
    /**
     * hasChatItem and hasTicketItem each append one fixed row after the suggestions; sipEnabled
     * only affects the hint on "sip" rows.
     */
    public final boolean hasChatItem;
    public final boolean hasTicketItem;
    public final List<SearchSuggestion> items;
    public final boolean sipEnabled;

    public CallMethodsAdapter(boolean sipEnabled, List<SearchSuggestion> items, AnalyticsEvent clickHandler, boolean hasChatItem, boolean hasTicketItem) {
        this.sipEnabled = sipEnabled;
        this.items = items;
        this.clickHandler = clickHandler;
        this.hasChatItem = hasChatItem;
        this.hasTicketItem = hasTicketItem;
    }

    @Override
    public final int getItemCount() {
        // Example: 3 suggestions with both extra rows gives a count of 5.
        int size = this.items.size();
        if (this.hasChatItem) {
            size++;
        }
        return this.hasTicketItem ? size + 1 : size;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position items.size() is the chat row when one is present. Otherwise any position at or
        // past items.size() is the ticket row when one is present. With 3 items, chat plus ticket
        // gives 3 → 1 and 4 → 2, and ticket alone gives 3 → 2.
        boolean z = false;
        if (position == this.items.size() && this.hasChatItem) {
            z = true;
        }
        if (z) {
            return 1;
        }
        return (position < this.items.size() || !this.hasTicketItem) ? 0 : 2;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        Integer iz;
        CallMethodViewHolder holder = (CallMethodViewHolder) viewHolder;
        TextView textView = holder.titleView;
        TextView descriptionView = holder.descriptionView;
        TextView hintView = holder.hintView;
        ImageView imageView = holder.iconView;
        View view = holder.itemView;
        int itemViewType = getItemViewType(position);
        // Fixed rows get a listener that is told which row it serves (0 for chat, 1 for ticket).
        // They always show their description and hide the hint, and any other non-zero type is
        // left unbound.
        if (itemViewType != 0) {
            if (itemViewType == 1) {
                view.setOnClickListener(new CallMethodClickListener(this, 0));
                imageView.setImageResource(R.drawable.ic_message_outline);
                textView.setText(R.string.contact_chat_name);
                descriptionView.setText(R.string.contact_chat_description);
                ViewUtils.setVisible(descriptionView, Boolean.TRUE, 6);
                ViewUtils.hide(hintView);
                return;
            }
            if (itemViewType != 2) {
                return;
            }
            view.setOnClickListener(new CallMethodClickListener(this, 1));
            imageView.setImageResource(R.drawable.ic_support_service);
            textView.setText(R.string.contact_ticket_name);
            descriptionView.setText(R.string.contact_ticket_description);
            ViewUtils.setVisible(descriptionView, Boolean.TRUE, 6);
            ViewUtils.hide(hintView);
            return;
        }
        SearchSuggestion searchSuggestion = this.items.get(position);
        // Suggestion rows pass the suggestion itself to the click listener.
        view.setOnClickListener(new SwitchClickListener(7, this, searchSuggestion));
        String str = searchSuggestion.description;
        String type = searchSuggestion.type;
        // The icon lookup switches on the type's hash and then confirms with equals. An unknown
        // type, or one that merely shares a hash, falls back to the plain phone icon.
        switch (type.hashCode()) {
            case -791096820:
                iz = !type.equals("sms_emergency_contact") ? null : R.drawable.ic_message_outline;
                break;
            case -701212438:
                iz = !type.equals("call_direct") ? null : R.drawable.ic_phone_outline;
                break;
            case 113882:
                iz = !type.equals("sip") ? null : R.drawable.ic_phone_internet_outline;
                break;
            case 3094057:
                iz = !type.equals("dtmf") ? null : R.drawable.ic_phone_outline;
                break;
            case 506946286:
                iz = !type.equals("call_support") ? null : R.drawable.ic_support_service;
                break;
            case 604160706:
                iz = !type.equals("call_emergency_contacts") ? null : R.drawable.ic_emergency;
                break;
            case 1231638035:
                iz = !type.equals("call_direct_police") ? null : R.drawable.ic_emergency;
                break;
            case 1334650550:
                iz = !type.equals("back_call") ? null : R.drawable.ic_phone_callback_outline;
                break;
            default:
                iz = null;
                break;
        }
        imageView.setImageResource(iz != null ? iz.intValue() : R.drawable.ic_phone_outline);
        textView.setText(searchSuggestion.title);
        descriptionView.setText(str);
        // The description shows only when it is not blank, and the hint only on "sip" rows while
        // sipEnabled is true.
        ViewUtils.setVisible(descriptionView, !StringsKt.isBlank(str), 6);
        ViewUtils.setVisible(hintView, type.equals("sip") && this.sipEnabled, 6);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // Inflated with attachToRoot false, so the row view itself is returned and is not added to
        // parent here.
        return new CallMethodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_method, parent, false));
    }
}

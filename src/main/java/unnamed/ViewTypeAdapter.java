/*
 * A RecyclerView ListAdapter that serves nine different lists, picking its behaviour from a mode
 * number fixed by whichever constructor built it. Each mode pairs a diff callback, a listener or
 * host object, a way to inflate rows, and a way to bind items. Items and optional change payloads
 * flow from ListAdapter into getItemViewType, onCreateViewHolder and then one of the two
 * onBindViewHolder overloads, each of which switches on the mode first. The chat, tariff-category,
 * parcel-tariff and quick-address modes also handle partial rebinds driven by payloads. In the
 * quick-address mode, onCurrentListChanged feeds a position payload back into that path.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.pyaterochka.client.R;
import com.priravik.feature.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

// the quick-address list's own versions of these names (view type 7).
import unnamed.quickaddress.ActivityBinding;
import unnamed.quickaddress.AddressItem;
import unnamed.quickaddress.DelegateHolder2;
import unnamed.quickaddress.LivechatBinding;
import unnamed.quickaddress.QuickAddressViewHolder;

/**
 * One adapter class whose behaviour is split by the mode in viewType rather than by subclassing.
 * Each switch in the overridden methods must keep a case, or a fall-through to the default, for
 * every mode the constructors can set.
 */
public final class ViewTypeAdapter extends androidx.recyclerview.widget.ListAdapter<Object, ItemViewHolder> {
    /**
     * Adapter mode, 0 to 8, set once by the constructor. It is not the RecyclerView view type:
     * that value comes from getItemViewType and only carries meaning in modes 0, 2 and 8.
     */
    public final int viewType;
    /**
     * Listener or host handed to the constructor. onCreateViewHolder casts it back to the type
     * that matches the mode (for example, a ChatFragment in mode 2), so a mismatched pairing fails
     * with a ClassCastException when the first row is created.
     */
    public final Object source;

    /**
     * Full bind for mode 5. It is called from onBindViewHolder and also from the payload overload
     * when no payloads arrive. The getClass call throws NullPointerException if the item at
     * position i is null.
     */
    public void bindTariffCategory(TariffCategoryViewHolder holder, int i) {
        Object p = getItem(i);
        p.getClass();
        Cell dd = (Cell) p;
        // Each rebind replaces the row's click listener so it always refers to the cell currently
        // shown.
        holder.itemView.setOnClickListener(new IndexedClickListener(5, dd, holder));
        ((TextView) holder.binding.textView).setText(dd.title);
        // These are the same two updaters that the payload path in the three-argument
        // onBindViewHolder uses, so a full bind and a partial update leave the row in the same
        // state.
        holder.updateFlag(dd.flag);
        holder.updateCount(dd.count);
    }

    /**
     * Full bind for mode 6: title, description, price and checkbox state all come from the item.
     * The payload overload falls back to this when no Boolean payloads arrive.
     */
    public void bindParcelTariff(ParcelTariffViewHolder holder, int i) {
        Object p = getItem(i);
        p.getClass();
        ParcelDeliveryTariffItem flag = (ParcelDeliveryTariffItem) p;
        ItemParcelDeliveryTariffBinding livechatBinding = holder.binding;
        ((TextView) livechatBinding.fifth).setText(flag.getName());
        ((TextView) livechatBinding.third).setText(flag.getDescription());
        ((TextView) livechatBinding.fourth).setText(flag.getPrice());
        ((CheckBox) livechatBinding.second).setChecked(flag.isSelected());
        View root = (ConstraintLayout) livechatBinding.root;
        ViewTypeAdapter v = holder.adapter;
        // Unlike the other click listeners here, this one captures the adapter taken from the
        // holder together with the item, not the holder itself.
        root.setOnClickListener(new IndexedClickListener(7, v, flag));
    }

    /**
     * Maps each item to a RecyclerView view type, but only in modes 0, 8 and 2. All other modes
     * use the base adapter's default, which is 0, so their onCreateViewHolder ignores the type
     * argument.
     */
    @Override // unnamed.PackageDataDownloader
    public int getItemViewType(int i) {
        MessageDirection direction = null;
        switch (this.viewType) {
            case 0: {
                // Mode 0 returns 1 for an accent button and 2 for a default button.
                // onCreateViewHolder checks for 1 and inflates the default layout for anything
                // else. Other ButtonItem kinds reach Preconditions.unreachable.
                ButtonItem buttonItem = (ButtonItem) getItem(i);
                if (!(buttonItem instanceof AccentButtonItem)) {
                    if (buttonItem instanceof DefaultButtonItem) {
                        return 2;
                    }
                    Preconditions.unreachable();
                    return 0;
                }
                return 1;
            }
            case 8: {
                // Mode 8 returns 2 for a section header, 1 for a header and 0 for a primary item.
                // onCreateViewHolder inflates the ticket layout for 0 and the header layout for
                // both 1 and 2.
                TicketListItem item = (TicketListItem) getItem(i);
                if (item instanceof SectionHeaderItem) {
                    return 2;
                }
                if (item instanceof HeaderItem) {
                    return 1;
                }
                if (item instanceof Primary) {
                    return 0;
                }
                Preconditions.unreachable();
                return 0;
            }
            case 2:
                // Positions outside the list, and null items or items with no direction, all fall
                // back to UNKNOWN. For example, asking for position 5 in a five-item list gives
                // UNKNOWN's ordinal instead of an index error.
                if (i < getItemCount() && i >= 0) {
                    ChatMessageUi chatMessageUi = (ChatMessageUi) getItem(i);
                    if (chatMessageUi != null) {
                        direction = chatMessageUi.direction;
                    }
                    if (direction == null) {
                        direction = MessageDirection.UNKNOWN;
                    }
                } else {
                    direction = MessageDirection.UNKNOWN;
                }
                // The enum ordinal is the view type. onCreateViewHolder turns it back into a
                // direction through getEntries, so reordering the enum constants changes the
                // numbers but stays consistent on both sides.
                return direction.ordinal();
            default:
                return super.getItemViewType(i);
        }
    }

    /**
     * Full bind, switched on the adapter mode. The three-argument overload delegates here for
     * modes 7 and falls back to the bind helpers for modes 5 and 6 when there is nothing to patch.
     */
    @Override // unnamed.PackageDataDownloader
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        switch (this.viewType) {
            case 3: {
                CustomItemViewHolder customItemViewHolder = (CustomItemViewHolder) itemViewHolder;
                Object p3 = getItem(i);
                p3.getClass();
                Item item = (Item) p3;
                ResourceHelper resourceHelper = customItemViewHolder.binding;
                AppCompatImageView appCompatImageView = (AppCompatImageView) resourceHelper.quaternary;
                BadgeView badgeView = (BadgeView) resourceHelper.secondary;
                TextView textView4 = (TextView) resourceHelper.extra;
                // Mode 3 rows are either external links, which get a title, a badge state and an
                // external-link icon, or internal links, which get a title, a hidden badge and a
                // chevron.
                if (item instanceof ExternalLinkItem) {
                    ExternalLinkItem externalLinkItem = (ExternalLinkItem) item;
                    textView4.setText(externalLinkItem.title);
                    badgeView.setState(externalLinkItem.badge);
                    appCompatImageView.setImageResource(R.drawable.ic_external_link);
                } else if (item instanceof InternalLinkItem) {
                    textView4.setText(((InternalLinkItem) item).title);
                    badgeView.setVisibility(8);
                    appCompatImageView.setImageResource(R.drawable.ic_chevron_right_menu);
                } else {
                    Preconditions.unreachable();
                    return;
                }
                View view = (View) resourceHelper.quinary;
                // Example: with four items, the row at binding position 3 equals 4 - 1 and its
                // separator is hidden, while positions 0 to 2 show it. With no binding adapter the
                // count is taken as 0, so only position -1 would hide it.
                int c = customItemViewHolder.getBindingAdapterPosition();
                RecyclerView.Adapter<?> baseAdapter = customItemViewHolder.getBindingAdapter();
                // The separator is hidden under the last item
                view.setVisibility(c == (baseAdapter != null ? baseAdapter.getItemCount() : 0) - 1 ? 8 : 0);
                ((LinearLayout) resourceHelper.tertiary).setOnClickListener(new SwitchClickListener(18, customItemViewHolder, item));
                return;
            }
            case 4: {
                MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) itemViewHolder;
                Object p4 = getItem(i);
                p4.getClass();
                MenuEntry type22 = (MenuEntry) p4;
                ResourceHelper resourceHelper2 = menuItemViewHolder.binding;
                AppCompatImageView appCompatImageView2 = (ShapeableImageView) resourceHelper2.quaternary;
                BadgeView badgeView2 = (BadgeView) resourceHelper2.secondary;
                TextView textView5 = (TextView) resourceHelper2.extra;
                // Mode 4 sets the icon resource and title straight from the menu entry. The
                // subtitle and badge visibility below are derived from a blank check, not from the
                // entry.
                appCompatImageView2.setImageResource(type22.getIcon());
                ((TextView) resourceHelper2.quinary).setText(type22.getTitle());
                boolean z = StringsKt.isBlank("");
                textView5.setVisibility(!z ? 0 : 8);
                String subtitle = null;
                if (!z) {
                    subtitle = "";
                }
                textView5.setText(subtitle);
                badgeView2.setVisibility(z ? 0 : 8);
                if (z) {
                    badgeView2.setState(type22.getBadge());
                }
                // The click listener is rebuilt on every bind with the current holder and entry.
                menuItemViewHolder.itemView.setOnClickListener(new IndexedClickListener(3, menuItemViewHolder, type22));
                return;
            }
            case 0: {
                AccentButtonViewHolder accentButtonViewHolder = (AccentButtonViewHolder) itemViewHolder;
                Object p = getItem(i);
                p.getClass();
                ButtonItem buttonItem = (ButtonItem) p;
                // The holder's kind decides which wrapper class holds its button. The accent
                // layout is created with a TopUpTypeClickListener and the default layout with an
                // ActionHandler2. Both branches set the text and click action the same way and
                // differ only in the wrapper cast and the first MultiActionFunction2 argument.
                int kind = accentButtonViewHolder.kind;
                buttonItem.getClass();
                switch (kind) {
                    case 0: {
                        TextView textView3 = (MaterialButton) ((TopUpTypeClickListener) accentButtonViewHolder.holder).target;
                        textView3.setText(buttonItem.getText());
                        ViewUtils.setOnClick(textView3, new MultiActionFunction2(0, accentButtonViewHolder, buttonItem));
                        break;
                    }
                    default: {
                        TextView textView2 = (MaterialButton) ((ActionHandler2) accentButtonViewHolder.holder).target;
                        textView2.setText(buttonItem.getText());
                        ViewUtils.setOnClick(textView2, new MultiActionFunction2(12, accentButtonViewHolder, buttonItem));
                        break;
                    }
                }
                return;
            }
            case 1: {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) itemViewHolder;
                Object p2 = getItem(i);
                p2.getClass();
                Tag tag = (Tag) p2;
                ((TextView) categoryViewHolder.binding.titleView).setText(tag.title);
                // Each category row owns a nested adapter for its reasons. Submitting here
                // replaces that inner list on every bind of the outer row.
                categoryViewHolder.reasonsAdapter.submitItems(tag.reasons);
                return;
            }
            case 2: {
                ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) itemViewHolder;
                ChatMessageUi chatMessageUi = (ChatMessageUi) getItem(i);
                // A null item leaves the holder showing whatever it displayed before.
                if (chatMessageUi != null) {
                    chatMessageViewHolder.bind(chatMessageUi);
                }
                return;
            }
            case 5:
                bindTariffCategory((TariffCategoryViewHolder) itemViewHolder, i);
                return;
            case 6:
                bindParcelTariff((ParcelTariffViewHolder) itemViewHolder, i);
                return;
            case 7: {
                QuickAddressViewHolder quickAddressViewHolder = (QuickAddressViewHolder) itemViewHolder;
                Object p5 = getItem(i);
                p5.getClass();
                AddressItem address = (AddressItem) p5;
                // The total count is read now and passed to bindPosition, which receives both the
                // position and the list size.
                int a = getItemCount();
                LivechatBinding livechatBinding = quickAddressViewHolder.binding;
                // The binding fields line up with onCreateViewHolder's arguments: third is the
                // included lIcon layout, fourth is tvSubtitle, fifth is tvTitle, and root and
                // second are both the row's ConstraintLayout.
                ActivityBinding activityBinding = (ActivityBinding) livechatBinding.third;
                TextView textView6 = (TextView) livechatBinding.fourth;
                ((FrameLayout) activityBinding.container).setClickable(false);
                View frameLayout = (FrameLayout) activityBinding.container;
                frameLayout.setFocusable(false);
                frameLayout.setForeground(null);
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) activityBinding.icon;
                String category = address.category;
                String str = address.subtitle;
                String lowerCategory;
                if (category != null) {
                    // Locale.ROOT keeps the lowercase mapping the same on every device locale. For
                    // example, "TRAIN_STATION" becomes "train_station" even where the locale has
                    // special casing rules for I.
                    lowerCategory = category.toLowerCase(Locale.ROOT);
                    lowerCategory.getClass();
                } else {
                    lowerCategory = null;
                }
                // Stations get their own icon; other places use a starred or a recent icon depending on their colour
                int iconRes;
                if ("train_station".equals(lowerCategory)) {
                    iconRes = R.drawable.ic_search_result_train_station;
                } else if ("airports_station".equals(lowerCategory)) {
                    iconRes = R.drawable.ic_search_result_airport;
                } else if ("bus_station".equals(lowerCategory)) {
                    iconRes = R.drawable.ic_search_result_bus_station;
                } else {
                    Integer color;
                    try {
                        // Color.parseColor throws on text it cannot parse. The catch turns that,
                        // like a null colour, into null.
                        String colorText = address.color;
                        color = colorText != null ? Color.parseColor(colorText) : null;
                    } catch (Throwable e) {
                        color = null;
                    }
                    // Example: a null or unparsable colour gives 0 and the recent icon, and so
                    // does "#00000000", which parses to 0. Any non-zero colour, such as "#FF0000",
                    // gives the star icon. The parsed colour only chooses the icon; it is not
                    // applied as a tint.
                    iconRes = (color != null ? color.intValue() : 0) == 0 ? R.drawable.ic_recent : R.drawable.ic_star;
                }
                appCompatImageView3.setImageResource(iconRes);
                // Every icon, whatever its kind, is tinted with the same inactive navigation
                // colour taken from the row's context.
                appCompatImageView3.setColorFilter(((ConstraintLayout) livechatBinding.root).getContext().getColor(R.color.IconNavigationInactive));
                ((TextView) livechatBinding.fifth).setText(address.title);
                textView6.setText(str);
                // The subtitle is shown only when it is non-null and contains a non-whitespace
                // character. An empty or all-space subtitle is hidden.
                textView6.setVisibility(str != null && !StringsKt.isBlank(str) ? 0 : 8);
                ((ConstraintLayout) livechatBinding.second).setOnClickListener(new IndexedClickListener(13, quickAddressViewHolder, address));
                quickAddressViewHolder.bindPosition(i, a);
                return;
            }
            default: {
                BindableViewHolder bindableViewHolder = (BindableViewHolder) itemViewHolder;
                Object p6 = getItem(i);
                p6.getClass();
                // Only mode 8 reaches this default, so the holder is expected to be a
                // BindableViewHolder and the item a TicketListItem.
                bindableViewHolder.bind((TicketListItem) p6);
                return;
            }
        }
    }

    /**
     * Partial bind. RecyclerView passes the collected payloads for position i, and an empty list
     * means a full rebind is needed. Modes without a case here go to the superclass, which
     * performs a full bind.
     */
    @Override // unnamed.PackageDataDownloader
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i, List list) {
        switch (this.viewType) {
            case 2: {
                ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) itemViewHolder;
                list.getClass();
                ArrayList arrayList = new ArrayList();
                // Payloads are flattened one level: an Iterable payload contributes its elements
                // and any other payload contributes itself. For example, [a, [b, c]] becomes [a,
                // b, c], which are then applied in that order.
                for (Object obj : list) {
                    Iterable iterable = obj instanceof Iterable ? (Iterable) obj : null;
                    if (iterable == null) {
                        iterable = kotlin.collections.CollectionsKt.listOf(obj);
                    }
                    kotlin.collections.CollectionsKt.addAll(arrayList, iterable);
                }
                if (!arrayList.isEmpty()) {
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        Object next = arrayList.get(index);
                        if (next instanceof FieldChange) {
                            chatMessageViewHolder.applyChange(((FieldChange) next).value);
                        } else if (next instanceof FieldChange2) {
                            // FieldChange2 values apply only to outgoing-message holders. On an
                            // incoming holder they are skipped, and other payload types are
                            // ignored altogether.
                            OutgoingMessageViewHolder outgoingMessageViewHolder = chatMessageViewHolder instanceof OutgoingMessageViewHolder ? (OutgoingMessageViewHolder) chatMessageViewHolder : null;
                            if (outgoingMessageViewHolder != null) {
                                outgoingMessageViewHolder.applyOutgoingChange(((FieldChange2) next).value);
                            }
                        }
                    }
                    return;
                }
                // No payloads at all, so the row is fully rebound from the current item, skipping
                // null items as the full bind does.
                ChatMessageUi chatMessageUi = (ChatMessageUi) getItem(i);
                if (chatMessageUi != null) {
                    chatMessageViewHolder.bind(chatMessageUi);
                }
                return;
            }
            case 5: {
                TariffCategoryViewHolder tariffCategoryViewHolder = (TariffCategoryViewHolder) itemViewHolder;
                list.getClass();
                // An empty payload list means RecyclerView wants a full bind, so the shared mode 5
                // bind helper runs.
                if (list.isEmpty()) {
                    bindTariffCategory(tariffCategoryViewHolder, i);
                    return;
                }
                ArrayList arrayList2 = new ArrayList();
                // Only List payloads are kept. Their combined contents are handled as
                // CategoryChange values, each updating only the flag or the count.
                for (Object obj2 : list) {
                    if (obj2 instanceof List) {
                        arrayList2.add(obj2);
                    }
                }
                ArrayList changes = CollectionsBuilder.flatten(arrayList2);
                int size = changes.size();
                for (int index = 0; index < size; index++) {
                    CategoryChange change = (CategoryChange) changes.get(index);
                    if (change instanceof BooleanChange) {
                        tariffCategoryViewHolder.updateFlag(((BooleanChange) change).value);
                    } else if (change instanceof IntChange) {
                        tariffCategoryViewHolder.updateCount(((IntChange) change).value);
                    } else {
                        Preconditions.unreachable();
                        return;
                    }
                }
                return;
            }
            case 6: {
                ParcelTariffViewHolder parcelTariffViewHolder = (ParcelTariffViewHolder) itemViewHolder;
                list.getClass();
                ArrayList arrayList3 = new ArrayList();
                for (Object obj3 : list) {
                    // Non-Boolean payloads are dropped. If none remain, the row is fully rebound.
                    Boolean bool = obj3 instanceof Boolean ? (Boolean) obj3 : null;
                    if (bool != null) {
                        arrayList3.add(bool);
                    }
                }
                if (arrayList3.isEmpty()) {
                    bindParcelTariff(parcelTariffViewHolder, i);
                    return;
                }
                int size = arrayList3.size();
                // Each Boolean overwrites the checkbox in turn, so only the last one counts. For
                // example, payloads [true, false] leave it unchecked.
                for (int index = 0; index < size; index++) {
                    boolean booleanValue = (Boolean) arrayList3.get(index);
                    ((CheckBox) parcelTariffViewHolder.binding.second).setChecked(booleanValue);
                }
                return;
            }
            case 7: {
                QuickAddressViewHolder quickAddressViewHolder = (QuickAddressViewHolder) itemViewHolder;
                list.getClass();
                // A position payload, sent by onCurrentListChanged, refreshes only the
                // position-dependent parts. When that payload is present, any other payloads in
                // the same batch are not applied separately.
                if (list.contains("payload_position")) {
                    quickAddressViewHolder.bindPosition(i, getItemCount());
                } else {
                    // Any other payload set falls back to a complete rebind of the address row.
                    onBindViewHolder(quickAddressViewHolder, i);
                }
                return;
            }
            default:
                super.onBindViewHolder(itemViewHolder, i, list);
                return;
        }
    }

    /**
     * Inflates the layout for the mode and, in modes 0, 2 and 8, for the view type. Each required
     * child is looked up by ID before its binding or holder is built.
     */
    @Override // unnamed.PackageDataDownloader
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.viewType) {
            case 3: {
                LayoutInflater from3 = LayoutInflater.from(parent.getContext());
                ScreenStateHandler screenStateHandler = (ScreenStateHandler) this.source;
                View inflate4 = from3.inflate(R.layout.custom_item_layout, parent, false);
                // The ID variable is updated before each lookup. If a lookup returns null, the
                // error message names that ID's resource name; for example, a missing icon reports
                // R.id.icon rather than the first ID tried.
                int i5 = R.id.badge;
                BadgeView badgeView = (BadgeView) ViewBindings.findChildViewById(inflate4, R.id.badge);
                if (badgeView != null) {
                    i5 = R.id.content_layout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate4, R.id.content_layout);
                    if (linearLayout != null) {
                        i5 = R.id.icon;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate4, R.id.icon);
                        if (appCompatImageView != null) {
                            i5 = R.id.separator;
                            View l3 = ViewBindings.findChildViewById(inflate4, R.id.separator);
                            if (l3 != null) {
                                i5 = R.id.title;
                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate4, R.id.title);
                                if (textView != null) {
                                    // The mode 3 holder receives the ScreenStateHandler source
                                    // together with a binding built over the inflated root and its
                                    // five looked-up children.
                                    return new CustomItemViewHolder(screenStateHandler, new ResourceHelper((FrameLayout) inflate4, badgeView, linearLayout, appCompatImageView, l3, textView, 4));
                                }
                            }
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(inflate4.getResources().getResourceName(i5)));
                return null;
            }
            case 4: {
                LayoutInflater from4 = LayoutInflater.from(parent.getContext());
                ScreenStateHandler screenStateHandler = (ScreenStateHandler) this.source;
                // The menu layout is bound by ResourceHelper.bind in one call rather than by the
                // step-by-step lookups used in the other modes.
                return new MenuItemViewHolder(screenStateHandler, ResourceHelper.bind(from4.inflate(R.layout.menu_item_layout, parent, false)));
            }
            case 0: {
                CallbackDispatcher2 callbackDispatcher2 = (CallbackDispatcher2) this.source;
                LayoutInflater from = LayoutInflater.from(parent.getContext());
                // Type 1 (an accent item) gets the accent layout. Type 2, and any other value,
                // gets the default layout.
                if (i == 1) {
                    View inflate = from.inflate(R.layout.item_accent_button, parent, false);
                    if (inflate != null) {
                        return new AccentButtonViewHolder(callbackDispatcher2, new TopUpTypeClickListener((MaterialButton) inflate, 22));
                    }
                    TransportHelper.throwNullPointer("rootView");
                    return null;
                }
                View inflate2 = from.inflate(R.layout.item_default_button, parent, false);
                if (inflate2 != null) {
                    return new AccentButtonViewHolder(callbackDispatcher2, new ActionHandler2((MaterialButton) inflate2, 22));
                }
                TransportHelper.throwNullPointer("rootView");
                return null;
            }
            case 1: {
                LayoutInflater from2 = LayoutInflater.from(parent.getContext());
                CallbackDispatcher2 callbackDispatcher22 = (CallbackDispatcher2) this.source;
                View inflate3 = from2.inflate(R.layout.item_category, parent, false);
                int i2 = R.id.reasons;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate3, R.id.reasons);
                if (recyclerView != null) {
                    i2 = R.id.title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate3, R.id.title);
                    if (textView != null) {
                        // The category holder receives the CallbackDispatcher2 source together
                        // with a binding over the root LinearLayout, the nested reasons
                        // RecyclerView and the title.
                        return new CategoryViewHolder(callbackDispatcher22, new EmptyLayoutBinding((LinearLayout) inflate3, recyclerView, textView, 21));
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(inflate3.getResources().getResourceName(i2)));
                return null;
            }
            case 2: {
                // getOrNull turns an out-of-range view type into null, which maps to -1. Only a
                // mapped value of 1 inflates the incoming layout; every other value, including -1,
                // falls through to the outgoing layout.
                MessageDirection direction = (MessageDirection) CollectionsKt.getOrNull(MessageDirection.getEntries(), i);
                int mapped = direction == null ? -1 : ChatMessageMappings.$SwitchMap$unnamed$MessageDirection[direction.ordinal()];
                if (mapped == 1) {
                    View d = LayoutInflaterUtils.inflate(parent, R.layout.new_item_chat_message_incoming, parent, false);
                    int i3 = R.id.barrier;
                    // Incoming rows require six views: barrier, bubble, avatar, text, time and
                    // title. Outgoing rows further down need only the barrier, bubble, text and
                    // time.
                    if (((Barrier) ViewBindings.findChildViewById(d, R.id.barrier)) != null) {
                        i3 = R.id.chat_message_bubble;
                        View l = ViewBindings.findChildViewById(d, R.id.chat_message_bubble);
                        if (l != null) {
                            i3 = R.id.interlocutor_avatar;
                            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(d, R.id.interlocutor_avatar);
                            if (shapeableImageView != null) {
                                i3 = R.id.message_text;
                                MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(d, R.id.message_text);
                                if (materialTextView != null) {
                                    i3 = R.id.message_time;
                                    MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(d, R.id.message_time);
                                    if (materialTextView2 != null) {
                                        i3 = R.id.message_title;
                                        MaterialTextView materialTextView3 = (MaterialTextView) ViewBindings.findChildViewById(d, R.id.message_title);
                                        if (materialTextView3 != null) {
                                            ResourceHelper resourceHelper = new ResourceHelper((ConstraintLayout) d, l, shapeableImageView, materialTextView, materialTextView2, materialTextView3, 18);
                                            ChatFragment chatFragment = (ChatFragment) this.source;
                                            // Both message holders get a long-click callback aimed
                                            // at the ChatFragment's onMessageLongClick(String)
                                            // method.
                                            return new IncomingMessageViewHolder(resourceHelper, new CallbackDispatcher2(1, chatFragment, MessageLongClickHandler.class, "onMessageLongClick", "onMessageLongClick(Ljava/lang/String;)V", 0, 16));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    TransportHelper.throwNullPointer("Missing required view with ID: ".concat(d.getResources().getResourceName(i3)));
                    return null;
                }
                View d2 = LayoutInflaterUtils.inflate(parent, R.layout.new_item_chat_message_outgoing, parent, false);
                int i4 = R.id.barrier;
                if (((Barrier) ViewBindings.findChildViewById(d2, R.id.barrier)) != null) {
                    i4 = R.id.chat_message_bubble;
                    View l2 = ViewBindings.findChildViewById(d2, R.id.chat_message_bubble);
                    if (l2 != null) {
                        i4 = R.id.message_text;
                        MaterialTextView materialTextView4 = (MaterialTextView) ViewBindings.findChildViewById(d2, R.id.message_text);
                        if (materialTextView4 != null) {
                            i4 = R.id.message_time;
                            MaterialTextView materialTextView5 = (MaterialTextView) ViewBindings.findChildViewById(d2, R.id.message_time);
                            if (materialTextView5 != null) {
                                UiCoordinator uiCoordinator = new UiCoordinator((ConstraintLayout) d2, l2, materialTextView4, materialTextView5);
                                ChatFragment chatFragment = (ChatFragment) this.source;
                                return new OutgoingMessageViewHolder(uiCoordinator, new CallbackDispatcher2(1, chatFragment, MessageLongClickHandler.class, "onMessageLongClick", "onMessageLongClick(Ljava/lang/String;)V", 0, 17));
                            }
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(d2.getResources().getResourceName(i4)));
                return null;
            }
            case 6: {
                View d3 = LayoutInflaterUtils.inflate(parent, R.layout.item_parcel_delivery_tariff, parent, false);
                int i7 = R.id.checkbox;
                CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(d3, R.id.checkbox);
                if (checkBox != null) {
                    i7 = R.id.description;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(d3, R.id.description);
                    if (textView3 != null) {
                        i7 = R.id.price;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(d3, R.id.price);
                        if (textView4 != null) {
                            i7 = R.id.title;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(d3, R.id.title);
                            if (textView5 != null) {
                                // The holder receives this adapter itself, which bindParcelTariff
                                // later reads back as holder.adapter for its click listener.
                                return new ParcelTariffViewHolder(this, new ItemParcelDeliveryTariffBinding((ConstraintLayout) d3, checkBox, textView3, textView4, textView5));
                            }
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(d3.getResources().getResourceName(i7)));
                return null;
            }
            case 5: {
                LayoutInflater from5 = LayoutInflater.from(parent.getContext());
                TariffCategoryListener tariffCategoryListener = (TariffCategoryListener) this.source;
                View inflate5 = from5.inflate(R.layout.new_item_tariff_category, parent, false);
                int i6 = R.id.badge_container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate5, R.id.badge_container);
                if (frameLayout != null) {
                    i6 = R.id.text;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate5, R.id.text);
                    if (textView2 != null) {
                        // The tariff category holder keeps the TariffCategoryListener source and a
                        // binding over the badge container and text.
                        return new TariffCategoryViewHolder(tariffCategoryListener, new FieldEncoding((LinearLayout) inflate5, frameLayout, textView2, 15));
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(inflate5.getResources().getResourceName(i6)));
                return null;
            }
            case 7: {
                View d4 = LayoutInflaterUtils.inflate(parent, R.layout.item_quick_address_viewholder, parent, false);
                ConstraintLayout constraintLayout = (ConstraintLayout) d4;
                int i8 = R.id.lIcon;
                View l4 = ViewBindings.findChildViewById(d4, R.id.lIcon);
                if (l4 != null) {
                    // lIcon is an included layout, so it is bound as its own ActivityBinding,
                    // which supplies the container and icon used when binding.
                    ActivityBinding c = ActivityBinding.bind(l4);
                    i8 = R.id.tvSubtitle;
                    TextView textView6 = (TextView) ViewBindings.findChildViewById(d4, R.id.tvSubtitle);
                    if (textView6 != null) {
                        i8 = R.id.tvTitle;
                        TextView textView7 = (TextView) ViewBindings.findChildViewById(d4, R.id.tvTitle);
                        if (textView7 != null) {
                            // The root ConstraintLayout is passed twice, so the binding's root and
                            // second fields are the same view.
                            LivechatBinding livechatBinding = new LivechatBinding(constraintLayout, constraintLayout, c, textView6, textView7);
                            DelegateHolder2 delegateHolder2 = (DelegateHolder2) this.source;
                            return new QuickAddressViewHolder(delegateHolder2, livechatBinding);
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(d4.getResources().getResourceName(i8)));
                return null;
            }
            default: {
                LayoutInflater from6 = LayoutInflater.from(parent.getContext());
                // Mode 8 uses type 0 for the ticket card and types 1 and 2 for headers. Any other
                // value reaches Preconditions.illegalArgument with the type in the message.
                if (i != 0) {
                    if (i != 1 && i != 2) {
                        Preconditions.illegalArgument(HashCombiner.append(i, "Unknown viewType: "));
                        return null;
                    }
                    View inflate6 = from6.inflate(R.layout.header_item_layout, parent, false);
                    if (inflate6 == null) {
                        TransportHelper.throwNullPointer("rootView");
                        return null;
                    }
                    return new HeaderViewHolder(new DelegateHolder((TextView) inflate6, 19));
                }
                View inflate7 = from6.inflate(R.layout.ticket_item_layout, parent, false);
                int i10 = R.id.badge;
                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(inflate7, R.id.badge);
                if (frameLayout2 != null) {
                    i10 = R.id.date;
                    TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate7, R.id.date);
                    if (textView8 != null) {
                        i10 = R.id.subtitle;
                        TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate7, R.id.subtitle);
                        if (textView9 != null) {
                            i10 = R.id.title;
                            TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate7, R.id.title);
                            if (textView10 != null) {
                                TicketItemBinding ticketItemBinding = new TicketItemBinding((CardView) inflate7, frameLayout2, textView8, textView9, textView10);
                                // The ticket holder receives the CallbackDispatcher source, the
                                // only mode that uses that type rather than CallbackDispatcher2.
                                return new TicketViewHolder(ticketItemBinding, (CallbackDispatcher) this.source);
                            }
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(inflate7.getResources().getResourceName(i10)));
                return null;
            }
        }
    }

    /**
     * ListAdapter calls this with the previous list and the new current list after a submitted
     * list is applied. Only mode 7 acts on it.
     */
    @Override // unnamed.PackageDataDownloader
    public void onCurrentListChanged(List list, List list2) {
        switch (this.viewType) {
            case 7:
                list.getClass();
                list2.getClass();
                // Positions shift when the list changes, so every item rebinds its position-dependent parts
                if (!list.equals(list2) && !list2.isEmpty()) {
                    int size = list2.size();
                    notifyItemRangeChanged(0, size, "payload_position");
                }
                return;
            default:
                return;
        }
    }

    /**
     * Mode 1, categories with nested reasons. The byte parameter only separates this overload from
     * the mode 0 one, which takes the same dispatcher type.
     */
    public ViewTypeAdapter(CallbackDispatcher2 callbackDispatcher2, byte b) {
        super(Tag.DIFF_CALLBACK);
        this.viewType = 1;
        this.source = callbackDispatcher2;
    }

    /**
     * Mode 0, accent and default buttons, compared with ChatNavigator's diff callback.
     */
    public ViewTypeAdapter(CallbackDispatcher2 callbackDispatcher2) {
        super(ChatNavigator.DIFF_CALLBACK);
        this.viewType = 0;
        this.source = callbackDispatcher2;
    }

    /**
     * Mode 2, chat messages. The fragment later becomes the target of the long-click callback.
     */
    public ViewTypeAdapter(ChatFragment chatFragment) {
        super(new DiffCallbacks(7));
        this.viewType = 2;
        this.source = chatFragment;
    }

    /**
     * Mode 5, tariff categories, using the listener that the tariff holders receive.
     */
    public ViewTypeAdapter(TariffCategoryListener tariffCategoryListener) {
        super(new DiffCallbacks(15));
        this.viewType = 5;
        this.source = tariffCategoryListener;
    }

    /**
     * Mode 8, tickets and headers, the only mode handled by the default branches.
     */
    public ViewTypeAdapter(CallbackDispatcher callbackDispatcher2) {
        super(new DiffCallbacks(21));
        this.viewType = 8;
        this.source = callbackDispatcher2;
    }

    /**
     * Mode 7, quick addresses, diffed with DiffCallbacks.SECONDARY.
     */
    public ViewTypeAdapter(DelegateHolder2 uiSetterDelegate) {
        super(DiffCallbacks.SECONDARY);
        this.viewType = 7;
        this.source = uiSetterDelegate;
    }

    /**
     * Mode 6, parcel delivery tariffs, using the item class's own diff callback cast to
     * DiffUtil.ItemCallback.
     */
    public ViewTypeAdapter(OrderServiceActions orderServiceActions) {
        super((androidx.recyclerview.widget.DiffUtil.ItemCallback) ParcelDeliveryTariffItem.Companion.getDIFF_CALLBACK());
        this.viewType = 6;
        this.source = orderServiceActions;
    }

    /**
     * Mode 3, external and internal link rows. ActivityHelpers.cachePool is what goes to the
     * ListAdapter constructor here.
     */
    public ViewTypeAdapter(ScreenStateHandler screenStateHandler) {
        super(ActivityHelpers.cachePool);
        this.viewType = 3;
        this.source = screenStateHandler;
    }

    /**
     * Mode 4, menu entries. The byte parameter only separates this overload from the mode 3 one
     * with the same handler type.
     */
    public ViewTypeAdapter(ScreenStateHandler screenStateHandler, byte b) {
        super(new DiffCallbacks(13));
        this.viewType = 4;
        this.source = screenStateHandler;
    }

    /** The order panel's tariff categories (OrderPanelObserver2): the new items, as a fresh list so the differ sees a new list. */
    public final void updateItems(List<?> items) {
        // submitList ignores a list that is the same instance as the current one, so the copy
        // makes every call go through diffing. Diff results then arrive through
        // onCurrentListChanged and the bind methods above.
        submitList(new ArrayList<Object>(items));
    }
}

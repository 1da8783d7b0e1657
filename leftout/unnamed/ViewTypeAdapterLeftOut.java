/*
 * ViewTypeAdapter's view types that no file constructs (built: 0 and 1 CancelReasonsActivity, 2
 * ChatFragment, 5 OrderPanelFragment; 3 and 4, the menu's link rows and entries, since s14/menu; 8,
 * the ticket list, since s17/start-a2): 6 (parcel tariffs) and 7 (quick addresses), whose holders,
 * items and bindings exist nowhere in the tree, moved verbatim with their constructors and
 * bindParcelTariff (DECISION 2). Left out of the build (see the README).
 */
package unnamed;

final class ViewTypeAdapterLeftOut {
    /**
     * Full bind of a parcel tariff row. The payload path updates only the checkbox.
     */
    public void bindParcelTariff(ParcelTariffViewHolder holder, int i) {
        Object p = getItem(i);
        p.getClass();
        Flag flag = (Flag) p;
        LivechatBinding livechatBinding = holder.binding;
        ((TextView) livechatBinding.fifth).setText(flag.title);
        ((TextView) livechatBinding.third).setText(flag.description);
        ((TextView) livechatBinding.fourth).setText(flag.price);
        ((CheckBox) livechatBinding.second).setChecked(flag.checked);
        View root = (ConstraintLayout) livechatBinding.root;
        ViewTypeAdapter v = holder.adapter;
        root.setOnClickListener(new IndexedClickListener(7, v, flag));
    }

            case 6:
                bindParcelTariff((ParcelTariffViewHolder) itemViewHolder, i);
                return;
            case 7: {
                QuickAddressViewHolder quickAddressViewHolder = (QuickAddressViewHolder) itemViewHolder;
                Object p5 = getItem(i);
                p5.getClass();
                AddressItem address = (AddressItem) p5;
                // The item count is read here and passed to bindPosition, so the
                // position-dependent parts see the list size at bind time.
                int a = getItemCount();
                LivechatBinding livechatBinding = quickAddressViewHolder.binding;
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
                // Locale.ROOT keeps the lowercasing independent of the device language, so
                // category matching against the fixed names below behaves the same everywhere.
                if (category != null) {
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
                    // Colour parsing failures are caught so that a malformed colour string falls
                    // back to the recent icon instead of failing the bind.
                    try {
                        String colorText = address.color;
                        color = colorText != null ? Color.parseColor(colorText) : null;
                    } catch (Throwable e) {
                        color = null;
                    }
                    // A null colour, an unparseable colour or one that parses to 0 gives the
                    // recent icon. For example, "#00000000" parses to 0 and gives recent, while
                    // "#FF0000" is non-zero and gives the star.
                    iconRes = (color != null ? color.intValue() : 0) == 0 ? R.drawable.ic_recent : R.drawable.ic_star;
                }
                appCompatImageView3.setImageResource(iconRes);
                appCompatImageView3.setColorFilter(((ConstraintLayout) livechatBinding.root).getContext().getColor(R.color.IconNavigationInactive));
                ((TextView) livechatBinding.fifth).setText(address.title);
                textView6.setText(str);
                // The subtitle is shown only when it is non-null and StringsKt.F is false for it.
                textView6.setVisibility(str != null && !StringsKt.isBlank(str) ? 0 : 8);
                ((ConstraintLayout) livechatBinding.second).setOnClickListener(new IndexedClickListener(13, quickAddressViewHolder, address));
                quickAddressViewHolder.bindPosition(i, a);
                return;
            }
            case 6: {
                ParcelTariffViewHolder parcelTariffViewHolder = (ParcelTariffViewHolder) itemViewHolder;
                list.getClass();
                ArrayList arrayList3 = new ArrayList();
                for (Object obj3 : list) {
                    // Only Boolean payloads count as checkbox updates; anything else is ignored.
                    // If none remain, the row gets a full bind.
                    Boolean bool = obj3 instanceof Boolean ? (Boolean) obj3 : null;
                    if (bool != null) {
                        arrayList3.add(bool);
                    }
                }
                if (arrayList3.isEmpty()) {
                    bindParcelTariff(parcelTariffViewHolder, i);
                    return;
                }
                // Each Boolean is applied in turn, so the checkbox ends up with the last one.
                int size = arrayList3.size();
                for (int index = 0; index < size; index++) {
                    boolean booleanValue = (Boolean) arrayList3.get(index);
                    ((CheckBox) parcelTariffViewHolder.binding.second).setChecked(booleanValue);
                }
                return;
            }
            case 7: {
                QuickAddressViewHolder quickAddressViewHolder = (QuickAddressViewHolder) itemViewHolder;
                list.getClass();
                // A position-only payload refreshes just the position-dependent parts with the
                // current count. Any other payload set, including an empty one, falls back to a
                // full bind.
                if (list.contains("payload_position")) {
                    quickAddressViewHolder.bindPosition(i, getItemCount());
                } else {
                    // The payload list contains no position payload, so the row gets a full bind.
                    onBindViewHolder(quickAddressViewHolder, i);
                }
                return;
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
                                // The holder receives this adapter, which bindParcelTariff reads
                                // back as holder.adapter for the click listener.
                                return new ParcelTariffViewHolder(this, new LivechatBinding((ConstraintLayout) d3, checkBox, textView3, textView4, textView5));
                            }
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(d3.getResources().getResourceName(i7)));
                return null;
            }
            case 7: {
                View d4 = LayoutInflaterUtils.inflate(parent, R.layout.item_quick_address_viewholder, parent, false);
                ConstraintLayout constraintLayout = (ConstraintLayout) d4;
                int i8 = R.id.lIcon;
                View l4 = ViewBindings.findChildViewById(d4, R.id.lIcon);
                if (l4 != null) {
                    ActivityBinding c = ActivityBinding.bind(l4);
                    i8 = R.id.tvSubtitle;
                    TextView textView6 = (TextView) ViewBindings.findChildViewById(d4, R.id.tvSubtitle);
                    if (textView6 != null) {
                        i8 = R.id.tvTitle;
                        TextView textView7 = (TextView) ViewBindings.findChildViewById(d4, R.id.tvTitle);
                        if (textView7 != null) {
                            LivechatBinding livechatBinding = new LivechatBinding(constraintLayout, constraintLayout, c, textView6, textView7);
                            DelegateHolder2 delegateHolder2 = (DelegateHolder2) this.source;
                            return new QuickAddressViewHolder(delegateHolder2, livechatBinding);
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(d4.getResources().getResourceName(i8)));
                return null;
            }
            case 7:
                list.getClass();
                list2.getClass();
                // Positions shift when the list changes, so every item rebinds its position-dependent parts
                if (!list.equals(list2) && !list2.isEmpty()) {
                    int size = list2.size();
                    adapterObservable.notifyItemRangeChanged(0, size, "payload_position");
                }
                return;

    public ViewTypeAdapter(DelegateHolder2 uiSetterDelegate) {
        super(DiffCallbacks.SECONDARY);
        this.viewType = 7;
        this.source = uiSetterDelegate;
    }

    public ViewTypeAdapter(OrderServiceActions orderServiceActions) {
        super(Flag.DIFF_CALLBACK);
        this.viewType = 6;
        this.source = orderServiceActions;
    }
}

/*
 * ViewTypeAdapter's view type that no file constructs (built: 0 and 1 CancelReasonsActivity, 2
 * ChatFragment, 5 OrderPanelFragment; 3 and 4, the menu's link rows and entries, since s14/menu; 8,
 * the ticket list, and 6, the order service screen's parcel tariffs, since s17/start-a2): 7 (quick
 * addresses: its AddressItem rows, DelegateHolder2 source, the five-slot binding over an
 * ActivityBinding icon and QuickAddressViewHolder(DelegateHolder2, binding) with bindPosition are
 * another version than the built quick-address chip of MultiTypeAdapter 5), moved verbatim with its
 * constructor (DECISION 2). Left out of the build (see the README). Its list-change case (every row's position
 * payload) is back in ViewTypeAdapter.onCurrentListChanged (s20/start-a).
 */
package unnamed;

final class ViewTypeAdapterLeftOut {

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

    public ViewTypeAdapter(DelegateHolder2 uiSetterDelegate) {
        super(DiffCallbacks.SECONDARY);
        this.viewType = 7;
        this.source = uiSetterDelegate;
    }

}

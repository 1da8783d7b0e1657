/*
 * TariffAdapter's card variant (kind 1: the TariffCardOptions/TariffCardCallback constructor with
 * DiffCallbacks(20), its bind, payload and view-holder branches), which no file constructs (TariffAdapter
 * is built as (TariffMode, Function1, Function1) only: OrderPanelFragment and TariffsPanel) and whose
 * names (TariffCardViewHolder, TariffCardItem, TariffCardPayload, ItemTariffBinding ...) exist nowhere,
 * moved here verbatim (DECISION 2). Left out of the build.
 */
package unnamed;

final class TariffAdapterLeftOut {
        // Every kind other than 0 is treated as the card variant.
            default:
                bindTariffCard((TariffCardViewHolder) itemViewHolder, position);
                return;
            default: {
                TariffCardViewHolder cardViewHolder = (TariffCardViewHolder) itemViewHolder;
                payloads.getClass();
                ArrayList changes = new ArrayList<>();
                Iterator iterator = payloads.iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    Iterable iterable = null;
                    if (!hasNext) {
                        break;
                    }
                    Object payload = iterator.next();
                    // Iterable payloads are added element by element. Any other payload goes
                    // through kotlin.collections.a.c first, so single objects are accepted too.
                    if (payload instanceof Iterable) {
                        iterable = (Iterable) payload;
                    }
                    if (iterable == null) {
                        iterable = kotlin.collections.CollectionsKt.listOf(payload);
                    }
                    kotlin.collections.CollectionsKt.addAll(changes, iterable);
                }
                if (!changes.isEmpty()) {
                    int size = changes.size();
                    int index = 0;
                    while (index < size) {
                        Object change = changes.get(index);
                        index++;
                        TariffCardPayload cardPayload;
                        // Changes that are not TariffCardPayload become null, and null is skipped
                        // without a failure.
                        if (change instanceof TariffCardPayload) {
                            cardPayload = (TariffCardPayload) change;
                        } else {
                            cardPayload = null;
                        }
                        if (cardPayload instanceof CardPricePayload) {
                            CardPricePayload pricePayload = (CardPricePayload) cardPayload;
                            // Passes true here, while the full bind in bindTariffCard passes false
                            // for the same argument.
                            cardViewHolder.bindPrice(pricePayload.price, pricePayload.details, true);
                            continue;
                        }
                        if (cardPayload instanceof CardTimePayload) {
                            CardTimePayload timePayload = (CardTimePayload) cardPayload;
                            cardViewHolder.bindFeedTime(timePayload.time, timePayload.hint);
                            continue;
                        }
                        if (cardPayload instanceof CardPriceColorPayload) {
                            Integer color = ((CardPriceColorPayload) cardPayload).color;
                            // A null color is bound as 0.
                            cardViewHolder.bindPriceColor(color != null ? color.intValue() : 0);
                            continue;
                        }
                        // Only a TariffCardPayload of an unknown subtype stops the loop. Changes
                        // after it are left unapplied.
                        if (cardPayload != null) {
                            Preconditions.fail();
                            return;
                        }
                    }
                    return;
                }
                bindTariffCard(cardViewHolder, position);
                return;
            }
            default: {
                // Valid only for kind 1, where the second constructor stored a TariffCardOptions.
                TariffCardOptions options = (TariffCardOptions) this.mode;
                View view = Views.inflate(group, R.layout.item_tariff, group, false);
                int missingId = R.id.bStartShopping;
                MaterialButton startShoppingButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.bStartShopping);
                if (startShoppingButton != null) {
                    missingId = R.id.badgeAdditionalInfo;
                    TextView badgeAdditionalInfoView = (TextView) ViewBindings.findChildViewById(view, R.id.badgeAdditionalInfo);
                    if (badgeAdditionalInfoView != null) {
                        missingId = R.id.badge_tariff_is_new;
                        TextView badgeIsNewView = (TextView) ViewBindings.findChildViewById(view, R.id.badge_tariff_is_new);
                        if (badgeIsNewView != null) {
                            missingId = R.id.barrier;
                            // The barrier must exist but is not passed to the binding.
                            if ((Barrier) ViewBindings.findChildViewById(view, R.id.barrier) != null) {
                                missingId = R.id.cbSelected;
                                MaterialCheckBox selectedBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, R.id.cbSelected);
                                if (selectedBox != null) {
                                    missingId = R.id.clRoot;
                                    ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clRoot);
                                    if (rootLayout != null) {
                                        // The inflated root is the CardView, and it is passed to
                                        // two binding parameters.
                                        CardView card = (CardView) view;
                                        missingId = R.id.guideline_bottom;
                                        // The guideline is also only checked for presence.
                                        if ((Guideline) ViewBindings.findChildViewById(view, R.id.guideline_bottom) != null) {
                                            missingId = R.id.ivInfo;
                                            AppCompatImageView infoView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivInfo);
                                            if (infoView != null) {
                                                missingId = R.id.ivTariffPicture;
                                                ShapeableImageView pictureView = (ShapeableImageView) ViewBindings.findChildViewById(view,
                                                        R.id.ivTariffPicture);
                                                if (pictureView != null) {
                                                    missingId = R.id.selector;
                                                    View selectorView = ViewBindings.findChildViewById(view, R.id.selector);
                                                    if (selectorView != null) {
                                                        missingId = R.id.tvAdditionalInfo;
                                                        TextView additionalInfoView = (TextView) ViewBindings.findChildViewById(view,
                                                                R.id.tvAdditionalInfo);
                                                        if (additionalInfoView != null) {
                                                            missingId = R.id.tvFeedTime;
                                                            TextView feedTimeView = (TextView) ViewBindings.findChildViewById(view, R.id.tvFeedTime);
                                                            if (feedTimeView != null) {
                                                                missingId = R.id.tvPrice;
                                                                TextView priceView = (TextView) ViewBindings.findChildViewById(view,
                                                                        R.id.tvPrice);
                                                                if (priceView != null) {
                                                                    missingId = R.id.tvSubtitle;
                                                                    TextView subtitleView = (TextView) ViewBindings.findChildViewById(view,
                                                                            R.id.tvSubtitle);
                                                                    if (subtitleView != null) {
                                                                        missingId = R.id.tvTitle;
                                                                        TextView titleView = (TextView) ViewBindings.findChildViewById(view,
                                                                                R.id.tvTitle);
                                                                        if (titleView != null) {
                                                                            ItemTariffBinding binding = new ItemTariffBinding(card, startShoppingButton,
                                                                                    badgeAdditionalInfoView, badgeIsNewView, selectedBox, rootLayout,
                                                                                    card, infoView, pictureView, selectorView, additionalInfoView,
                                                                                    feedTimeView, priceView, subtitleView, titleView);
                                                                            // These casts hold because the kind-1 constructor
                                                                            // only accepts TariffCardCallback listeners.
                                                                            TariffCardCallback clickCallback = (TariffCardCallback) click;
                                                                            TariffCardCallback selectCallback = (TariffCardCallback) select;
                                                                            // Note the order: the select callback is passed
                                                                            // before the click callback.
                                                                            return new TariffCardViewHolder(options, binding, selectCallback, clickCallback);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Preconditions.throwNullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                return result;
            }

    public void bindTariffCard(TariffCardViewHolder cardViewHolder, int position) {
        Object item = getItem(position);
        item.getClass();
        TariffCardItem cardItem = (TariffCardItem) item;
        ItemTariffBinding binding = cardViewHolder.binding;
        TextView subtitleView = (TextView) binding.tvSubtitle;
        View card = (CardView) binding.rootCard;
        ShapeableImageView pictureView = (ShapeableImageView) binding.ivTariffPicture;
        View startShoppingButton = (MaterialButton) binding.bStartShopping;
        TextView badgeAdditionalInfoView = (TextView) binding.badgeAdditionalInfo;
        TextView additionalInfoView = (TextView) binding.tvAdditionalInfo;
        View infoView = (AppCompatImageView) binding.ivInfo;
        boolean enabled = cardItem.enabled;
        int pictureRes = cardItem.pictureRes;
        String price = cardItem.price;
        String subtitle = cardItem.subtitle;
        String additionalInfo = cardItem.additionalInfo;
        // A disabled card takes no clicks or focus, and its content is drawn at half alpha.
        card.setEnabled(enabled);
        card.setClickable(enabled);
        card.setFocusable(enabled);
        ((ConstraintLayout) binding.clRoot).setAlpha(enabled ? 1.0F : 0.5F);
        ViewUtils.setClickAction(infoView, new TariffCardClickAction(cardItem, cardViewHolder, 0));
        card.setOnClickListener(new MultiClickListener(20, cardItem, cardViewHolder));
        ViewUtils.setClickAction(startShoppingButton, new TariffCardClickAction(cardItem, cardViewHolder, 1));
        Context context = cardViewHolder.itemView.getContext();
        TextView titleView = (TextView) binding.tvTitle;
        titleView.setText(cardItem.title);
        subtitleView.setText(subtitle);
        ViewUtils.setVisible(subtitleView, !(subtitle == null || StringsKt.isBlank(subtitle)), 6);
        // The info icon is shown only when WebView is available, the device reports the webview
        // feature, and the item has details.
        if (WebViewSupport.isAvailable(context) && context.getPackageManager().hasSystemFeature("android.software.webview")
                && cardItem.hasDetails) {
            infoView.setVisibility(0);
            infoView.setContentDescription(cardViewHolder.resources.getString(R.string.TariffDetails));
        } else {
            infoView.setVisibility(8);
        }
        cardViewHolder.bindFeedTime(cardItem.timeText, cardItem.timeHint);
        cardViewHolder.bindPrice(price, cardItem.priceDetails, false);
        // When price is null, bindPriceColor is not called, so the price color is left as the view
        // already has it.
        if (price != null) {
            Integer priceColor = cardItem.priceColor;
            cardViewHolder.bindPriceColor(priceColor != null ? priceColor.intValue() : 0);
        }
        // A pictureRes of 0 means there is no picture.
        boolean hasPicture = pictureRes != 0;
        pictureView.setVisibility(hasPicture ? 0 : 8);
        pictureView.setImageResource(pictureRes);
        // The start-shopping button appears only on enabled items that request it.
        startShoppingButton.setVisibility(enabled && cardItem.showStartShopping ? 0 : 8);
        ((TextView) binding.badgeTariffIsNew).setVisibility(cardItem.isNew ? 0 : 8);
        // With a picture, the additional info goes to the badge; without one, it goes to the text
        // view. The unused view is hidden and cleared so a recycled holder shows no stale text.
        if (hasPicture) {
            additionalInfoView.setVisibility(8);
            additionalInfoView.setText(null);
            // Shown only for non-null, non-empty text.
            badgeAdditionalInfoView.setVisibility(additionalInfo != null && additionalInfo.length() != 0 ? 0 : 8);
            badgeAdditionalInfoView.setText(additionalInfo);
            return;
        }
        badgeAdditionalInfoView.setVisibility(8);
        badgeAdditionalInfoView.setText(null);
        additionalInfoView.setVisibility(additionalInfo != null && additionalInfo.length() != 0 ? 0 : 8);
        additionalInfoView.setText(additionalInfo);
    }

    /**
     * Builds the card variant (kind 1).
     */
    public TariffAdapter(TariffCardOptions options, TariffCardCallback clickListener, TariffCardCallback selectListener) {
        super(new DiffCallbacks(20));
        this.kind = 1;
        this.mode = options;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
    }
}

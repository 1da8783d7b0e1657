/*
 * Binds a list of tariff items to views in one of two variants fixed at construction: Cell2 rows
 * shown compact or expanded, or TariffItem cards. The kind field routes view creation, full
 * binding and partial binding. onCreateViewHolder inflates the variant's layout and checks each
 * required child view. The two-argument onBindViewHolder calls bindTariff or bindTariffCard. The
 * payload overload applies only the listed changes and falls back to a full bind when there are
 * none. New lists reach the ListAdapter differ through submitList.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.ListAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.pyaterochka.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class TariffAdapter extends ListAdapter<Object, ItemViewHolder> {
    // Selects which of the two adapter variants this instance is: 0 for tariff rows, 1 for tariff cards
    public final int kind;
    /**
     * Holds a TariffMode when kind is 0 and a TariffCardOptions when kind is 1; bindTariff and
     * onCreateViewHolder cast it to the type that matches kind.
     */
    public final Object mode;
    /**
     * Handed to every view holder built in onCreateViewHolder; in the card variant it is cast back
     * to TariffCardCallback there.
     */
    public final Function1 clickListener;
    /**
     * Passed to the holders alongside clickListener, in the order each holder's constructor
     * expects.
     */
    public final Function1 selectListener;

    /**
     * Row variant, kind 0; bindTariff later requires the TariffMode to be ExpandedMode or
     * CompactMode.
     */
    public TariffAdapter(TariffMode tariffMode, Function1 clickListener, Function1 selectListener) {
        super(new DiffCallbacks(16));
        this.kind = 0;
        this.mode = tariffMode;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
    }

    /**
     * Card variant, kind 1; the card callbacks are stored in the Function1 fields and cast back
     * when view holders are created.
     */
    public TariffAdapter(TariffCardOptions options, TariffCardCallback clickListener, TariffCardCallback selectListener) {
        super(new DiffCallbacks(20));
        this.kind = 1;
        this.mode = options;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        // Any kind other than 0 takes the card path, so the holder must come from this adapter's
        // own onCreateViewHolder or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                bindTariff((TariffViewHolder) itemViewHolder, position);
                return;
            default:
                bindTariffCard((TariffCardViewHolder) itemViewHolder, position);
                return;
        }
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position, List payloads) {
        switch (kind) {
            case 0: {
                TariffViewHolder tariffViewHolder = (TariffViewHolder) itemViewHolder;
                AboutBinding binding = tariffViewHolder.binding;
                // Throws NullPointerException at once if payloads is null.
                payloads.getClass();
                // An empty payload list means a full rebind; otherwise only the listed changes are
                // applied.
                if (!payloads.isEmpty()) {
                    ArrayList payloadLists = new ArrayList<>();
                    // Only List payloads are kept and then flattened into one change list. A
                    // non-empty payload list that holds no List therefore applies nothing and also
                    // skips the full bind.
                    for (Object payload : payloads) {
                        if (payload instanceof List) {
                            payloadLists.add(payload);
                        }
                    }
                    List changes = CollectionsKt.flatten(payloadLists);
                    int size = changes.size();
                    int index = 0;
                    while (index < size) {
                        Object change = changes.get(index);
                        index++;
                        // Every flattened element must be a TariffPayload or this cast throws.
                        TariffPayload tariffPayload = (TariffPayload) change;
                        if (tariffPayload instanceof SelectionPayload) {
                            // Switches between the selected and default row backgrounds, the same
                            // choice bindTariff makes from cell.selected.
                            int background = ((SelectionPayload) tariffPayload).selected
                                    ? R.drawable.new_tariff_selected_background
                                    : R.drawable.new_tariff_default_background;
                            ((ConstraintLayout) binding.root)
                                    .setBackground(tariffViewHolder.itemView.getContext().getDrawable(background));
                            continue;
                        }
                        if (tariffPayload instanceof NamePayload) {
                            // The new name goes into the view held in binding.price, which
                            // bindTariff also fills with cell.tariffName.
                            String name = ((NamePayload) tariffPayload).name;
                            ((TextView) binding.price).setText(name);
                            continue;
                        }
                        // Any other TariffPayload type reaches Preconditions.fail, and the
                        // remaining changes are not applied.
                        if (!(tariffPayload instanceof PricePayload)) {
                            Preconditions.fail();
                            return;
                        }
                        // Colour and urgency come from the item now at position, not from the
                        // payload, so a PricePayload carries only the price text.
                        tariffViewHolder.setPrice(((PricePayload) tariffPayload).price,
                                ((Cell2) getItem(position)).priceColor, ((Cell2) getItem(position)).tariff.isUrgent());
                    }
                    return;
                }
                bindTariff(tariffViewHolder, position);
                return;
            }
            default: {
                TariffCardViewHolder cardViewHolder = (TariffCardViewHolder) itemViewHolder;
                // Throws NullPointerException at once if payloads is null.
                payloads.getClass();
                ArrayList changes = new ArrayList<>();
                // Flattens payloads one level: an Iterable adds its elements and anything else is
                // wrapped as a one-element list. Example: payloads [[A, B], C] give changes [A, B,
                // C].
                Iterator iterator = payloads.iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    Iterable iterable = null;
                    if (!hasNext) {
                        break;
                    }
                    Object payload = iterator.next();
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
                        // Elements that are not TariffCardPayload become null, match no branch
                        // below and are skipped.
                        if (change instanceof TariffCardPayload) {
                            cardPayload = (TariffCardPayload) change;
                        } else {
                            cardPayload = null;
                        }
                        if (cardPayload instanceof CardPricePayload) {
                            CardPricePayload pricePayload = (CardPricePayload) cardPayload;
                            // Passes true as the third argument, where bindTariffCard passes false
                            // for the same call.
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
                            // A null colour is bound as 0.
                            cardViewHolder.bindPriceColor(color != null ? color.intValue() : 0);
                            continue;
                        }
                        // Only an unrecognised TariffCardPayload subtype fails; null entries fall
                        // through silently.
                        if (cardPayload != null) {
                            Preconditions.fail();
                            return;
                        }
                    }
                    return;
                }
                // With no changes at all, the whole card is rebound.
                bindTariffCard(cardViewHolder, position);
                return;
            }
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Stays null and is returned only if the missing-view failure call at the end of a branch
        // returns normally.
        ItemViewHolder result = null;
        Function1 select = this.selectListener;
        Function1 click = this.clickListener;
        switch (kind) {
            case 0: {
                // Inflates with the parent for layout parameters but without attaching, because
                // RecyclerView attaches holder views itself.
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.new_item_tariff, group, false);
                // missingId is set before each lookup, so when the nested checks stop at the first
                // null child it names that child. Example: if icon and icon_fast_background are
                // found but info is not, missingId is R.id.info when control falls through.
                int missingId = R.id.icon;
                AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.icon);
                if (iconView != null) {
                    missingId = R.id.icon_fast_background;
                    AppCompatImageView iconFastBackgroundView = (AppCompatImageView) ViewBindings.findChildViewById(view,
                            R.id.icon_fast_background);
                    if (iconFastBackgroundView != null) {
                        missingId = R.id.info;
                        AppCompatImageView infoView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.info);
                        if (infoView != null) {
                            missingId = R.id.price;
                            TextView priceView = (TextView) ViewBindings.findChildViewById(view, R.id.price);
                            if (priceView != null) {
                                missingId = R.id.tariff;
                                TextView tariffView = (TextView) ViewBindings.findChildViewById(view, R.id.tariff);
                                if (tariffView != null) {
                                    missingId = R.id.time;
                                    TextView timeView = (TextView) ViewBindings.findChildViewById(view, R.id.time);
                                    if (timeView != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        AboutBinding binding = new AboutBinding(root, iconView, iconFastBackgroundView,
                                                infoView, priceView, tariffView, timeView, 11);
                                        // The row holder takes click before select; the card
                                        // holder below takes select before click.
                                        return new TariffViewHolder(click, select, binding);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required child is missing; the message carries the resource
                // name of missingId.
                Preconditions.throwNullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                return result;
            }
            default: {
                // The card constructor stores a TariffCardOptions here, so the cast holds for kind
                // 1.
                TariffCardOptions options = (TariffCardOptions) this.mode;
                View view = LayoutInflaterUtils.inflate(group, R.layout.item_tariff, group, false);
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
                            // The barrier is only checked for presence; the binding does not
                            // receive it.
                            if ((Barrier) ViewBindings.findChildViewById(view, R.id.barrier) != null) {
                                missingId = R.id.cbSelected;
                                MaterialCheckBox selectedBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, R.id.cbSelected);
                                if (selectedBox != null) {
                                    missingId = R.id.clRoot;
                                    ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clRoot);
                                    if (rootLayout != null) {
                                        // The inflated root itself is the CardView, and it is
                                        // passed twice to ItemTariffBinding.
                                        CardView card = (CardView) view;
                                        missingId = R.id.guideline_bottom;
                                        // The bottom guideline is checked for presence only, like
                                        // the barrier.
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
                                                                            TariffCardCallback clickCallback = (TariffCardCallback) click;
                                                                            TariffCardCallback selectCallback = (TariffCardCallback) select;
                                                                            // Argument order is options, binding, select
                                                                            // callback, then click callback.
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
                // Same failure as the row branch, naming the first card child that was not found.
                Preconditions.throwNullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                return result;
            }

        }
    }

    public void bindTariff(TariffViewHolder tariffViewHolder, int position) {
        Object item = getItem(position);
        // Throws NullPointerException for a null item; the item must be a Cell2 or the cast
        // throws.
        item.getClass();
        Cell2 cell = (Cell2) item;
        TariffMode tariffMode = (TariffMode) this.mode;
        tariffMode.getClass();
        AboutBinding binding = tariffViewHolder.binding;
        View view = tariffViewHolder.itemView;
        // The last argument separates the whole-row listener (0) from the info-icon listener (1)
        // set below.
        view.setOnClickListener(new TariffClickListener(tariffViewHolder, cell, 0));
        View infoView = (AppCompatImageView) binding.info;
        AppCompatImageView iconView = (AppCompatImageView) binding.icon;
        TextView timeView = (TextView) binding.time;
        infoView.setOnClickListener(new TariffClickListener(tariffViewHolder, cell, 1));
        TaxiTariff taxiTariff = cell.tariff;
        // 0 and 8 are View.VISIBLE and View.GONE.
        infoView.setVisibility(cell.showInfo ? 0 : 8);
        timeView.setText(cell.timeText);
        int iconSize;
        // The icon side is 36 dp in ExpandedMode and 30 dp in CompactMode, converted to pixels.
        // Any other TariffMode reaches Preconditions.fail and stops before the name, price and
        // background are bound.
        if (tariffMode instanceof ExpandedMode) {
            Context context = iconView.getContext();
            context.getClass();
            iconSize = TypefaceCompatBase.dpToPxInt(36, context);
        } else if (tariffMode instanceof CompactMode) {
            Context context = iconView.getContext();
            context.getClass();
            iconSize = TypefaceCompatBase.dpToPxInt(30, context);
        } else {
            Preconditions.fail();
            return;
        }
        // Both dimensions are set and requestLayout is called so a reused view picks up the new
        // size.
        iconView.getLayoutParams().width = iconSize;
        iconView.getLayoutParams().height = iconSize;
        iconView.requestLayout();
        // Fast styling needs both the cell flag and an urgent tariff. Example: isFast true with
        // isUrgent false gives the car icon and no fast background. Each branch sets the same
        // properties, so a recycled holder keeps nothing from its previous item.
        boolean fast = cell.isFast && taxiTariff.isUrgent();
        if (fast) {
            Context context = view.getContext();
            context.getClass();
            // Adds 4 dp of horizontal padding around the time text on the fast background.
            int padding = TypefaceCompatBase.dpToPxInt(4, context);
            iconView.setImageResource(R.drawable.ic_taxi_fast_new);
            timeView.setTypeface(timeView.getContext().getResources().getFont(R.font.medium));
            timeView.setBackgroundResource(R.drawable.text_background_fast_new);
            timeView.setPadding(padding, 0, padding, 0);
            timeView.setTextColor(view.getContext().getColor(R.color.TooltipTextColor));
        } else {
            iconView.setImageResource(taxiTariff.getCarIcon());
            timeView.setTypeface(timeView.getContext().getResources().getFont(R.font.regular));
            // Clears the fast background and padding a recycled holder may still carry.
            timeView.setBackground(null);
            timeView.setPadding(0, 0, 0, 0);
            Context context = view.getContext();
            context.getClass();
            timeView.setTextColor(TypefaceCompatBase.resolveThemeAttrData(R.attr.DarkSecondaryTextColor, context));
        }
        ((AppCompatImageView) binding.iconFastBackground).setVisibility(fast ? 0 : 8);
        ((TextView) binding.price).setText(cell.tariffName);
        // Uses the same setPrice call as the PricePayload path, so full and partial binds render
        // the price alike.
        tariffViewHolder.setPrice(cell.priceText, cell.priceColor, taxiTariff.isUrgent());
        ((ConstraintLayout) binding.root).setBackground(view.getContext().getDrawable(cell.selected ? R.drawable.new_tariff_selected_background : R.drawable.new_tariff_default_background));
    }

    /**
     * Fully binds one card from a TariffItem. Availability drives enabled, clickable, focusable
     * and alpha together, and the feed time, badges and extra-info text are reset so a recycled
     * card shows nothing stale.
     */
    public void bindTariffCard(TariffCardViewHolder cardViewHolder, int position) {
        Object item = getItem(position);
        // Throws NullPointerException for a null item; the item must be a TariffItem.
        item.getClass();
        TariffItem cardItem = (TariffItem) item;
        ItemTariffBinding binding = cardViewHolder.binding;
        TextView subtitleView = (TextView) binding.tvSubtitle;
        View card = (CardView) binding.rootCard;
        ShapeableImageView pictureView = (ShapeableImageView) binding.ivTariffPicture;
        View startShoppingButton = (MaterialButton) binding.bStartShopping;
        TextView badgeAdditionalInfoView = (TextView) binding.badgeAdditionalInfo;
        TextView additionalInfoView = (TextView) binding.tvAdditionalInfo;
        View infoView = (AppCompatImageView) binding.ivInfo;
        boolean enabled = cardItem.isAvailable();
        int pictureRes = cardItem.getIconResId();
        String price = cardItem.getPriceText();
        String subtitle = cardItem.getDescription();
        String additionalInfo = cardItem.getBadgeText();
        card.setEnabled(enabled);
        card.setClickable(enabled);
        card.setFocusable(enabled);
        ((ConstraintLayout) binding.clRoot).setAlpha(enabled ? 1.0F : 0.5F);
        // The info icon gets action 0 and the start-shopping button action 1 of
        // TariffCardClickAction; the card itself gets a MultiClickListener.
        ViewUtils.setClickAction(infoView, new TariffCardClickAction(cardItem, cardViewHolder, 0));
        card.setOnClickListener(new MultiClickListener(20, cardItem, cardViewHolder));
        ViewUtils.setClickAction(startShoppingButton, new TariffCardClickAction(cardItem, cardViewHolder, 1));
        Context context = cardViewHolder.itemView.getContext();
        TextView titleView = (TextView) binding.tvTitle;
        titleView.setText(cardItem.getTitle());
        subtitleView.setText(subtitle);
        // The subtitle is shown only when it is non-null and not blank, so a text of only spaces
        // hides it.
        ViewUtils.setVisible(subtitleView, !(subtitle == null || StringsKt.isBlank(subtitle)), 6);
        // The info icon shows only when WebView support is available, the device reports the
        // WebView feature and the item enables tariff info; otherwise it is gone.
        if (WebViewSupport.isAvailable(context) && context.getPackageManager().hasSystemFeature("android.software.webview")
                && cardItem.getTariffInfoEnabled()) {
            infoView.setVisibility(0);
            infoView.setContentDescription(cardViewHolder.resources.getString(R.string.TariffDetails));
        } else {
            infoView.setVisibility(8);
        }
        // The feed time is cleared on every full bind; only a CardTimePayload sets it.
        cardViewHolder.bindFeedTime(null, null);
        // Passes false as the third argument, where the payload path passes true.
        cardViewHolder.bindPrice(price, cardItem.getLabel(), false);
        // When a price is present, the price colour is bound as 0.
        if (price != null) {
            Integer priceColor = null;
            cardViewHolder.bindPriceColor(priceColor != null ? priceColor.intValue() : 0);
        }
        // A resource id of 0 counts as no picture and hides the image view.
        boolean hasPicture = pictureRes != 0;
        pictureView.setVisibility(hasPicture ? 0 : 8);
        pictureView.setImageResource(pictureRes);
        // The start-shopping button shows only for available items that also pass isKasproWallet.
        startShoppingButton.setVisibility(enabled && cardItem.isKasproWallet() ? 0 : 8);
        ((TextView) binding.badgeTariffIsNew).setVisibility(8);
        // Extra info goes to the badge when there is a picture and to the plain text view
        // otherwise; the other view is hidden and cleared. Example: a picture with text "X" shows
        // the badge, while no picture and null text hides both views.
        if (hasPicture) {
            additionalInfoView.setVisibility(8);
            additionalInfoView.setText(null);
            badgeAdditionalInfoView.setVisibility(additionalInfo != null && additionalInfo.length() != 0 ? 0 : 8);
            badgeAdditionalInfoView.setText(additionalInfo);
            return;
        }
        badgeAdditionalInfoView.setVisibility(8);
        badgeAdditionalInfoView.setText(null);
        additionalInfoView.setVisibility(additionalInfo != null && additionalInfo.length() != 0 ? 0 : 8);
        additionalInfoView.setText(additionalInfo);
    }

    /** The order panel's tariff list (OrderPanelObserver2): the new items, as a fresh list so the differ sees a new list. */
    public final void updateItems(List<?> items) {
        submitList(new ArrayList<Object>(items));
    }

    /** The tariffs panel's categories (TariffsPanelActions): the new items, as a fresh list so the differ sees a new list. */
    public final void submit(List<?> items) {
        submitList(new ArrayList<Object>(items));
    }
}

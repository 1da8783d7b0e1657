/*
 * A RecyclerView ListAdapter whose mode, fixed by the chosen constructor in viewType, decides the
 * item kind: bank cards (0), extended car tariffs (1) or SBP bindings (2). The four constructor
 * callbacks are stored untyped and cast back in onCreateViewHolder according to the mode. Both
 * bind methods switch on the same mode, and the payload overload applies partial changes to an
 * existing holder, falling back to a full bind when no usable payload remains. Holders are built
 * by inflating a layout and looking up each required child in turn; a failed lookup is reported
 * through ThrowHelper with that view's resource name.
 */
package unnamed;

import android.content.Context;
import androidx.recyclerview.widget.ListAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.pyaterochka.client.R;
import com.priravik.feature.widget.CustomProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class TariffAdapter2 extends ListAdapter<Object, ItemViewHolder> {
    /**
     * The mode is set once per constructor: 0 for bank cards, 1 for extended car tariffs, 2 for
     * SBP bindings. The bind and create switches treat any value other than 0 and 1 as the SBP
     * mode.
     */
    public final int viewType;
    /**
     * The callbacks are held as Object because their types depend on the mode. In mode 0, A and B
     * are Function2 card actions and C and D are AddCardListener; in mode 1, A is the string
     * resolver, B and C are CallbackFunction and D is a Function2.
     */
    public final Object callbackA;
    public final Object callbackB;
    public final Object callbackC;
    public final Object callbackD;


    /**
     * Mode 1 (extended car tariffs), with the callbacks in the order onCreateViewHolder casts them
     * back. The differ is built with DiffCallbacks(9), while the card and SBP modes use 12.
     */
    public TariffAdapter2(LocalizedStringResolver stringResolver, CallbackFunction imageLoader, CallbackFunction onTariffSelected, Function2 onTariffInfoClicked) {
        super(new DiffCallbacks(9));
        this.viewType = 1;
        this.callbackA = stringResolver;
        this.callbackB = imageLoader;
        this.callbackC = onTariffSelected;
        this.callbackD = onTariffInfoClicked;
    }
    /**
     * Mode 2 (SBP bindings): A, B and C are the binding row's three Function2 actions, and D is
     * the listener for the add row.
     */
    public TariffAdapter2(Function2 onCardSelected, Function2 onDeleteCard, Function2 onIdentificationCard, AddCardListener callbacks) {
        super(new DiffCallbacks(12));
        this.viewType = 2;
        this.callbackA = onCardSelected;
        this.callbackB = onDeleteCard;
        this.callbackC = onIdentificationCard;
        this.callbackD = callbacks;
    }
    /**
     * Mode 0 (bank cards): C is the listener for the add-bank-card row and D the listener for the
     * add-Pix-card row.
     */
    public TariffAdapter2(Function2 onCardSelected, Function2 onDeleteCard, AddCardListener onOrderFromCard, AddCardListener callbacks) {
        super(new DiffCallbacks(12));
        this.viewType = 0;
        this.callbackA = onCardSelected;
        this.callbackB = onDeleteCard;
        this.callbackC = onOrderFromCard;
        this.callbackD = callbacks;
    }

    @Override
    public int getItemViewType(int i) {
        // Row types are numbered per mode. In mode 0, AddBankCardItem is 1, CardItem 0 and
        // AddPixCardItem 2; in mode 2, AddSbpItem is 1 and SbpBindingItem 0. Mode 1 falls through
        // to the superclass, so all tariff rows share the default type 0.
        switch (viewType) {
            case 0:
                BankCardItem bankCardItem = (BankCardItem) getItem(i);
                if (bankCardItem instanceof AddBankCardItem) {
                    return 1;
                } else if (bankCardItem instanceof CardItem) {
                    return 0;
                } else if (bankCardItem instanceof AddPixCardItem) {
                    return 2;
                } else {
                    // Any other item subtype goes to Preconditions.fail before 0 is returned.
                    Preconditions.fail();
                    return 0;
                }
            case 2:
                SbpItem sbpItem = (SbpItem) getItem(i);
                if (sbpItem instanceof AddSbpItem) {
                    return 1;
                }
                if (sbpItem instanceof SbpBindingItem) {
                    return 0;
                } else {
                    Preconditions.fail();
                    return 0;
                }
        }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        // A full bind: modes 0 and 2 hand the item to the holder's own bind, and mode 1 fills the
        // tariff row here. The casts rely on onCreateViewHolder having built the holder type that
        // matches this mode.
        switch (viewType) {
            case 0:
                BankCardViewHolder bankCardViewHolder = (BankCardViewHolder) itemViewHolder;
                Object bankCardItem = getItem(i);
                bankCardViewHolder.bind((BankCardItem) bankCardItem);
                break;
            case 1:
                bindExtendedCarTariff((ExtendedCarTariffViewHolder) itemViewHolder, i);
                break;
            default:
                SbpViewHolder sbpViewHolder = (SbpViewHolder) itemViewHolder;
                Object sbpItem = getItem(i);
                sbpViewHolder.bind((SbpItem) sbpItem);
                break;
        }
    }

    /**
     * Fills a tariff row from its item: click actions, image, title, description lines, additional
     * info, info icon, selection, price and delivery time. The payload bind also calls this when
     * it finds no change to apply.
     */
    public void bindExtendedCarTariff(ExtendedCarTariffViewHolder extendedCarTariffViewHolder, int i) {
        Object itemObject = getItem(i);
        ExtendedCarTariffItem item = (ExtendedCarTariffItem) itemObject;
        ItemExtendedCarTariffBinding carTariffInfoBinding = extendedCarTariffViewHolder.binding;
        ImageView infoIcon = (ImageView) carTariffInfoBinding.infoIcon;
        TextView carTariffAdditionalInfo = (TextView) carTariffInfoBinding.additionalInfo;
        // Both click handlers are set again on every bind, so they capture this row's current item
        // rather than the item a recycled holder showed before.
        ViewUtils.setClickAction(infoIcon, new MultiActionFunction2(19, extendedCarTariffViewHolder, item));
        ((CardView) carTariffInfoBinding.card).setOnClickListener(new SwitchClickListener(22, extendedCarTariffViewHolder, item));
        // The row's context is needed for the WebView checks that decide the info icon's
        // visibility.
        Context context = extendedCarTariffViewHolder.itemView.getContext();
        Function2 imageLoader = extendedCarTariffViewHolder.imageLoader;
        String imageUrl = item.imageUrl;
        String price = item.price;
        String additionalInfo = item.additionalInfo;
        // Image loading is left to the holder's loader, which receives the URL and the target
        // ImageView.
        imageLoader.invoke(imageUrl, (ImageView) carTariffInfoBinding.carImage);
        ((TextView) carTariffInfoBinding.title).setText(item.title);
        LinearLayout linearLayout = (LinearLayout) carTariffInfoBinding.descriptionLines;
        // A recycled holder still holds the previous item's lines, so the container is emptied
        // before new lines are added.
        linearLayout.removeAllViews();
        for (String line : (List<String>) item.description) {
            // Blank entries are skipped, so a description of ["Air", " ", "Wi-Fi"] produces two
            // line views.
            if (!StringsKt.isBlank(line)) {
                LayoutInflater inflater = LayoutInflater.from(linearLayout.getContext());
                // The line is inflated with attachToRoot false and added explicitly, so its layout
                // params come from linearLayout.
                View lineView = inflater.inflate(R.layout.layout_extended_car_tariff_description_line, linearLayout, false);
                linearLayout.addView(lineView);
                MaterialTextView materialTextView = (MaterialTextView) UiUtils.findChildViewById(lineView, R.id.description);
                // A line layout without the description view is reported with that view's resource
                // name; if the helper returns, binding stops here with the lines added so far.
                if (materialTextView == null) {
                    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(lineView.getResources().getResourceName(R.id.description)));
                    return;
                }
                LinearLayout lineLayout = (LinearLayout) lineView;
                materialTextView.setText(line);
            }
        }
        // Blank additional info makes the text INVISIBLE (4), which keeps its space in the layout,
        // rather than GONE; otherwise it is VISIBLE (0).
        carTariffAdditionalInfo.setVisibility(StringsKt.isBlank(additionalInfo) ? 4 : 0);
        carTariffAdditionalInfo.setText(additionalInfo);
        // The info icon shows only when the item enables descriptions, WebViewSupport accepts
        // the context and the device reports the WebView feature. Otherwise it is GONE (8).
        infoIcon.setVisibility(item.isDescriptionEnabled && WebViewSupport.isAvailable(context) && context.getPackageManager().hasSystemFeature("android.software.webview") ? 0 : 8);
        // The content description comes from the holder's string resolver, which gives the icon an
        // accessible label.
        infoIcon.setContentDescription(extendedCarTariffViewHolder.stringResolver.getStringById(R.string.TariffDetails));
        // The selection and multiple flags reach the holder the same way the FlagChange payload
        // delivers them.
        extendedCarTariffViewHolder.setSelection(item.isSelected, item.isMultiple);
        // The last argument is false here and true on the TextChange payload path.
        extendedCarTariffViewHolder.setPriceText(price, item.minPrice, false);
        // The delivery time is set only when the price is not blank.
        if (!StringsKt.isBlank(price)) {
            extendedCarTariffViewHolder.setDeliveryTime(item.deliveryTime);
        }
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int i, List list) {
        int adapterType = viewType;
        int index = 0;
        switch (adapterType) {
            case 0:
                BankCardViewHolder bankCardViewHolder = (BankCardViewHolder) itemViewHolder;
                // Mode 0 keeps only CardPayload objects, so for payloads [CardPayload, "x"] only
                // the first is applied, and if none remain the whole row is rebound.
                ArrayList cardPayloads = new ArrayList();
                for (Object payload : list) {
                    if (payload instanceof CardPayload) {
                        cardPayloads.add(payload);
                    }
                }
                if (!cardPayloads.isEmpty()) {
                    int size = cardPayloads.size();
                    while (index < size) {
                        Object payload = cardPayloads.get(index);
                        index++;
                        CardPayload cardPayload = (CardPayload) payload;
                        // Only a BankCardPayloadViewHolder takes payloads, and onCreateViewHolder
                        // builds one for saved-card rows; holders of other types skip them.
                        if (cardPayload != null && bankCardViewHolder instanceof BankCardPayloadViewHolder) {
                            ((BankCardPayloadViewHolder) bankCardViewHolder).applyPayload(cardPayload.kind, cardPayload.first, cardPayload.second);
                        }
                    }
                } else {
                    // No CardPayload was present, so the whole item is bound again.
                    onBindViewHolder(bankCardViewHolder, i);
                }
                break;
            case 1:
                ExtendedCarTariffViewHolder extendedCarTariffViewHolder = (ExtendedCarTariffViewHolder) itemViewHolder;
                // Mode 1 flattens the payloads: an Iterable payload contributes its elements and
                // any other payload contributes itself. For example, [[TextChange, FlagChange],
                // NumberChange] gives three changes, applied in that order.
                ArrayList changes = new ArrayList();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object payload = iterator.next();
                    Iterable iterable = payload instanceof Iterable ? (Iterable) payload : null;
                    if (iterable == null) {
                        iterable = kotlin.collections.CollectionsKt.listOf(payload);
                    }
                    kotlin.collections.CollectionsKt.addAll(changes, iterable);
                }
                if (!changes.isEmpty()) {
                    int changeCount = changes.size();
                    int changeIndex = 0;
                    while (changeIndex < changeCount) {
                        Object change = changes.get(changeIndex);
                        changeIndex++;
                        // Elements that are not ChangeBase, or ChangeBase subtypes other than
                        // these three, are skipped; because the list is not empty, they cause no
                        // full rebind either.
                        ChangeBase tariffChange = change instanceof ChangeBase ? (ChangeBase) change : null;
                        if (tariffChange instanceof TextChange) {
                            TextChange textChange = (TextChange) tariffChange;
                            String text = textChange.text;
                            String subtext = textChange.subtext;
                            // A null text or subtext becomes an empty string before it reaches the
                            // holder.
                            extendedCarTariffViewHolder.setPriceText(text != null ? text : "", subtext != null ? subtext : "", true);
                        } else if (tariffChange instanceof FlagChange) {
                            FlagChange flagChange = (FlagChange) tariffChange;
                            extendedCarTariffViewHolder.setSelection(flagChange.selected, flagChange.multiple);
                        } else if (tariffChange instanceof NumberChange) {
                            Integer num = ((NumberChange) tariffChange).value;
                            // A null delivery time is passed as 0. Unlike the full bind, this path
                            // sets the time without checking the price.
                            extendedCarTariffViewHolder.setDeliveryTime(num != null ? num.intValue() : 0);
                        }
                    }
                } else {
                    // No changes at all, from an empty list or from only empty Iterables, triggers
                    // the full tariff bind.
                    bindExtendedCarTariff(extendedCarTariffViewHolder, i);
                }
                break;
            default:
                SbpViewHolder sbpViewHolder = (SbpViewHolder) itemViewHolder;
                // Mode 2 mirrors mode 0: CardPayload objects are applied only to
                // SbpBindingViewHolder rows, and with none the row is fully rebound.
                ArrayList sbpPayloads = new ArrayList();
                for (Object payload : list) {
                    if (payload instanceof CardPayload) {
                        sbpPayloads.add(payload);
                    }
                }
                if (!sbpPayloads.isEmpty()) {
                    int size = sbpPayloads.size();
                    while (index < size) {
                        Object payload = sbpPayloads.get(index);
                        index++;
                        CardPayload cardPayload = (CardPayload) payload;
                        if (cardPayload != null && sbpViewHolder instanceof SbpBindingViewHolder) {
                            ((SbpBindingViewHolder) sbpViewHolder).applyPayload(cardPayload.kind, cardPayload.first, cardPayload.second);
                        }
                    }
                } else {
                    onBindViewHolder(sbpViewHolder, i);
                }
                break;
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayout;
        int adapterType = viewType;
        Object callbackD = this.callbackD;
        Object callbackC = this.callbackC;
        Object callbackB = this.callbackB;
        Object callbackA = this.callbackA;
        ItemViewHolder itemViewHolder = null;
        switch (adapterType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                // Mode 0: row type 0 is a saved card, 2 is the add-Pix-card row and any other
                // value is the add-bank-card row. The two add rows share one layout and differ by
                // text, listener and the int passed to holder and click listener.
                if (i != 0) {
                    if (i == 2) {
                        AddCardListener addCardListener = (AddCardListener) callbackD;
                        TaggedHolder addBankCard = TaggedHolder.inflateAddBankCard(inflater, viewGroup);
                        // Calling getClass on a null listener throws NullPointerException, which
                        // stops here before any view is wired.
                        addCardListener.getClass();
                        View view = (View) addBankCard.getRootLayout();
                        AddCardViewHolder addCardViewHolder = new AddCardViewHolder(view, 1);
                        ((TextView) addBankCard.second).setText(view.getContext().getString(R.string.add_pix_card));
                        view.setOnClickListener(new CardClickListener(1, addCardListener));
                        itemViewHolder = addCardViewHolder;
                    } else {
                        AddCardListener addCardListener2 = (AddCardListener) callbackC;
                        TaggedHolder addBankCard2 = TaggedHolder.inflateAddBankCard(inflater, viewGroup);
                        addCardListener2.getClass();
                        View view2 = (View) addBankCard2.getRootLayout();
                        AddCardViewHolder addCardViewHolder2 = new AddCardViewHolder(view2, 0);
                        ((TextView) addBankCard2.second).setText(view2.getContext().getString(R.string.add_bank_card));
                        view2.setOnClickListener(new CardClickListener(0, addCardListener2));
                        itemViewHolder = addCardViewHolder2;
                    }
                } else {
                    Function2 onCardSelected = (Function2) callbackA;
                    Function2 onDeleteCard = (Function2) callbackB;
                    itemLayout = inflater.inflate(R.layout.item_bank_card, viewGroup, false);
                    // bankCardMissingId always holds the ID currently being looked up, so after a
                    // failed lookup it names the missing view in the error message.
                    int bankCardMissingId = R.id.card_check;
                    MaterialCheckBox materialCheckBox = (MaterialCheckBox) UiUtils.findChildViewById(itemLayout, R.id.card_check);
                    if (materialCheckBox != null) {
                        bankCardMissingId = R.id.card_delete;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) UiUtils.findChildViewById(itemLayout, R.id.card_delete);
                        if (appCompatImageView != null) {
                            bankCardMissingId = R.id.card_subtitle;
                            TextView textView = (TextView) UiUtils.findChildViewById(itemLayout, R.id.card_subtitle);
                            if (textView != null) {
                                bankCardMissingId = R.id.card_title;
                                TextView textView2 = (TextView) UiUtils.findChildViewById(itemLayout, R.id.card_title);
                                if (textView2 != null) {
                                    bankCardMissingId = R.id.loader;
                                    CustomProgressBar customProgressBar = (CustomProgressBar) UiUtils.findChildViewById(itemLayout, R.id.loader);
                                    if (customProgressBar != null) {
                                        // All five children were found; the root must be a
                                        // LinearLayout, and the views are bundled into a
                                        // ResourceHelper for the card holder that accepts
                                        // payloads.
                                        LinearLayout linearLayout = (LinearLayout) itemLayout;
                                        ResourceHelper resourceHelper = new ResourceHelper(linearLayout, materialCheckBox, appCompatImageView, textView, textView2, customProgressBar);
                                        itemViewHolder = new BankCardPayloadViewHolder(onCardSelected, onDeleteCard, resourceHelper);
                                    }
                                }
                            }
                        }
                    }
                    // The holder is still null here only when one of the lookups failed.
                    if (itemViewHolder == null) {
                        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(itemLayout.getResources().getResourceName(bankCardMissingId)));
                        return itemViewHolder;
                    }
                }
                // Only mode 0 logs the created holder, under the Payment tag.
                AppLog.log(itemViewHolder, "Payment", "onCreateViewHolder: " + itemViewHolder);
                return itemViewHolder;
            case 1:
                // Mode 1 has a single row type, so the type argument i is not read.
                LocalizedStringResolver stringResolver = (LocalizedStringResolver) callbackA;
                LayoutInflater tariffInflater = LayoutInflater.from(viewGroup.getContext());
                tariffInflater.getClass();
                View tariffView = tariffInflater.inflate(R.layout.item_extended_car_tariff, viewGroup, false);
                // The tariff row follows the same pattern as the card row: tariffMissingId is
                // updated before each lookup, so a failure can name the view it was looking for.
                int tariffMissingId = R.id.cbSelected;
                MaterialCheckBox materialCheckBox2 = (MaterialCheckBox) UiUtils.findChildViewById(tariffView, R.id.cbSelected);
                if (materialCheckBox2 != null) {
                    // The root is cast only after the first lookup succeeds, and it must be a
                    // CardView.
                    CardView cardView = (CardView) tariffView;
                    tariffMissingId = R.id.description_lines;
                    LinearLayout linearLayout2 = (LinearLayout) UiUtils.findChildViewById(tariffView, R.id.description_lines);
                    if (linearLayout2 != null) {
                        tariffMissingId = R.id.flCarBackground;
                        FrameLayout frameLayout = (FrameLayout) UiUtils.findChildViewById(tariffView, R.id.flCarBackground);
                        if (frameLayout != null) {
                            tariffMissingId = R.id.ivCar;
                            ImageView imageView = (ImageView) UiUtils.findChildViewById(tariffView, R.id.ivCar);
                            if (imageView != null) {
                                tariffMissingId = R.id.ivInfo;
                                ImageView imageView2 = (ImageView) UiUtils.findChildViewById(tariffView, R.id.ivInfo);
                                if (imageView2 != null) {
                                    tariffMissingId = R.id.selector;
                                    View selectorView = (View) UiUtils.findChildViewById(tariffView, R.id.selector);
                                    if (selectorView != null) {
                                        tariffMissingId = R.id.tvAdditionalInfo;
                                        TextView textView3 = (TextView) UiUtils.findChildViewById(tariffView, R.id.tvAdditionalInfo);
                                        if (textView3 != null) {
                                            tariffMissingId = R.id.tvFeedTime;
                                            TextView textView4 = (TextView) UiUtils.findChildViewById(tariffView, R.id.tvFeedTime);
                                            if (textView4 != null) {
                                                tariffMissingId = R.id.tvPrice;
                                                TextView textView5 = (TextView) UiUtils.findChildViewById(tariffView, R.id.tvPrice);
                                                if (textView5 != null) {
                                                    tariffMissingId = R.id.tvTitle;
                                                    TextView textView6 = (TextView) UiUtils.findChildViewById(tariffView, R.id.tvTitle);
                                                    if (textView6 != null) {
                                                        // The CardView root appears twice among the
                                                        // binding's arguments, in the root position and
                                                        // again in the third.
                                                        ItemExtendedCarTariffBinding binding = new ItemExtendedCarTariffBinding(cardView, materialCheckBox2, cardView, linearLayout2, imageView, imageView2, selectorView, textView3, textView4, textView5, textView6);
                                                        // C and B are passed to the holder as the selection
                                                        // callback and the image loader, in that order, and
                                                        // D is passed as the info click Function2.
                                                        CallbackFunction onTariffSelected = (CallbackFunction) callbackC;
                                                        CallbackFunction imageLoader = (CallbackFunction) callbackB;
                                                        return new ExtendedCarTariffViewHolder(stringResolver, binding, onTariffSelected, imageLoader, (Function2) callbackD);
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
                // Reached only after a failed lookup, with tariffMissingId naming the missing
                // view.
                ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(tariffView.getResources().getResourceName(tariffMissingId)));
                return itemViewHolder;
            default:
                LayoutInflater sbpInflater = LayoutInflater.from(viewGroup.getContext());
                // Mode 2: row type 0 is a saved binding and any other value is the add row.
                if (i != 0) {
                    AddCardListener addSbpListener = (AddCardListener) callbackD;
                    itemLayout = sbpInflater.inflate(R.layout.item_add_sbp_binding, viewGroup, false);
                    TextView addSbpTitle = (TextView) UiUtils.findChildViewById(itemLayout, R.id.add_sbp_title);
                    // The add row only needs add_sbp_title to exist; the holder receives the root
                    // LinearLayout wrapped in a TaggedDispatcher.
                    if (addSbpTitle != null) {
                        itemViewHolder = new AddSbpViewHolder(addSbpListener, new TaggedDispatcher((LinearLayout) itemLayout, 25));
                    } else {
                        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(itemLayout.getResources().getResourceName(R.id.add_sbp_title)));
                    }
                } else {
                    Function2 onCardSelected = (Function2) callbackA;
                    Function2 onDeleteCard = (Function2) callbackB;
                    Function2 onIdentificationCard = (Function2) callbackC;
                    itemLayout = sbpInflater.inflate(R.layout.item_sbp_binding, viewGroup, false);
                    // sbpMissingId follows the current lookup as in the other modes. check_layout
                    // is only checked for presence and is not passed on to the holder.
                    int sbpMissingId = R.id.check_layout;
                    if (((FrameLayout) UiUtils.findChildViewById(itemLayout, R.id.check_layout)) != null) {
                        sbpMissingId = R.id.loader;
                        CustomProgressBar customProgressBar2 = (CustomProgressBar) UiUtils.findChildViewById(itemLayout, R.id.loader);
                        if (customProgressBar2 != null) {
                            sbpMissingId = R.id.sbp_binding_check;
                            MaterialCheckBox materialCheckBox3 = (MaterialCheckBox) UiUtils.findChildViewById(itemLayout, R.id.sbp_binding_check);
                            if (materialCheckBox3 != null) {
                                sbpMissingId = R.id.sbp_binding_delete;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) UiUtils.findChildViewById(itemLayout, R.id.sbp_binding_delete);
                                if (appCompatImageView2 != null) {
                                    sbpMissingId = R.id.sbp_binding_icon;
                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) UiUtils.findChildViewById(itemLayout, R.id.sbp_binding_icon);
                                    if (appCompatImageView3 != null) {
                                        sbpMissingId = R.id.sbp_binding_title;
                                        TextView textView8 = (TextView) UiUtils.findChildViewById(itemLayout, R.id.sbp_binding_title);
                                        if (textView8 != null) {
                                            ConstraintLayout constraintLayout = (ConstraintLayout) itemLayout;
                                            ResourceHelper resourceHelper2 = new ResourceHelper(constraintLayout, customProgressBar2, materialCheckBox3, appCompatImageView2, appCompatImageView3, textView8, 13);
                                            return new SbpBindingViewHolder(onCardSelected, onDeleteCard, onIdentificationCard, resourceHelper2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(itemLayout.getResources().getResourceName(sbpMissingId)));
                }
                // On the add-row path this is the created holder; after a failed lookup it is
                // still null.
                return itemViewHolder;
        }
    }

    /**
     * The extended car tariffs screen's list (ExtendedCarTariffsActivity): the info icon's and the
     * card's actions and the image loader; the rows' strings come from their own context, and the
     * fragment manager is the screen's.
     */
    public TariffAdapter2(androidx.fragment.app.FragmentManager fragmentManager, Function1 onTariffInfoClicked, Function1 onTariffSelected, Function2 imageLoader) {
        super(new DiffCallbacks(9));
        this.viewType = 1;
        this.callbackA = null;
        // The Function1 callbacks are adapted to CallbackFunction through method references, and
        // callbackA is left null in this mode.
        this.callbackB = (CallbackFunction) onTariffInfoClicked::invoke;
        this.callbackC = (CallbackFunction) onTariffSelected::invoke;
        this.callbackD = imageLoader;
    }

    /** The payment screen's cards and SBP bindings (PaymentDetailsFragment): the new items, as a fresh list so the differ sees a new list. */
    public final void setItems(List<?> items) {
        // Copying into a new ArrayList also means later changes to the caller's list do not alter
        // the list the adapter is diffing or showing.
        submitList(new ArrayList<Object>(items));
    }
}

/*
 * Serves eight kinds of list rows from one adapter class. The constructor fixes viewType, and
 * getItemCount, onCreateViewHolder and onBindViewHolder each switch on it, so the holder a mode
 * builds on creation is cast back to the same type when binding. The data and extra fields change
 * meaning with the mode: usually data is the item list and extra is a listener or text, but mode 5
 * keeps its items in extra and hands data, a Function2, to each holder. Row views are inflated and
 * their required children looked up, with a failed lookup reported through
 * TransportHelper.throwNullPointer, naming the resource.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pyaterochka.client.R;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.kaspro.models.TopUpMethodTypeDataset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public class MultiTypeAdapter extends BaseAdapter {
    /**
     * Mode selector, set once by a constructor. Values 0 to 6 have their own branches; 7 and any
     * other value fall to the poll-answer default branches.
     */
    public final int viewType;
    /**
     * Item list in every mode except 5, where it holds the Function2 handed to each address
     * holder. Mode 0 allows it to be null.
     */
    public final Object data;
    /**
     * Set by each constructor: the callback or listener for modes 4, 6 and 7, the comment text for
     * mode 2, the ArrayList of items for mode 5, and whatever the caller passes through the
     * generic constructor.
     */
    public final Object extra;

    /**
     * Mode 6: delivery-option rows inflated from item_send_code_type.
     */
    public MultiTypeAdapter(List list, ActionHandler bFCallback) {
        this.viewType = 6;
        this.data = list;
        this.extra = bFCallback;
    }

    /**
     * Mode 7, which every switch serves in its default branch as poll-answer rows. The byte only
     * tells this overload apart from the mode-6 one.
     */
    public MultiTypeAdapter(List list, ActionHandler bFCallback, byte variant) {
        this.viewType = 7;
        this.data = list;
        this.extra = bFCallback;
    }

    /**
     * Takes any mode directly, and modes 0, 1 and 3 are reachable only through here. The caller
     * must match data to the mode: mode 1 expects an ArrayList, and mode 5 expects a Function2 in
     * data for the cast in onCreateViewHolder.
     */
    public MultiTypeAdapter(List list, Object extra, int viewType) {
        this.viewType = viewType;
        this.data = list;
        this.extra = extra;
    }

    /**
     * Mode 2: route points, with str shown as the comment of the last point instead of that
     * point's own comment.
     */
    public MultiTypeAdapter(String str, List list) {
        this.viewType = 2;
        this.data = list;
        this.extra = str;
    }

    /**
     * Mode 4: top-up method types, with each row wired to a click action.
     */
    public MultiTypeAdapter(List list, TopUpTypeClickListener listener) {
        this.viewType = 4;
        this.data = list;
        this.extra = listener;
    }

    /**
     * Mode 5: starts with an empty item list in extra, so the count is 0 until items are added to
     * that list. The listener goes to every holder created.
     */
    public MultiTypeAdapter(Function2 listener) {
        this.viewType = 5;
        this.data = listener;
        this.extra = new ArrayList<>();
    }

    /**
     * Counts the list the current mode reads items from: extra for mode 5 and data otherwise. Only
     * mode 0 treats a null list as empty. Mode 1 needs data to be an ArrayList, or the cast throws
     * ClassCastException.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                List<Object> list = (List) this.data;
                if (list != null) {
                    return list.size();
                }
                return 0;
            case 1:
                return ((ArrayList) this.data).size();
            case 2:
                return ((List) this.data).size();
            case 3:
                return ((List) this.data).size();
            case 4:
                return ((List) this.data).size();
            case 5:
                return ((ArrayList) this.extra).size();
            case 6:
                return ((List) this.data).size();
            default:
                return ((List) this.data).size();
        }
    }

    /**
     * Casts the holder to the type onCreateViewHolder built for the same mode, then fills it from
     * the item at position i. Modes that fetch with getOrNull skip an out-of-range row, and mode 1
     * hides it. Modes 0, 2 and 6 use get and throw IndexOutOfBoundsException instead.
     */
    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        switch (this.viewType) {
            case 0:
                KeyValueViewHolder keyValueHolder = (KeyValueViewHolder) itemViewHolder;
                TextView keyValueText = keyValueHolder.text;
                List<Object> list = (List) this.data;
                if (list != null) {
                    KeyValueItem item = (KeyValueItem) list.get(i);
                    if (item != null) {
                        // A "close" key switches the text to bold (style 1); other keys keep the
                        // typeface the view already has.
                        if ("close".equals(item.key)) {
                            keyValueText.setTypeface(keyValueText.getTypeface(), 1);
                        }
                        keyValueText.setText(item.value);
                        ViewUtils.setOnClick(keyValueHolder.itemView, new MultiActionFunction2(3, this, item));
                    }
                }
                return;
            case 1:
                EmptyLayoutBinding cancelBinding = ((CancelActionViewHolder) itemViewHolder).binding;
                FrameLayout frameLayout = (FrameLayout) cancelBinding.root;
                // getOrNull yields null for an index outside the list, which hides the whole row
                // below instead of throwing.
                CancelTripAction action = (CancelTripAction) CollectionsKt.getOrNull((ArrayList) this.data, i);
                if (action != null) {
                    String actionTitle = action.title;
                    boolean accent = action.accent;
                    frameLayout.setVisibility(0);
                    MaterialButton materialButton = (MaterialButton) cancelBinding.second;
                    TextAccentButton textAccentButton = (TextAccentButton) cancelBinding.first;
                    // accent picks which button shows (0 is VISIBLE, 8 is GONE): true shows the
                    // TextAccentButton and false the MaterialButton. Both buttons get the title
                    // and a handler, so a recycled row is correct whichever way accent goes.
                    materialButton.setVisibility(!accent ? 0 : 8);
                    textAccentButton.setVisibility(accent ? 0 : 8);
                    materialButton.setText(actionTitle);
                    textAccentButton.setSectionText(0, actionTitle);
                    materialButton.setOnClickListener(new ClickAction(9, this, action));
                    textAccentButton.setCallbacks(new AccentButtonCallbacks(28, this, action));
                    return;
                }
                // No action at i hides the row entirely.
                frameLayout.setVisibility(8);
                return;
            case 2:
                RoutePointViewHolder routeHolder = (RoutePointViewHolder) itemViewHolder;
                List<Object> points = (List) this.data;
                RoutePoint routePoint = (RoutePoint) points.get(i);
                String lastComment = (String) this.extra;
                // For three points, index 0 is tinted IconFromPoint and indexes 1 and 2
                // IconToPoint. Index 2 is also last, so it shows lastComment. A single point is
                // both first and last.
                boolean isFirst = i == 0;
                boolean isLast = i == points.size() - 1;
                RoutePointBinding routeBinding = routeHolder.binding;
                String address = routePoint.getAddress(true);
                int color = routeHolder.itemView.getContext().getColor(isFirst ? R.color.IconFromPoint : R.color.IconToPoint);
                ImageView imageView = routeBinding.icon;
                TextView addressText = routeBinding.text;
                TextView commentText = routeBinding.comment;
                imageView.setColorFilter(color);
                addressText.setText(address);
                // A blank address hides its text view rather than leaving an empty line.
                addressText.setVisibility(StringsKt.isBlank(address) ? 8 : 0);
                commentText.setText(isLast ? lastComment : routePoint.getComment());
                // Visibility is decided from the text just set, so a blank comment from either
                // source hides the view.
                CharSequence text = commentText.getText();
                commentText.setVisibility(!StringsKt.isBlank(text) ? 0 : 8);
                return;
            case 3:
                TopUpMethodViewHolder methodHolder = (TopUpMethodViewHolder) itemViewHolder;
                TopUpMethod method = (TopUpMethod) CollectionsKt.getOrNull((List) this.data, i);
                if (method != null) {
                    methodHolder.container.setOnClickListener(new ClickAction(26, this, method));
                    ImageView methodIcon = methodHolder.icon;
                    // Lowercasing with Locale.ROOT makes "ATM" and "atm" hit the same case
                    // whatever the device locale. Any unknown code becomes OtherMethod.
                    String rawCode = method.getRawCode().toLowerCase(Locale.ROOT);
                    Object methodType;
                    switch (rawCode) {
                        case "mobilebanking":
                            methodType = MobileBankingMethod.INSTANCE;
                            break;
                        case "minimart":
                            methodType = MinimartMethod.INSTANCE;
                            break;
                        case "internetbanking":
                            methodType = InternetBankingMethod.INSTANCE;
                            break;
                        case "atm":
                            methodType = AtmMethod.INSTANCE;
                            break;
                        case "warungkaspro":
                            methodType = WarungMethod.INSTANCE;
                            break;
                        case "smsbanking":
                            methodType = SmsBankingMethod.INSTANCE;
                            break;
                        default:
                            methodType = OtherMethod.INSTANCE;
                            break;
                    }
                    int methodIconRes;
                    // Maps each method type to its icon, and OtherMethod reuses the
                    // internet-banking icon. For example, the raw code "SmsBanking" becomes
                    // "smsbanking", then SmsBankingMethod, then ic_kaspro_sms_banking.
                    if (methodType.equals(MinimartMethod.INSTANCE)) {
                        methodIconRes = R.drawable.ic_kaspro_minimart;
                    } else if (methodType.equals(MobileBankingMethod.INSTANCE)) {
                        methodIconRes = R.drawable.ic_kaspro_mobile_banking;
                    } else if (methodType.equals(InternetBankingMethod.INSTANCE)) {
                        methodIconRes = R.drawable.ic_kaspro_internet_banking;
                    } else if (methodType.equals(SmsBankingMethod.INSTANCE)) {
                        methodIconRes = R.drawable.ic_kaspro_sms_banking;
                    } else if (methodType.equals(AtmMethod.INSTANCE)) {
                        methodIconRes = R.drawable.ic_kaspro_atm;
                    } else if (methodType.equals(WarungMethod.INSTANCE)) {
                        methodIconRes = R.drawable.ic_kaspro_warung;
                    } else {
                        methodIconRes = R.drawable.ic_kaspro_internet_banking;
                    }
                    methodIcon.setImageResource(methodIconRes);
                    methodHolder.title.setText(method.getName());
                }
                return;
            case 4:
                TopUpTypeViewHolder typeHolder = (TopUpTypeViewHolder) itemViewHolder;
                TopUpMethodTypeDataset dataset = (TopUpMethodTypeDataset) CollectionsKt.getOrNull((List) this.data, i);
                if (dataset != null) {
                    typeHolder.container.setOnClickListener(new ClickAction(28, this, dataset));
                    typeHolder.title.setText(dataset.getName());
                }
                return;
            case 5:
                QuickAddressViewHolder addressHolder = (QuickAddressViewHolder) itemViewHolder;
                QuickAddress quickAddress = (QuickAddress) CollectionsKt.getOrNull((ArrayList) this.extra, i);
                if (quickAddress != null) {
                    String addressTitle = quickAddress.title;
                    int addressColor = quickAddress.color;
                    // A blank title hides the title view and gives the subtitle the Text_Medium
                    // style; a non-blank title uses Text_Normal for the subtitle.
                    boolean blankTitle = StringsKt.isBlank(addressTitle);
                    ActivityBinding addressBinding = addressHolder.binding;
                    TextView titleView = (TextView) addressBinding.third;
                    ImageView addressIcon = (ImageView) addressBinding.first;
                    TextView subtitleView = (TextView) addressBinding.second;
                    titleView.setVisibility(!blankTitle ? 0 : 8);
                    titleView.setText(addressTitle);
                    subtitleView.setText(quickAddress.subtitle);
                    if (!blankTitle) {
                        subtitleView.setTextAppearance(R.style.Text_Normal);
                    } else {
                        subtitleView.setTextAppearance(R.style.Text_Medium);
                    }
                    // Color 0 means no custom color, so the icon is tinted from the IconNeutral
                    // resource instead.
                    if (addressColor != 0) {
                        addressIcon.setImageTintList(ColorStateList.valueOf(addressColor));
                    } else {
                        addressIcon.setImageTintList(DefaultUtils.getColorStateList(R.color.IconNeutral, addressHolder.itemView.getContext()));
                    }
                    // Bus, airport and train places get transport icons. Any other type, or a null
                    // type, falls back on the color: 0 gives the map-pin icon and any other color
                    // gives the star. For example, type "cafe" with color 0 shows
                    // ic_location_on_map.
                    String placeType = quickAddress.place.type;
                    int placeIcon;
                    if (placeType != null) {
                        switch (placeType) {
                            case "bus_station":
                                placeIcon = R.drawable.ic_search_result_bus_station;
                                break;
                            case "airports_station":
                                placeIcon = R.drawable.ic_search_result_airport;
                                break;
                            case "train_station":
                                placeIcon = R.drawable.ic_search_result_train_station;
                                break;
                            default:
                                placeIcon = addressColor == 0 ? R.drawable.ic_location_on_map : R.drawable.ic_star;
                                break;
                        }
                    } else {
                        placeIcon = addressColor == 0 ? R.drawable.ic_location_on_map : R.drawable.ic_star;
                    }
                    // The card's click action is built with the holder, which carries the
                    // Function2 from onCreateViewHolder, rather than with the adapter.
                    addressIcon.setImageResource(placeIcon);
                    ((CardView) addressBinding.root).setOnClickListener(new ViewClickAction(12, addressHolder, quickAddress));
                }
                return;
            case 6:
                BindingViewHolder deliveryHolder = (BindingViewHolder) itemViewHolder;
                // Uses get, so i must lie inside the list.
                DeliveryOption deliveryOption = (DeliveryOption) ((List) this.data).get(i);
                EmptyLayoutBinding deliveryBinding = deliveryHolder.binding;
                ((LinearLayout) deliveryBinding.root).setOnClickListener(new ViewClickAction(17, this, deliveryOption));
                ((MaterialTextView) deliveryBinding.second).setText(deliveryOption.title);
                AppCompatImageView deliveryIcon = (AppCompatImageView) deliveryBinding.first;
                Context context = deliveryHolder.itemView.getContext();
                SendCodeType deliveryType = deliveryOption.getType();
                // The switch-map lookup turns the type's ordinal into a case index. A null type
                // gives -1, which falls to default and leaves drawable null, clearing the icon.
                int typeIndex = deliveryType == null ? -1 : DeliveryTypeSwitchMap.$SwitchMap$unnamed$DeliveryType[deliveryType.ordinal()];
                Drawable drawable = null;
                Drawable tinted;
                switch (typeIndex) {
                    case 1: {
                        // Indexes 1 to 5 mutate the drawable before tinting, so the IconSecondary
                        // tint stays on this copy instead of the state shared with other uses of
                        // the resource. Indexes 2 to 4 all share the phone icon. A null
                        // getDrawable result also clears the icon.
                        Drawable source = context.getDrawable(R.drawable.ic_send_code_type_message);
                        if (source != null) {
                            tinted = source.mutate();
                            if (tinted != null) {
                                tinted.setTint(context.getColor(R.color.IconSecondary));
                                drawable = tinted;
                            }
                        }
                        break;
                    }
                    case 2:
                    case 3:
                    case 4: {
                        Drawable source = context.getDrawable(R.drawable.ic_send_code_type_phone);
                        if (source != null) {
                            tinted = source.mutate();
                            if (tinted != null) {
                                tinted.setTint(context.getColor(R.color.IconSecondary));
                                drawable = tinted;
                            }
                        }
                        break;
                    }
                    case 5: {
                        Drawable source = context.getDrawable(R.drawable.ic_firebase_remote_config);
                        if (source != null) {
                            tinted = source.mutate();
                            if (tinted != null) {
                                tinted.setTint(context.getColor(R.color.IconSecondary));
                                drawable = tinted;
                            }
                        }
                        break;
                    }
                    // Indexes 6 to 8 show their icons untinted.
                    case 6:
                        drawable = context.getDrawable(R.drawable.ic_send_code_type_whatsapp);
                        break;
                    case 7:
                        drawable = context.getDrawable(R.drawable.ic_send_code_type_telegram);
                        break;
                    case 8:
                        drawable = context.getDrawable(R.drawable.ic_send_code_type_zalo);
                        break;
                    default:
                        break;
                }
                deliveryIcon.setImageDrawable(drawable);
                return;
            default:
                EmptyLayoutBinding answerBinding = ((PollAnswerViewHolder) itemViewHolder).binding;
                // Poll answers: the text goes on the answer view and the click listener on its
                // inner layout rather than on the card.
                PollAnswerUi pollAnswerUi = (PollAnswerUi) CollectionsKt.getOrNull((List) this.data, i);
                if (pollAnswerUi != null) {
                    ((MaterialTextView) answerBinding.first).setText(pollAnswerUi.text);
                    ((LinearLayout) answerBinding.second).setOnClickListener(new ViewClickAction(25, this, pollAnswerUi));
                }
                return;
        }
    }

    /**
     * Builds the holder from this.viewType alone, not from the i argument, so one adapter produces
     * a single kind of row. Each binding branch looks up its required children in order and builds
     * the holder only if all of them exist.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                return createKeyValueHolder(viewGroup);
            case 1:
                View actionView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_cancel_trip_action, viewGroup, false);
                // The id variable tracks the child being looked up, so the error names the first
                // one not found. For example, if bAccent exists but bSimple does not, the message
                // names bSimple.
                int actionMissingId = R.id.bAccent;
                TextAccentButton textAccentButton = (TextAccentButton) ViewBindings.findChildViewById(actionView, R.id.bAccent);
                if (textAccentButton != null) {
                    actionMissingId = R.id.bSimple;
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(actionView, R.id.bSimple);
                    if (materialButton != null) {
                        return new CancelActionViewHolder(new EmptyLayoutBinding((FrameLayout) actionView, textAccentButton, materialButton, 20));
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(actionView.getResources().getResourceName(actionMissingId)));
                return null;

            case 2:
                View pointView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_debt_order_route_point, viewGroup, false);
                // Children are checked in the order point_comment, point_icon, point_text, and the
                // message names the first one absent.
                int pointMissingId = R.id.point_comment;
                TextView pointComment = (TextView) ViewBindings.findChildViewById(pointView, R.id.point_comment);
                if (pointComment != null) {
                    pointMissingId = R.id.point_icon;
                    AppCompatImageView pointIcon = (AppCompatImageView) ViewBindings.findChildViewById(pointView, R.id.point_icon);
                    if (pointIcon != null) {
                        pointMissingId = R.id.point_text;
                        TextView pointText = (TextView) ViewBindings.findChildViewById(pointView, R.id.point_text);
                        if (pointText != null) {
                            return new RoutePointViewHolder(new RoutePointBinding((ConstraintLayout) pointView, pointComment, pointIcon, pointText));
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(pointView.getResources().getResourceName(pointMissingId)));
                return null;

            case 3:
                View methodView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_kaspro_top_up_method, viewGroup, false);
                // No children are checked for modes 3 and 4; requireNonNull only guards against a
                // null inflate result.
                return new TopUpMethodViewHolder(Objects.requireNonNull(methodView));
            case 4:
                View typeView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_kaspro_top_up_type, viewGroup, false);
                return new TopUpTypeViewHolder(Objects.requireNonNull(typeView));
            case 5:
                View addressView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_quick_address, viewGroup, false);
                int addressMissingId = R.id.icon;
                ImageView addressIcon = (ImageView) ViewBindings.findChildViewById(addressView, R.id.icon);
                if (addressIcon != null) {
                    addressMissingId = R.id.subtitle;
                    TextView addressSubtitle = (TextView) ViewBindings.findChildViewById(addressView, R.id.subtitle);
                    if (addressSubtitle != null) {
                        addressMissingId = R.id.title;
                        TextView addressTitle = (TextView) ViewBindings.findChildViewById(addressView, R.id.title);
                        if (addressTitle != null) {
                            // The holder receives data cast to Function2, which the mode-5
                            // constructor supplies.
                            return new QuickAddressViewHolder(new ActivityBinding((CardView) addressView, addressIcon, addressSubtitle, addressTitle, 24), (Function2) this.data);
                        }
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(addressView.getResources().getResourceName(addressMissingId)));
                return null;
            case 6:
                View codeTypeView = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_send_code_type, viewGroup, false);
                int codeTypeMissingId = R.id.icon;
                AppCompatImageView codeTypeIcon = (AppCompatImageView) ViewBindings.findChildViewById(codeTypeView, R.id.icon);
                if (codeTypeIcon != null) {
                    codeTypeMissingId = R.id.title;
                    MaterialTextView codeTypeTitle = (MaterialTextView) ViewBindings.findChildViewById(codeTypeView, R.id.title);
                    if (codeTypeTitle != null) {
                        return new BindingViewHolder(new EmptyLayoutBinding((LinearLayout) codeTypeView, codeTypeIcon, codeTypeTitle, 26));
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(codeTypeView.getResources().getResourceName(codeTypeMissingId)));
                return null;

            default:
                // Inflates through LayoutInflater directly instead of LayoutInflaterUtils, with
                // the same child checks for answer and answer_layout.
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                View answerView = inflater.inflate((int) R.layout.item_poll_answer, viewGroup, false);
                int answerMissingId = R.id.answer;
                MaterialTextView answerText = (MaterialTextView) ViewBindings.findChildViewById(answerView, R.id.answer);
                if (answerText != null) {
                    answerMissingId = R.id.answer_layout;
                    LinearLayout answerLayout = (LinearLayout) ViewBindings.findChildViewById(answerView, R.id.answer_layout);
                    if (answerLayout != null) {
                        return new PollAnswerViewHolder(new EmptyLayoutBinding((CardView) answerView, answerText, answerLayout, 23));
                    }
                }
                TransportHelper.throwNullPointer("Missing required view with ID: ".concat(answerView.getResources().getResourceName(answerMissingId)));
                return null;
        }
    }

    /**
     * Builds the mode-0 row from item_key_value; requireNonNull turns a null inflate result into a
     * NullPointerException.
     */
    public KeyValueViewHolder createKeyValueHolder(ViewGroup group) {
        return new KeyValueViewHolder(Objects.requireNonNull(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_key_value, group, false)));
    }
}

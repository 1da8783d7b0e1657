/*
 * Shows favorite templates in a RecyclerView split into sections, with a null entry standing for
 * each section header. The constructor copies the given templates, sorts them and inserts the
 * headers; getItemViewType maps each entry to a header or one of three item kinds by template
 * type, and onBindViewHolder fills headers from the entry after them and items through
 * bindFavoriteItem. An ItemTouchHelper built over the callbacks is attached only while the adapter
 * is attached to a RecyclerView.
 */
package unnamed;

import kotlin.Lazy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.pyaterochka.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.List;

import kotlin.Pair;

public final class FavoritesAdapter extends BaseAdapter {
    public final Context context;
    public final FavoritesCallbacks callbacks;
    public RecyclerView recyclerView;
    /**
     * Template entries mixed with null header entries; positions in this list are the adapter
     * positions.
     */
    public ArrayList items;
    /**
     * Created on first getValue through ProviderDispatcher; bindFavoriteItem casts it to
     * CredentialsStore to read the user's location for each route name.
     */
    public final Lazy configLazy;
    public final ItemTouchHelper attachHelper;
    public int lastPosition;
    public Pair lastTripsSection;
    public Pair lastAddressSection;
    public boolean initialized;
    public int pendingPosition;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        attachHelper.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Passing null makes the touch helper let go of the old RecyclerView, and the stored
        // reference is cleared with it.
        attachHelper.attachToRecyclerView(null);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Template types 0, 1 and 2 give view types 3, 4 and 5, a null header entry gives 2, and any
     * other template type gives 1; for example a type 2 template yields 5, which onBindViewHolder
     * binds in history mode.
     */
    @Override
    public int getItemViewType(int position) {
        Template template = (Template) items.get(position);
        Integer t = template != null ? Integer.valueOf(template.type) : null;
        if (t != null && t == 0) {
            return 3;
        }
        if (t != null && t == 1) {
            return 4;
        }
        if (t != null && t == 2) {
            return 5;
        }
        if (t == null) {
            return 2;
        }
        return 1;
    }

    /**
     * Headers inflate item_favorites_header and get the add-button listener; view types 3, 4 and 5
     * all inflate item_favorite, so they differ only in binding.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        ItemViewHolder holder;
        if (viewType != 2) {
            holder = null;
            if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
                view.getClass();
                holder = new FavoriteItemViewHolder(view);
            } else if (viewType == 4 || viewType == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
                view.getClass();
                holder = new FavoriteItemViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorites_header, parent, false);
            view.getClass();
            FavoriteHeaderViewHolder hViewHolder = new FavoriteHeaderViewHolder(view);
            Button addButton = hViewHolder.addButton;
            // The add button is optional in the holder, so the click handler is set only when the
            // header layout has one.
            if (addButton != null) {
                addButton.setOnClickListener(new ClickHandler(this, 20));
            }
            holder = hViewHolder;
        }
        holder.getClass();
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FavoriteViewHolder holder2 = (FavoriteViewHolder) holder;
        int type = getItemViewType(position);
        if (type == 2) {
            FavoriteHeaderViewHolder header = (FavoriteHeaderViewHolder) holder2;
            Button btnAdd = header.addButton;
            TextView headerTxt = header.title;
            // A header takes its title from the entry that follows it; a header at the end of the
            // list is left unchanged.
            int nextPosition = position + 1;
            if (nextPosition < items.size()) {
                Template template = (Template) items.get(nextPosition);
                View separatorItemView = header.separator;
                // The separator is hidden only on the first row, so the top section has no line
                // above it.
                if (position == 0) {
                    ViewUtils.setGone(separatorItemView);
                } else {
                    ViewUtils.setVisible(separatorItemView);
                }
                if (template != null) {
                    int nextType = template.type;
                    // Trips and saved addresses hide the add button; only the history section
                    // shows it, under the addresses_from_history title.
                    if (nextType != 0) {
                        if (nextType != 1) {
                            if (nextType == 2) {
                                if (headerTxt != null) {
                                    headerTxt.setText(R.string.addresses_from_history);
                                }
                                ViewUtils.setVisible(btnAdd);
                            }
                        } else {
                            if (headerTxt != null) {
                                headerTxt.setText(R.string.Addresses);
                            }
                            ViewUtils.setGone(btnAdd);
                        }
                    } else {
                        if (headerTxt != null) {
                            headerTxt.setText(R.string.nav_title_trips);
                        }
                        ViewUtils.setGone(btnAdd);
                    }
                }
            }
        } else if (type == 3 || type == 4) {
            bindFavoriteItem(holder2, position, false);
        } else if (type == 5) {
            bindFavoriteItem(holder2, position, true);
        }
    }

    /**
     * Fills an item holder with route text, title, colored marker and click targets. historyMode
     * only picks the icon image; the title layout is chosen by the template's own type.
     */
    public final void bindFavoriteItem(FavoriteViewHolder holder, int position, boolean historyMode) {
        FavoriteItemViewHolder holderF = (FavoriteItemViewHolder) holder;
        ImageView itemIconImageView = holderF.icon;
        TextView addressTextView = holderF.address;
        TextView titleTextView = holderF.title;
        TextView markerTextView = holderF.marker;
        // Out-of-range positions bind nothing, not even the background; a null template still gets
        // its background reset.
        if (items.size() > position) {
            Template model = (Template) items.get(position);
            if (model != null) {
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(model.route, 10);
                ArrayList fields = model.route;
                ArrayList addressMap = new ArrayList(capacity);
                // Each route field becomes one name, and a null field stays a null entry in the
                // list passed to joinWithArrow.
                for (int i3 = 0, size = fields.size(); i3 < size; i3++) {
                    Object item = fields.get(i3);
                    OrderField field = (OrderField) item;
                    if (field != null) {
                        Address fieldAddress = OrderFieldMappingKt.toAddress(field);
                        UserLocation userLocation = ((CredentialsStore) configLazy.getValue()).getSettings().getLocation();
                        // With no user location, the place id passed to getName is null.
                        addressMap.add(fieldAddress.getName(userLocation != null ? Integer.valueOf(userLocation.getPlaceId()) : null));
                    } else {
                        addressMap.add(null);
                    }
                }

                String routeText = AppUtils.joinWithArrow(addressMap);

                // History templates (type 2) show the route as their title and hide the address
                // line, falling back to the name only when the route text is empty; other types
                // show the name with the route beneath it.
                if (model.type == 2) {
                    if (routeText.length() > 0) {
                        titleTextView.setText(routeText);
                        ViewUtils.setGone(addressTextView);
                    } else {
                        titleTextView.setText(model.name);
                    }
                } else {
                    titleTextView.setText(model.name);
                    if (routeText.length() > 0) {
                        ViewUtils.setVisible(addressTextView);
                        addressTextView.setText(routeText);
                    } else {
                        ViewUtils.setGone(addressTextView);
                    }
                }

                String markerColor = model.markerColor;
                // A marker is shown only for a non-empty color; the current state of its
                // background must be a GradientDrawable for the tint to apply.
                if (markerColor != null && markerColor.length() != 0) {
                    ViewUtils.setVisible(markerTextView);

                    Drawable background = markerTextView.getBackground();
                    Drawable background2 = background.getCurrent();
                    background2.getClass();
                    try {
                        ((GradientDrawable) background2).setColor(Color.parseColor(model.markerColor));
                    } catch (IllegalArgumentException e) {
                        // An unparseable color keeps the marker's current tint.
                    }
                    CharSequence charSequence = titleTextView.getText();
                    if (charSequence != null && charSequence.length() != 0) {
                        // The marker text abbreviates the title just set, so for history items it
                        // abbreviates the route text.
                        String abbreviation = TitleAbbreviator.abbreviate(titleTextView.getText().toString());
                        Locale locale = Locale.ROOT;
                        String uppercase = abbreviation.toUpperCase(locale);
                        uppercase.getClass();
                        markerTextView.setText(uppercase);

                        String colorValue = model.markerColor != null ? model.markerColor : "";

                        // Dark text on light markers, light text on dark ones; white if the color can't be parsed
                        Object result;
                        // A color that fails to parse is kept as a FailureResult, which the next
                        // step maps to #ffffff.
                        try {
                            int color = Color.parseColor(colorValue);
                            double luminance = ColorHelper.luminance(color);
                            result = luminance >= 0.5 ? "#000000" : "#FFFFFF";
                        } catch (Throwable t) {
                            result = new FailureResult(t);
                        }

                        String resultStr = result instanceof FailureResult ? "#ffffff" : (String) result;
                        markerTextView.setTextColor(Color.parseColor(resultStr));
                    }
                } else {
                    // Invisible rather than gone, so rows without a marker keep the marker's
                    // space.
                    ViewUtils.setInvisible(markerTextView);
                }

                Context context = this.context;
                itemIconImageView.setContentDescription(context.getString(R.string.EditFavorite));
                // The icon uses FavoriteClickAction kind 0, while a tap on the whole row uses kind
                // 1 for the same template.
                ViewUtils.setClickAction(itemIconImageView, new FavoriteClickAction(model, this, 0));

                // History rows show an add icon and the rest a pencil, though both use the same
                // kind 0 action.
                itemIconImageView.setImageResource(historyMode ? R.drawable.ic_add_circle_outline : R.drawable.ic_pencil_outline);

                View itemView = holderF.itemView;
                itemView.getClass();
                ViewUtils.setClickAction(itemView, new FavoriteClickAction(model, this, 1));

                markerTextView.setContentDescription(context.getString(R.string.shortcut_creation));
                // The marker listener receives the position and holder along with the template.
                markerTextView.setOnClickListener(new MarkerClickListener(position, this, model, holderF));
            }
            // Every bound row is reset to the unselected background, so a recycled row loses any
            // color set through the select branch.
            setItemBackground(holder, false);
        }
    }

    /**
     * select true paints bg_item_normal_state; false paints the theme's BackgroundWindowColor
     * attribute, resolved through references to its final value.
     */
    public final void setItemBackground(ItemViewHolder holder, boolean select) {
        if (select) {
            int color = context.getColor(R.color.bg_item_normal_state);
            holder.itemView.setBackgroundColor(color);
            return;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.BackgroundWindowColor, typedValue, true);
        int color2 = typedValue.data;
        holder.itemView.setBackgroundColor(color2);
    }

    /**
     * The given list is copied twice, so sorting and header insertion never touch the caller's
     * list; items ends up holding the sectioned copy.
     */
    public FavoritesAdapter(Context context, List items, FavoritesCallbacks callbacks) {
        this.context = context;
        this.items = new ArrayList();
        this.lastTripsSection = new Pair(-1, null);
        this.lastAddressSection = new Pair(-1, null);
        configLazy = LazyFactory.create(new ProviderDispatcher(this, 1));
        attachHelper = new ItemTouchHelper(new FavoritesTouchCallback(this, callbacks));
        this.callbacks = callbacks;
        lastPosition = -1;
        lastTripsSection = new Pair(-1, null);
        lastAddressSection = new Pair(-1, null);
        initialized = true;

        ArrayList newList = new ArrayList();
        newList.addAll(items);

        this.items = newList;
        pendingPosition = -1;

        ArrayList listCopy = new ArrayList(newList);
        insertSectionHeaders(listCopy);
        this.items = listCopy;
    }

    // Sorts the templates and puts a null header entry before each group of the same type
    public static void insertSectionHeaders(ArrayList list) {
        // Example: sorted [A(0), B(0), C(1)] becomes [null, A, B, null, C]: A's new type inserts a
        // header, C's change from 0 to 1 inserts another, and B, sharing A's type, adds none.
        KeySelector i = new KeySelector(10);
        SelectorComparator comparator = new SelectorComparator(i, 3);
        Collections.sort(list, comparator);
        int lastSection = -1;
        // Once any null is seen this stays true for the rest of the scan, so the same-type branch
        // inserts only while no header has been met.
        boolean foundEmptyType = false;
        int index = 0;
        while (index < list.size()) {
            Template item = (Template) list.get(index);
            if (item == null) {
                foundEmptyType = true;
            } else {
                int itemType = item.type;
                if (lastSection == itemType) {
                    if (!foundEmptyType) {
                        list.add(index, null);
                        // Stepping back makes the increment land on the header just inserted,
                        // which sets foundEmptyType, and the item is examined again on the next
                        // pass.
                        index--;
                    }
                } else {
                    list.add(index, null);
                    index--;
                    lastSection = itemType;
                }
            }
            index++;
        }
    }

    // FavoritesChangeObserver's name for the headers step on a new list (claimed).
    public static void prepareItems(ArrayList list) {
        insertSectionHeaders(list);
    }
}

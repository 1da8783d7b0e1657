/*
 * Binds one of three item types in a list adapter: launcher icons, color circles or city rows,
 * with kind fixed by whichever constructor is used. getItemCount, onCreateViewHolder and
 * onBindViewHolder each switch on kind. Each assumes that items, selection and extra hold the
 * types that constructor stored. Clicks go through ClickAction or ActionClickListener2 objects
 * that receive the adapter and the clicked item. The city constructor works on a copy of the list
 * and reorders it before the first refresh.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pyaterochka.client.R;
import com.priravik.tools.ViewExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One adapter for three kinds of lists, chosen by {@link #kind}:
 * 0 - launcher icons (DecorActivity), 1 - color circles, 2 - cities.
 */
public final class SelectableListAdapter extends BaseAdapter {
    /**
     * Never changes after construction, and any value other than 0 or 1 takes the city branches.
     */
    public final int kind;
    public List items;
    // kind 0: selected category, kind 1: selected color, kind 2: select listener
    public Object selection;
    // kind 0 and 1: select listener, kind 2: selected city id
    public Object extra;

    public SelectableListAdapter(List list, CitySelectListener listener) {
        kind = 2;
        this.items = list;
        this.selection = listener;
        this.extra = null;
        // The caller's list is copied into a new ArrayList, so moving an item to the front leaves
        // the original untouched. notifyDataSetChanged then reports the reordered copy.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        moveSelectedToFront(arrayList);
        this.items = arrayList;
        notifyDataSetChanged();
    }

    public SelectableListAdapter(List list, String selectedColor, ColorSelectListener listener) {
        kind = 1;
        // The color list may be null; getItemCount then reports 0, and binding treats each color
        // as missing.
        this.items = list;
        this.selection = selectedColor;
        this.extra = listener;
    }

    public SelectableListAdapter(ArrayList list, AppIcon selectedCategory, IconSelectListener listener) {
        kind = 0;
        this.items = list;
        this.selection = selectedCategory;
        this.extra = listener;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1: {
                List list = this.items;
                return list != null ? list.size() : 0;
            }
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int i) {
        switch (kind) {
            case 0: {
                IconViewHolder iconViewHolder = (IconViewHolder) holder;
                AppIcon category = (AppIcon) ((ArrayList) this.items).get(i);
                ((ImageView) iconViewHolder.binding.root).setBackgroundResource(category.getResId());
                View itemView = iconViewHolder.itemView;
                // Selection is compared by reference, so the selected background appears only for
                // the very AppIcon instance stored in selection, not for an equal copy.
                ViewExtension.setBackground(itemView,
                        itemView.getContext()
                        .getDrawable((AppIcon) this.selection == category ? R.drawable.tariff_category_selected
                        : R.drawable.tariff_category_default));
                itemView.setOnClickListener(new ClickAction(5, this, category));
                return;
            }
            case 1: {
                CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
                List colors = this.items;
                GradientDrawable gradientDrawable = null;
                String color;
                if (colors != null) {
                    color = (String) colors.get(i);
                } else {
                    color = null;
                }
                // A null or empty color skips tinting and the selector, leaving those views as
                // previously bound, but the click listener is still set with that color.
                if (color != null && color.length() != 0) {
                    View image = circleViewHolder.image;
                    ImageView selector = circleViewHolder.selector;
                    Drawable background;
                    Drawable current;
                    // getCurrent picks the drawable the background currently shows, and only a
                    // GradientDrawable is tinted. parseColor throws IllegalArgumentException on a
                    // string it cannot parse.
                    if (image != null && (background = image.getBackground()) != null) {
                        current = background.getCurrent();
                    } else {
                        current = null;
                    }
                    if (current instanceof GradientDrawable) {
                        gradientDrawable = (GradientDrawable) current;
                    }
                    if (gradientDrawable != null) {
                        gradientDrawable.setColor(Color.parseColor(color));
                    }
                    String selectedColor = (String) this.selection;
                    // Matching uses exact string equality, so "#FF0000" compared with "#ff0000"
                    // hides the selector.
                    if (selectedColor != null && color.equals(selectedColor)) {
                        ViewUtils.show(selector);
                    } else {
                        ViewUtils.hide(selector);
                    }
                }
                circleViewHolder.itemView.setOnClickListener(new ActionClickListener2(circleViewHolder, this, color, 1));
                return;
            }
            default: {
                TextTripleViewHolder textTripleViewHolder = (TextTripleViewHolder) holder;
                CityItem cityItem = (CityItem) this.items.get(i);
                textTripleViewHolder.itemView.setOnClickListener(new ClickAction(15, this, cityItem));
                TextView primaryText = textTripleViewHolder.primaryText;
                if (primaryText != null) {
                    // The title is passed together with the item's query to highlightMatch.
                    primaryText.setText(AppUtils.INSTANCE.highlightMatch(cityItem.title, cityItem.query));
                }
                TextView secondaryText = textTripleViewHolder.secondaryText;
                if (secondaryText != null) {
                    secondaryText.setText(cityItem.subtitle);
                }
                TextView tertiaryText = textTripleViewHolder.tertiaryText;
                int cityId = cityItem.city.id;
                Integer num = (Integer) this.extra;
                // The current-city label shows only when the row's city id equals extra, for
                // example extra 42 with id 42. A null extra hides the label on every row.
                ViewUtils.setVisible(tertiaryText, num != null && cityId == num.intValue(), 6);
                return;
            }
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        switch (kind) {
            case 0: {
                // Passing false leaves attaching the view to the parent to the list.
                View view = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_icon, viewGroup, false);
                return new IconViewHolder(Objects.requireNonNull(view));
            }
            case 1: {
                View view = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_circle, viewGroup, false);
                CircleViewHolder circleViewHolder = new CircleViewHolder(Objects.requireNonNull(view));
                View selector = view.findViewById(R.id.item_circle_selector);
                // A circle part that is missing or not an ImageView becomes null, and binding
                // checks for null before using it.
                circleViewHolder.selector = selector instanceof ImageView ? (ImageView) selector : null;
                View image = view.findViewById(R.id.item_circle_image);
                circleViewHolder.image = image instanceof ImageView ? (ImageView) image : null;
                return circleViewHolder;
            }
            default: {
                View view = LayoutInflaterUtils.inflate(viewGroup, R.layout.item_simple, viewGroup, false);
                TextTripleViewHolder textTripleViewHolder = new TextTripleViewHolder(Objects.requireNonNull(view));
                textTripleViewHolder.primaryText = (TextView) view.findViewById(R.id.title);
                TextView secondaryText = (TextView) view.findViewById(R.id.subtitle);
                textTripleViewHolder.secondaryText = secondaryText;
                if (secondaryText != null) {
                    // 0 is View.VISIBLE, so the subtitle shows even if the layout hides it.
                    secondaryText.setVisibility(0);
                }
                View findViewById3 = view.findViewById(R.id.currentCity_label);
                // The current-city label is required; a layout without it throws
                // NullPointerException here.
                Objects.requireNonNull(findViewById3);
                textTripleViewHolder.tertiaryText = (TextView) findViewById3;
                return textTripleViewHolder;
            }
        }
    }

    /**
     * Finds the first item whose city id equals extra, removes it and reinserts it at index 0. For
     * example, ids [5, 7, 9] with extra 9 become [9, 5, 7]. With no match or a null extra, the
     * list is unchanged.
     */
    public void moveSelectedToFront(ArrayList arrayList) {
        Object obj;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                obj = null;
                break;
            }
            obj = arrayList.get(index);
            index++;
            int i = ((CityItem) obj).city.id;
            Integer num = (Integer) this.extra;
            if (num != null && i == num.intValue()) {
                break;
            }
        }
        CityItem cityItem = (CityItem) obj;
        if (cityItem != null) {
            arrayList.remove(cityItem);
            arrayList.add(0, cityItem);
        }
    }
}

package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pyaterochka.client.R;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SearchResultsAdapter extends RecyclerAdapter {
   public List items;
   public final AddressSelectCallback listener;
   public String query;
   public final ResourceProvider resources;
   public boolean hasHeader;
   public final CallbackDispatcher2 driverCallback;
   public final FooterActionHandler clickHandler;

   public SearchResultsAdapter(ResourceProvider resources, AddressSelectCallback listener, CallbackDispatcher2 driverCallback, FooterActionHandler clickHandler) {
      super();
      this.resources = resources;
      this.listener = listener;
      this.driverCallback = driverCallback;
      this.clickHandler = clickHandler;
      this.items = EmptyItemList.INSTANCE;
   }

   @Override
   public final int getItemCount() {
      int count = this.items.size() + (this.hasHeader ? 1 : 0);
      String query = this.query;
      // One more row after the results when the query is not blank.
      return count + (query != null && !StringsKt.isBlank(query) && !this.items.isEmpty() ? 1 : 0);
   }

   @Override
   public final int getItemViewType(int position) {
      return position == this.items.size() ? (this.hasHeader ? 0 : 2) : (position == this.items.size() + 1 ? 2 : 1);
   }

   @Override
   public final void onBindViewHolder(ItemViewHolder holder, int position) {
      int viewType = this.getItemViewType(position);
      if (viewType != 0) {
         if (viewType != 1) {
            return;
         }

         AddressViewHolder addressHolder;
         if (holder instanceof AddressViewHolder) {
            addressHolder = (AddressViewHolder)holder;
         } else {
            addressHolder = null;
         }

         if (addressHolder != null) {
            SearchItem item = (SearchItem)CollectionsKt.getOrNull(this.items, position);
            String query = this.query;
            // The last divider is hidden when only the query row follows.
            boolean showDivider;
            if (position >= CollectionsKt.getLastIndex(this.items) && !this.hasHeader && query != null && !StringsKt.isBlank(query)) {
               showDivider = false;
            } else {
               showDivider = true;
            }

            ResourceHelper binding = addressHolder.binding;
            if (item != null) {
               int color = item.color;
               String subtitle = item.subtitle;
               int distance = item.distance;
               TextView titleView = (TextView)binding.quinary;
               TextView distanceView = (TextView)binding.extra;
               ImageView iconView = (ImageView)binding.tertiary;
               TextView subtitleView = (TextView)binding.quaternary;
               titleView.setText(AppUtils.INSTANCE.highlightMatch(item.title, query));
               subtitleView.setText(subtitle);
               subtitleView.setVisibility(StringsKt.isBlank(subtitle) ? 8 : 0);
               distanceView.setText(String.format(LocaleUtils.getLocale(), "", Arrays.copyOf(new Object[]{Integer.valueOf(distance)}, 1)));
               ((View)binding.secondary).setVisibility(showDivider ? 0 : 8);
               iconView.setColorFilter(color != 0 ? color : addressHolder.itemView.getContext().getColor(R.color.IconNeutral));
               String placeType = item.place.type;
               int iconRes;
               if (placeType != null) {
                  int hash = placeType.hashCode();
                  if (hash != -299560451) {
                     if (hash != 1287216381) {
                        if (hash == 1532405365 && placeType.equals("bus_station")) {
                           iconRes = R.drawable.ic_search_result_bus_station;
                        } else {
                           iconRes = color == 0 ? R.drawable.ic_location_on_map : R.drawable.ic_star;
                        }
                     } else if (placeType.equals("airports_station")) {
                        iconRes = R.drawable.ic_search_result_airport;
                     } else {
                        iconRes = color == 0 ? R.drawable.ic_location_on_map : R.drawable.ic_star;
                     }
                  } else if (placeType.equals("train_station")) {
                     iconRes = R.drawable.ic_search_result_train_station;
                  } else {
                     iconRes = color == 0 ? R.drawable.ic_location_on_map : R.drawable.ic_star;
                  }
               } else {
                  iconRes = color == 0 ? R.drawable.ic_location_on_map : R.drawable.ic_star;
               }

               iconView.setImageResource(iconRes);
               if (distance > 0) {
                  distanceView.setVisibility(0);
                  ResourceProvider resources = this.resources;
                  if (distance < 1000) {
                     distanceView.setText(resources.getFormattedString(R.string.DistanceMeters, Integer.valueOf(distance)));
                  } else if (1000 <= distance && distance < 10000) {
                     distanceView.setText(resources.getFormattedString(R.string.DistanceKilometersUpTo10, Float.valueOf(distance / 1000.0F)));
                  } else if (10000 <= distance && distance < 9999001) {
                     distanceView.setText(resources.getFormattedString(R.string.DistanceKilometers, Integer.valueOf(distance / 1000)));
                  } else {
                     distanceView.setText(resources.getStringById(R.string.DistanceKilometersMoreThan9999));
                  }
               } else {
                  distanceView.setVisibility(8);
               }

               ((FrameLayout)binding.primary).setOnClickListener(new AddressRowClick(this.listener, item, addressHolder, 0));
            }
         }
      } else {
         TellDriverViewHolder tellDriverHolder;
         if (holder instanceof TellDriverViewHolder) {
            tellDriverHolder = (TellDriverViewHolder)holder;
         } else {
            tellDriverHolder = null;
         }

         if (tellDriverHolder != null) {
            String query = this.query;
            boolean queryBlank = query == null || StringsKt.isBlank(query);
            Navigator2 binding = tellDriverHolder.binding;
            ((View)binding.divider).setVisibility(queryBlank ? 0 : 8);
            ((FrameLayout)binding.root).setOnClickListener(new HolderClickAction(1, tellDriverHolder, binding));
         }
      }

   }

   @Override
   public final ItemViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      int missingId = R.id.title;
      if (viewType != 0) {
         if (viewType != 2) {
            View view = inflater.inflate(R.layout.item_address_text_search, parent, false);
            int checkedId = R.id.distance;
            TextView distanceView = (TextView)ViewBindings.findChildViewById(view, R.id.distance);
            if (distanceView != null) {
               View divider = ViewBindings.findChildViewById(view, R.id.divider);
               if (divider == null) {
                  missingId = R.id.divider;
               } else {
                  ImageView icon = (ImageView)ViewBindings.findChildViewById(view, R.id.icon);
                  if (icon == null) {
                     missingId = R.id.icon;
                  } else {
                     checkedId = R.id.sub_title;
                     TextView subtitle = (TextView)ViewBindings.findChildViewById(view, R.id.sub_title);
                     if (subtitle != null) {
                        TextView title = (TextView)ViewBindings.findChildViewById(view, R.id.title);
                        if (title != null) {
                           FrameLayout root = (FrameLayout)view;
                           ResourceHelper binding = new ResourceHelper(root, distanceView, divider, icon, subtitle, title);
                           return new AddressViewHolder(binding);
                        }
                     } else {
                        missingId = checkedId;
                     }
                  }
               }
            } else {
               missingId = checkedId;
            }

            Failures.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return null;
         }

         LayoutInflater footerInflater = LayoutInflater.from(parent.getContext());
         ActivityBinding binding = ActivityBinding.inflate(footerInflater, parent);
         ConstraintLayout root = (ConstraintLayout)binding.root;
         FooterViewHolder footerHolder = new FooterViewHolder(root);
         View card = (CardView)binding.card;
         FooterActionHandler handler = this.clickHandler;
         card.setOnClickListener(new ClickAction(handler, 2));
         return footerHolder;
      }

      View view = inflater.inflate(R.layout.item_address_tell_driver, parent, false);
      View divider = ViewBindings.findChildViewById(view, R.id.divider);
      if (divider != null) {
         if ((AppCompatImageView)ViewBindings.findChildViewById(view, R.id.icon) != null) {
            TextView title = (TextView)ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {
               FrameLayout root = (FrameLayout)view;
               Navigator2 binding = new Navigator2(root, divider, title, 19);
               CallbackDispatcher2 callback = this.driverCallback;
               return new TellDriverViewHolder(callback, binding);
            }
         } else {
            missingId = R.id.icon;
         }
      } else {
         missingId = R.id.divider;
      }

      Failures.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   // AddressTextSearchFragment builds the list with one function and
   // SplashRouteContinuation 0 posts the answers as AddressSearchState.

   /** The fragment's form: strings from the list the adapter is attached to, no header or footer handler. */
   public SearchResultsAdapter(AddressSelectCallback listener) {
      this(new AdapterStrings(), listener, null, null);
   }

   @Override
   public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
      if (this.resources instanceof AdapterStrings) {
         ((AdapterStrings)this.resources).setContext(recyclerView.getContext());
      }
   }

}

/*
 * View holder built from a binding whose root view must be a LinearLayout; any other root fails
 * the cast.
 */
package unnamed;

import android.widget.LinearLayout;

public final class BindingViewHolder extends ItemViewHolder {
   public final EmptyLayoutBinding binding;

   public BindingViewHolder(EmptyLayoutBinding binding) {
      super((LinearLayout)binding.rootView);
      this.binding = binding;
   }
}

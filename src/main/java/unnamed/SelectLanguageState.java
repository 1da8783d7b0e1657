/*
 * Holds three StateValue fields, languages, selected and isLoading, as one value. copy derives a
 * new instance from an existing one, while equals, hashCode and toString cover all three fields in
 * that order.
 */
package unnamed;

public final class SelectLanguageState {
   public final StateValue isLoading;
   public final StateValue languages;
   public final StateValue selected;

   /**
    * Parameter order is languages, selected, isLoading, unlike the field declaration order.
    */
   public SelectLanguageState(StateValue languages, StateValue selected, StateValue isLoading) {
      this.languages = languages;
      this.selected = selected;
      this.isLoading = isLoading;
   }

   // Copies the state; each field whose bit is set in mask is taken from the source state.
   public static SelectLanguageState copy(SelectLanguageState state, StateValue languages, StateValue selected, StateValue isLoading, int mask) {
      StateValue newLanguages;
      // Example: mask 5 sets bits 1 and 4, so languages and isLoading come from state and selected
      // from the argument; mask 0 takes all three from the arguments.
      if ((mask & 1) != 0) {
         newLanguages = state.languages;
      } else {
         newLanguages = languages;
      }

      StateValue newSelected;
      if ((mask & 2) != 0) {
         newSelected = state.selected;
      } else {
         newSelected = selected;
      }

      StateValue newIsLoading;
      if ((mask & 4) != 0) {
         newIsLoading = state.isLoading;
      } else {
         newIsLoading = isLoading;
      }

      return new SelectLanguageState(newLanguages, newSelected, newIsLoading);
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SelectLanguageState) {
            SelectLanguageState that = (SelectLanguageState)other;
            // All three fields must be non-null, as equals is called on this side's values
            // directly.
            if (this.languages.equals(that.languages) && this.selected.equals(that.selected) && this.isLoading.equals(that.isLoading)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // hash = (languages * 31 + selected) * 31 + isLoading; with hashes 1, 2 and 3 that is (31 +
      // 2) * 31 + 3 = 1026.
      int hash = this.languages.hashCode() * 31;
      hash = (this.selected.hashCode() + hash) * 31;
      return this.isLoading.hashCode() + hash;
   }

   @Override
   public final String toString() {
      return "SelectLanguageState(languages=" + this.languages + ", selected=" + this.selected + ", isLoading=" + this.isLoading + ")";
   }
}

/*
 * A stateless singleton UidSource. Any two OrderToken instances are equal, hashCode is a fixed
 * constant, and toString gives "Order". Parceling writes only the int 1, and the creator is an
 * IndexedParcelCreator built with 7. PhoneAuthHelper.getUid maps this token to the current order
 * guid.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrderToken implements UidSource {
   public static final OrderToken INSTANCE = new OrderToken();
   public static final Parcelable.Creator<OrderToken> CREATOR = (Parcelable.Creator) new IndexedParcelCreator(7);

   public final int describeContents() {
      return 0;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof OrderToken)) {
            return false;
         }
      }

      return true;
   }

   public final int hashCode() {
      return 580650117;
   }

   public final String toString() {
      return "Order";
   }

   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(1);
   }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ApiMetadata extends BaseParcelable {
   public static final Parcelable.Creator<ApiMetadata> CREATOR = ParcelCreators.API_METADATA;
   public static final ApiMetadata EMPTY = new ApiMetadata((ComplianceOptions)null, false);
   public final ComplianceOptions complianceOptions;
   public final boolean enabled;
   public boolean validated;

   public ApiMetadata(ComplianceOptions complianceOptions, boolean enabled) {
      super(0);
      this.complianceOptions = complianceOptions;
      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object obj) {
      boolean result;
      if (obj instanceof ApiMetadata) {
         ApiMetadata other = (ApiMetadata)obj;
         if (AndroidUtils.equalsNullable(this.complianceOptions, other.complianceOptions) && this.validated == other.validated && this.enabled == other.enabled) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      Object[] parts = new Object[]{(ComplianceOptions)this.complianceOptions, (Boolean)this.validated, (Boolean)this.enabled};
      return Arrays.hashCode(parts);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ApiMetadata(complianceOptions=");
      builder.append((Object)this.complianceOptions);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      if (this.validated) {
         // drop the last four bytes already written
         parcel.setDataPosition(parcel.dataPosition() - 4);
         parcel.setDataSize(parcel.dataSize() - 4);
      } else {
         parcel.writeInt(-204102970);
         int headerStart = BaseFlag.beginObjectHeader(20293, parcel);
         BaseFlag.writeParcelable(parcel, 1, this.complianceOptions, flags);
         BaseFlag.writeHeader(parcel, 2, 4);
         parcel.writeInt(this.enabled ? 1 : 0);
         BaseFlag.finishObjectHeader(headerStart, parcel);
      }

   }
}

/*
 * Maps ascending float positions to int values, and builds new lookups at other positions by
 * interpolating between the two surrounding stops, clamping to the first or last value outside the
 * range. Equality and hashing go by the contents of both arrays.
 */
package unnamed;

import java.util.Arrays;

public final class InterpolatedLookup {
    /**
     * Must be sorted ascending and as long as values, since resample binary-searches it and
     * indexes values with the result.
     */
    public final float[] positions;
    public final int[] values;

    public InterpolatedLookup(float[] fArr, int[] iArr) {
        this.positions = fArr;
        this.values = iArr;
    }

    /**
     * Copies as many entries as the source has values; this lookup's arrays must be at least that
     * long or the copy throws.
     */
    public final void copyFrom(InterpolatedLookup interpolatedLookup) {
        int i = 0;
        while (true) {
            int[] iArr = interpolatedLookup.values;
            if (i >= iArr.length) {
                return;
            }
            this.positions[i] = interpolatedLookup.positions[i];
            this.values[i] = iArr[i];
            i++;
        }
    }

    public final InterpolatedLookup resample(float[] fArr) {
        int[] iArr = new int[fArr.length];
        for (int i = 0; i < fArr.length; i++) {
            float f = fArr[i];
            float[] fArr2 = this.positions;
            int binarySearch = Arrays.binarySearch(fArr2, f);
            int[] iArr2 = this.values;
            if (binarySearch >= 0) {
                iArr[i] = iArr2[binarySearch];
            } else {
                // A miss returns -(insertion point) - 1: for positions {0, 1} and f = 0.25,
                // binarySearch gives -2, so i2 = 1, and the fraction (0.25 - 0) / (1 - 0) = 0.25
                // blends values[0] and values[1].
                int i2 = -(binarySearch + 1);
                if (i2 == 0) {
                    iArr[i] = iArr2[0];
                } else if (i2 >= iArr2.length) {
                    // Positions past the last stop take the last value.
                    iArr[i] = iArr2[iArr2.length - 1];
                } else {
                    int i3 = i2 - 1;
                    float f2 = fArr2[i3];
                    iArr[i] = CommonUtils.interpolate((f - f2) / (fArr2[i2] - f2), iArr2[i3], iArr2[i2]);
                }
            }
        }
        // The result keeps the given fArr array itself as its positions.
        return new InterpolatedLookup(fArr, iArr);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || InterpolatedLookup.class != obj.getClass()) {
            return false;
        }
        InterpolatedLookup interpolatedLookup = (InterpolatedLookup) obj;
        return Arrays.equals(this.positions, interpolatedLookup.positions) && Arrays.equals(this.values, interpolatedLookup.values);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.values) + (Arrays.hashCode(this.positions) * 31);
    }
}

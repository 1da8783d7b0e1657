/*
 * Insets builder that converts each inset type and value to their platform forms and sets them on
 * the inherited platform builder.
 */
package unnamed;

import android.graphics.Insets;

public class InsetsApplier extends InsetsBuilderBase {
    public InsetsApplier() {
    }

    public InsetsApplier(WindowInsetsState outerInsets) {
        super(outerInsets);
    }

    @Override
    public void setInsets(int type, InsetsValues insets) {
        Insets typeInsets = insets.toPlatformInsets();
        platformBuilder.setInsets(InsetsTypes.toPlatformType(type),typeInsets);
    }

}

/*
 * Configures a map marker builder. Both modes set a 24 dp square icon, a zero offset and the
 * default anchor, and differ only in how the icon is built.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MarkerStyleInitializer implements Function1 {
    public final Context context;
    public final int index;
    public final int mode;

    /**
     * Mind the order of the arguments: i is stored as index and i1 as mode.
     */
    public MarkerStyleInitializer(Context context, int i, int i1) {
        this.mode = i1;
        this.context = context;
        this.index = i;
    }

    @Override
    public final Object invoke(Object receiver$0) {
        switch (this.mode) {
            case 0:
                MarkerOptionsBuilder builder = (MarkerOptionsBuilder) receiver$0;
                builder.getClass();
                Context context = this.context;
                int index = this.index;
                // Mode 0 draws the intermediate-point icon with index as its label in the white
                // colour, so index 2 shows "2".
                NumberedMarkerDrawable badge = new NumberedMarkerDrawable(context.getDrawable(com.pyaterochka.client.R.drawable.ic_point_on_map_intermediate),
                        String.valueOf(index), context.getColor(com.pyaterochka.client.R.color.WhiteColor), 2);
                builder.icon = badge;
                // Width and height are converted from dp on each call, so the pixel size follows
                // the screen density of the given context.
                builder.width = DisplayUtils.dpToPx(24, context);
                builder.height = DisplayUtils.dpToPx(24, context);
                builder.offset = 0;
                builder.anchor = MarkerAnchor.DEFAULT;
                return Unit.INSTANCE;
            default:
                builder = (MarkerOptionsBuilder) receiver$0;
                builder.getClass();
                Context context2 = this.context;
                int index2 = this.index;
                // In this mode index is a drawable resource id and not a number to show; an
                // unknown id makes getDrawable throw.
                ActionHandler2 drawable = new ActionHandler2(context2.getDrawable(index2), 20);
                builder.icon = drawable;
                builder.width = DisplayUtils.dpToPx(24, context2);
                builder.height = DisplayUtils.dpToPx(24, context2);
                builder.offset = 0;
                builder.anchor = MarkerAnchor.DEFAULT;
        }

        return Unit.INSTANCE;
    }
}

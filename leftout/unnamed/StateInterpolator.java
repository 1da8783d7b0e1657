/*
 * Copies the timing of a transition into a shared target state and fills a shared result label
 * from whichever end of the transition is current. The same target and result objects are reused
 * on every call to transform, so a label returned earlier is overwritten by the next call.
 */
package unnamed;

import android.graphics.PointF;

public final class StateInterpolator extends ActionHandler {
    public final TransitionState target;
    public final ActionHandler source;
    public final LabelState result;

    public StateInterpolator(TransitionState state, ActionHandler handler, LabelState label) {
        super();
        this.target = state;
        this.source = handler;
        this.result = label;
    }

    @Override
    public final Object transform(TransitionState state) {
        float startValue = state.startValue;
        float f = state.endValue;
        // The start and end states must be LabelState objects, or the cast throws; only their ids
        // go into the target, which holds those id strings in place of the states.
        String state1Name = ((LabelState) state.startState).id;
        String state2Name = ((LabelState) state.endState).id;
        float p1Prop = state.startFraction;
        float p2Prop = state.fraction;
        float pProp = state.endFraction;
        // copy to target
        TransitionState targetState = this.target;
        targetState.startValue = startValue;
        targetState.endValue = f;
        targetState.startState = state1Name;
        targetState.endState = state2Name;
        targetState.startFraction = p1Prop;
        targetState.fraction = p2Prop;
        targetState.endFraction = pProp;
        // The result id comes from the source handler's value and not from the transition, so it
        // stays the same whichever end is picked.
        String cid = (String) this.source.value;
        // Only a fraction of exactly 1.0 takes the end state's look; any other value, even 0.99,
        // keeps the start state's text, size, style, colour, offsets, visibility, anchor and
        // margin.
        LabelState source = (LabelState) (state.fraction == 1.0F ? state.endState : state.startState);
        String from = source.text;
        float width = source.size;
        LabelStyle height = source.style;
        int chipColor = source.color;
        float size = source.offset;
        float chipSize = source.scale;
        int visible = source.gravity;
        int interpolation = source.padding;
        float chipPadding = source.spacing;
        boolean isFormatVisible = source.visible;
        PointF bubbleMargin = source.anchor;
        PointF iconMargin = source.margin;
        LabelState result = this.result;
        result.id = cid;
        result.text = from;
        result.size = width;
        result.style = height;
        result.color = chipColor;
        result.offset = size;
        result.scale = chipSize;
        result.gravity = visible;
        result.padding = interpolation;
        result.spacing = chipPadding;
        result.visible = isFormatVisible;
        result.anchor = bubbleMargin;
        result.margin = iconMargin;

        return result;
    }
}

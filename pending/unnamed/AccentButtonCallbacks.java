package unnamed;

/**
 * A TextAccentButton's section click, by kind: 28 is MultiTypeAdapter's accent cancel-action
 * button, which hands its action on as the plain button does (SwitchClickListener 9).
 */
public final class AccentButtonCallbacks implements SectionCallbacks {
    private final int kind;
    private final Object target;
    private final Object item;

    public AccentButtonCallbacks(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public void onAction(int actionId) {
        if (kind == 28) {
            ((kotlin.jvm.functions.Function1) ((MultiTypeAdapter) target).extra).invoke(item);
        }
    }
}

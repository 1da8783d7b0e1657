package unnamed;

/**
 * Every value, true or false, is ignored.
 */
public final class NoOpListener implements BooleanListener {
    @Override
    public final void onChanged(boolean value) {
    }
}

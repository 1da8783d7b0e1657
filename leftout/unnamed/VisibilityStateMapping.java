/*
 * Maps each VisibilityState ordinal to a case number from 1 to 4 for switch lookups; an entry left
 * at 0 matches no case.
 */
package unnamed;

public abstract class VisibilityStateMapping {
	public static final int[] $SwitchMap$unnamed$VisibilityState;

	static {
		int[] mapping = new int[VisibilityState.values().length];
		// Each assignment is guarded separately, so a constant missing at run time
		// (NoSuchFieldError) leaves only its own entry at 0.
		try {
			mapping[VisibilityState.REMOVED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			mapping[VisibilityState.VISIBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			mapping[VisibilityState.GONE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			mapping[VisibilityState.INVISIBLE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$unnamed$VisibilityState = mapping;
	}
}

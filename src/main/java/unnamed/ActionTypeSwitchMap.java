/*
 * Builds a table once when the class loads that maps ActionType ordinals to case numbers 1 through
 * 6 for switch statements; constants not listed keep 0.
 */
package unnamed;

public abstract class ActionTypeSwitchMap {
	public static final int[] $SwitchMap$unnamed$ActionType;

	static {
		int[] map = new int[ActionType.values().length];
		// Each store is guarded, so a constant missing at run time leaves its slot at 0 and class
		// initialization still succeeds.
		try {
			map[ActionType.SHOW_DIALOG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[ActionType.SHOW_TOAST.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[ActionType.SHOW_TOAST2.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[ActionType.SEND_INFO.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[ActionType.EXTERNAL_URL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[ActionType.SHARE_INFO.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		// The table is published only after every slot has been filled.
		$SwitchMap$unnamed$ActionType = map;
	}
}

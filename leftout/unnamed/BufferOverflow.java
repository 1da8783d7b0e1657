/*
 * Three overflow policies; getEntries returns the entries built once from values().
 */
package unnamed;

public enum BufferOverflow {
	SUSPEND,
	DROP_OLDEST,
	DROP_LATEST;

	private static final EnumEntries $ENTRIES = BitmapUtils.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}

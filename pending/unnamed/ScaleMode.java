package unnamed;

public enum ScaleMode {
   FILL,
   FIT;

   /**
    * Built once from values() and shared by every getEntries call.
    */
   private static final EnumEntryList $ENTRIES = EnumEntryUtil.of(values());

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }
}

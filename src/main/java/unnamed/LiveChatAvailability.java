package unnamed;

public final class LiveChatAvailability {
   public final LocationSource config;
   public final LazyValue2 lazyFlags;

   public LiveChatAvailability(LocationSource config) {
      this.config = config;
      this.lazyFlags = LazyFactory.synchronizedLazy(new TaskFunction(this, 14));
   }

   public final boolean isLiveChatEnabled() {
      return ((GetBooleanSystemParameterUseCase)this.lazyFlags.getValue()).getBoolean("ENABLE_LIVECHAT", false);
   }
}

package unnamed;

public final class MoreTariffsPolicy {
    public final LazyValue2 lazyConfig;

    public MoreTariffsPolicy(LocationSource locationProvider) {
        this.lazyConfig = LazyFactory.create(new SourceLambda(locationProvider, 9));
    }

    public final long getMoreTariffsDelay() {
        DurationCompanion durationCompanion = DurationSupport.companion;
        return ChatItemFactory.toDuration(((RemoteConfig) this.lazyConfig.getValue()).getLong(0, "NEED_SHOW_MORE_TARIFFS_IN_ACTIVE_ORDER"), TimeUnitHolder.SECONDS);
    }
}

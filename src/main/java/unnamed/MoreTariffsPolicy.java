package unnamed;

public final class MoreTariffsPolicy {
    public final LazyValue2 lazyConfig;

    public MoreTariffsPolicy(LocationSource locationProvider) {
        this.lazyConfig = LazyFactory.create(new DependencyLookup(locationProvider, 9));
    }

    public final long getMoreTariffsDelay() {
        kotlin.time.Duration.Companion durationCompanion = kotlin.time.Duration.Companion;
        return kotlin.time.DurationKt.toDuration(((RemoteConfig) this.lazyConfig.getValue()).getLong(0, "NEED_SHOW_MORE_TARIFFS_IN_ACTIVE_ORDER"), kotlin.time.DurationUnit.SECONDS);
    }
}

/*
 * Keeps a LocationSource and a lazy value built from a ProviderDispatcher over this holder with
 * index 16.
 */
package unnamed;

public final class ViewModelHolder {
    public final LocationSource source;
    public final LazyValue2 lazyValue;

    public ViewModelHolder(LocationSource locationSource) {
        this.source = locationSource;
        this.lazyValue = LazyFactory.create(new ProviderDispatcher(this, 16));
    }
}

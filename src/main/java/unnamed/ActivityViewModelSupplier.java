package unnamed;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final CountriesCitiesFragment fragment;

    public ActivityViewModelSupplier(CountriesCitiesFragment countriesCitiesFragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = countriesCitiesFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        CountriesCitiesFragment countriesCitiesFragment = this.fragment;
        if (i == 0) {
            return countriesCitiesFragment.requireActivity().getViewModelStore();
        }
        if (i != 1) {
            ViewModelProvider.Factory defaultViewModelProviderFactory = countriesCitiesFragment.requireActivity().getDefaultViewModelProviderFactory();
            defaultViewModelProviderFactory.getClass();
            return defaultViewModelProviderFactory;
        }
        return countriesCitiesFragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}

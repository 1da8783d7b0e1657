/*
 * ProviderFactory3's cases that no file builds (kind 28, SearchState, is built only by ApiClient2 page 12,
 * which only DependencyFactory builds: moved by s7-misc) and
 * whose cast types stand nowhere in the tree (DebtRepository, TariffRepository, ApiService,
 * PaymentProvider, EventSource, ReceiptStore, CardStore, UserStore, AddressStore, ProfileStore,
 * CityStore, AccountStore, CouponStore), moved here verbatim (18:00 DECISION 2). Left out of the
 * build (see the README's list of pending files).
 */
package unnamed;

// class ProviderFactory3, invoke(), switch (this.kind):
            case 0:
                return (DebtRepository) this.provider.get();
            case 1:
                return (TariffRepository) this.provider.get();
            case 2:
                return (TariffRepository) this.provider.get();
            case 3:
                return (DebtRepository) this.provider.get();
            case 4:
                return (TariffRepository) this.provider.get();
            case 5:
                return (DebtRepository) this.provider.get();
            case 6:
                return (DebtRepository) this.provider.get();
            case 9:
                return (ApiService) this.provider.get();
            case 14:
                return (PaymentProvider) this.provider.get();
            case 15:
                return (EventSource) this.provider.get();
            case 17:
                return (ReceiptStore) this.provider.get();
            case 18:
                return (CardStore) this.provider.get();
            case 20:
                return (UserStore) this.provider.get();
            case 21:
                return (AddressStore) this.provider.get();
            case 22:
                return (ProfileStore) this.provider.get();
            case 23:
                return (CityStore) this.provider.get();
            case 24:
                return (AccountStore) this.provider.get();
            case 26:
                return (CouponStore) this.provider.get();
            case 28:
                return (SearchState) this.provider.get();

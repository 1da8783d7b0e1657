package unnamed;

import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

/**
 * Returns provider.get() cast to the type chosen by id; every id reads the same provider.
 */
public final class ProviderFactory implements Function0 {
   public final int id;
   public final Provider provider;

   public ProviderFactory(Provider provider, int id) {
      this.id = id;
      this.provider = provider;
   }

   @Override
   public final Object invoke() {
      // Only the cast differs between cases, and several ids share a type, such as 0 and 3 for
      // EventBus. An id whose type does not match the provider's value throws ClassCastException.
      // Ids whose type is declared nowhere (the callers cast) hand the value on uncast. ApiService
      // is NetworkRouter (as AuthApiClient names it), ConfigStore ObjectListWrapper (as SwitchingProvider).
      switch(this.id) {
      case 0:
         return (EventBus)this.provider.get();
      case 2:
         return this.provider.get();
      case 9:
         return (NetworkRouter)this.provider.get();
      case 10:
         return (HostResolver)this.provider.get();
      case 11:
         return (DeepLinkStore)this.provider.get();
      case 12:
         return (TripLogger)this.provider.get();
      case 25:
         return this.provider.get();
      case 26:
         return (ObjectListWrapper)this.provider.get();
      case 28:
         return this.provider.get();
      case 1:
         return this.provider.get();
      case 3:
         return (EventBus)this.provider.get();
      case 4:
         return (ObjectListWrapper)this.provider.get();
      case 5:
         return this.provider.get();
      case 6:
         return this.provider.get();
      case 7:
         return this.provider.get();
      case 8:
         return (PreferencesStore)this.provider.get();
      case 13:
         return (NetworkRouter)this.provider.get();
      case 14:
         return (HostResolver)this.provider.get();
      case 15:
         return (NetworkRouter)this.provider.get();
      case 16:
         return (HostResolver)this.provider.get();
      case 17:
         return this.provider.get();
      case 18:
         return this.provider.get();
      case 19:
         return this.provider.get();
      case 20:
         return this.provider.get();
      case 21:
         return (NetworkRouter)this.provider.get();
      case 22:
         return (HostResolver)this.provider.get();
      case 23:
         return this.provider.get();
      case 24:
         return this.provider.get();
      case 27:
         return this.provider.get();
      default:
         return (AppInfoProvider)this.provider.get();
      }
   }
}

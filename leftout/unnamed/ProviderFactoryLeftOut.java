/*
 * The ids of ProviderFactory that nothing in the tree builds (the callers build 0, 2, 9-12, 25,
 * 26, 28), moved here verbatim: casts of the provider's value to types mostly declared nowhere
 * (LanguageRepository, ConfigStore, Cache, Database, ApiService, Notifier, NotificationChannels,
 * Encryptor ...). Left out of the build (see the README's list of pending files).
 */
package unnamed;

import javax.inject.Provider;

final class ProviderFactoryLeftOut {
   final int id;
   final Provider provider;

   ProviderFactoryLeftOut(Provider provider, int id) {
      this.id = id;
      this.provider = provider;
   }

   Object invoke() {
      switch(this.id) {

      case 1:
         return (LanguageRepository)this.provider.get();
      case 3:
         return (EventBus)this.provider.get();
      case 4:
         return (ConfigStore)this.provider.get();
      case 5:
         return (Cache)this.provider.get();
      case 6:
         return (Database)this.provider.get();
      case 7:
         return (LanguageRepository)this.provider.get();
      case 8:
         return (PreferencesStore)this.provider.get();
      case 13:
         return (ApiService)this.provider.get();
      case 14:
         return (HostResolver)this.provider.get();
      case 15:
         return (ApiService)this.provider.get();
      case 16:
         return (HostResolver)this.provider.get();
      case 17:
         return (Notifier)this.provider.get();
      case 18:
         return (NotificationChannels)this.provider.get();
      case 19:
         return (Notifier)this.provider.get();
      case 20:
         return (NotificationChannels)this.provider.get();
      case 21:
         return (ApiService)this.provider.get();
      case 22:
         return (HostResolver)this.provider.get();
      case 23:
         return (Notifier)this.provider.get();
      case 24:
         return (NotificationChannels)this.provider.get();
      case 27:
         return (Encryptor)this.provider.get();
      default:
         return (AppInfoProvider)this.provider.get();
      }
   }
}

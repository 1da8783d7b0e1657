/*
 * ActivityMembersInjector case 17 (SplashScreen) lines over names that exist nowhere (a launch state
 * store binding, ByteStrings) and fill no field SplashScreen has or reads, moved verbatim. Left out of
 * the build (see the README).
 * s7-start-b: case 5's three source lazies (notificationSource, pushSource, chatSource: no such
 * bindings; NotificationActionActivity reads none of its lazies), case 9's nullableHolder
 * (PairedDependencies 23) and dependencyHolder (ByteStrings 12) and case 10's router (newRouter):
 * names nowhere, fields the screens never read.
 */
package unnamed;

final class ActivityMembersInjectorLeftOut {
    static void injectSplashScreen(SplashScreen splashScreen, AppComponent component) {
                    component.launchStateStore.get();
                    splashScreen.byteStrings = new ByteStrings(12);
    }
    static void injectNotificationActionActivity(NotificationActionActivity notificationActionActivity, AppComponent component) {
                    // The provider objects themselves are passed to LocationSource.of here; get()
                    // is not called on them in this branch.
                    notificationActionActivity.notificationSourceLazy = LocationSource.of(component.notificationSource);
                    notificationActionActivity.pushSourceLazy = LocationSource.of(component.pushSource);
                    notificationActionActivity.chatSourceLazy = LocationSource.of(component.chatSource);
    }
    static void injectPreferencesActivity(PreferencesActivity preferencesActivity, AppComponent component) {
                    preferencesActivity.nullableHolder = new PairedDependencies(component.analyticsProvider.get(), component.preferencesStore.get(), 23, false);
                    // A new ByteStrings is created for each activity instance. SplashScreen
                    // creates its own with the same argument.
                    preferencesActivity.dependencyHolder = new ByteStrings(12);
    }
    static void injectPremiumDetailsActivity(PremiumDetailsActivity premiumDetailsActivity, AppComponent component) {
                    premiumDetailsActivity.router = component.newRouter();
    }
}

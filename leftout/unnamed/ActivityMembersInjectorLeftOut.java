/*
 * ActivityMembersInjector case 17 (SplashScreen) lines over names that exist nowhere (a launch state
 * store binding, ByteStrings) and fill no field SplashScreen has or reads, moved verbatim. Left out of
 * the build (see the README).
 * s7-start-b: case 5's three source lazies (notificationSource, pushSource, chatSource: no such
 * bindings; NotificationActionActivity reads none of its lazies) and case 10's router (newRouter):
 * names nowhere, fields the screens never read (case 9's two lines went back in s16).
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
    static void injectPremiumDetailsActivity(PremiumDetailsActivity premiumDetailsActivity, AppComponent component) {
                    premiumDetailsActivity.router = component.newRouter();
    }
}

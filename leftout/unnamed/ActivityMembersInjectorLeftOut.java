/*
 * ActivityMembersInjector case 17 (SplashScreen) lines over names that exist nowhere (a launch state
 * store binding, ByteStrings) and fill no field SplashScreen has or reads, moved verbatim. Left out of
 * the build (see the README).
 */
package unnamed;

final class ActivityMembersInjectorLeftOut {
    static void injectSplashScreen(SplashScreen splashScreen, AppComponent component) {
                    component.launchStateStore.get();
                    splashScreen.byteStrings = new ByteStrings(12);
    }
}

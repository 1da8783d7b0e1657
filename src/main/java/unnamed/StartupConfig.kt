package unnamed

/**
 * The app's start-up configuration as the splash reads it (SplashPresenter.appConfig): the
 * seasonal splash theme and whether trip tracking is on.
 */
class StartupConfig(@JvmField val splash: Splash, @JvmField val trackingEnabled: Boolean) {
    /** theme names a seasonal splash image (newyear, 8march, 23feb); blank or null: the default one. */
    class Splash(@JvmField val theme: String?)
}

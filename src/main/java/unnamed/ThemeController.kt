package unnamed

/** The decor screen's theme holder (ActivityInjector case 19 fills DecorActivity.themeController); nothing reads its members. */
class ThemeController

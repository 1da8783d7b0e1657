package unnamed

/**
 * A screen's style id (3 login/kaspro, 5 support, 6 the full-screen image viewers, onboarding, address text
 * search), which BaseActivity.getScreenStyle() overrides return; no caller reads it yet.
 */
class ScreenStyle(@JvmField val id: Int)

package unnamed

/** Toolbar looks by screen style: a screen with a style of its own (login, kaspro, support ...) shows no toolbar shadow at start. */
object ToolbarConfigs {
    fun isShadowVisible(style: ScreenStyle?): Boolean = style == null
}

package unnamed


object DelayedAction {

    // Ждет заданное в конфигурации число секунд (по умолчанию 10) и выполняет действие
    suspend fun delayedAction(action: Runnable) {
        // When the config holds no value, 10 is used instead.
        val delaySeconds = DebugSettings.getValue(ConfigKeys.DELAY_SECONDS) as Long?
        AppUtils2.delay((delaySeconds ?: 10L) * 1000L)
        action.run()
    }
}

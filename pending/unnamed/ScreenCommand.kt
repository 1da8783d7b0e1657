package unnamed

/** A command a screen's model sends to its screen; it acts on the screen itself. */
fun interface ScreenCommand {
    fun execute(activity: BaseActivity)
}

/** Runs screen commands on their screen. */
object CommandHandler {
    fun handle(activity: BaseActivity, command: ScreenCommand) = command.execute(activity)
}

package unnamed

/** SuspendCaseLambda 28's input (FlowCollectLambda's value): the counters the socket's menu state carries. */
class FeedbackSettings(@JvmField val counters: MenuStateDto?)

/** SuspendCaseLambda 28's answer: the menu's support row with the feedback counter's badge, if any. */
class FeedbackState(@JvmField val item: SupportMenuItem)

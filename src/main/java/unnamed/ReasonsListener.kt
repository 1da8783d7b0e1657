package unnamed

/**
 * Whoever the cancel-reasons panel reports to (CancelReasonsPanel.reasonsListener): the trip screen,
 * which CancelReasonsPanelHandler casts it to. Its callers call no member.
 */
interface ReasonsListener

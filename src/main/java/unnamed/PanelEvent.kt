package unnamed

/** A panel's open or close (PanelViewModel.handleEvent; the order panel's observer 7 takes one too). */
sealed class PanelEvent

object OpenEvent : PanelEvent()

object CloseEvent : PanelEvent()

package unnamed

/** FioPanel's presenter slot; nothing in the app sets or calls it. */
class PanelPresenter

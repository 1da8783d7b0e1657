package unnamed

/** The screen that holds PaymentHistoryFragment; the fragment keeps a reference and calls nothing on it. */
interface HistoryHost

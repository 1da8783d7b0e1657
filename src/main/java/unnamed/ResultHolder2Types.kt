package unnamed

/** The payload type ResultHolder2 holds (nothing else in the tree holds it; its status is the built ResultState). */
class PayloadData

package unnamed

/** Base of the small value results (StringHolder: the operator's phone the no-network snackbar dials). */
abstract class ResultBase

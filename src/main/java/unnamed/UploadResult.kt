package unnamed

/** An upload's outcome (SuccessResult: the data, message and file id the server returned). */
interface UploadResult

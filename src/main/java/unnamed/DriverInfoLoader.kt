package unnamed

/** Driver info loader, run by SuspendingTaskRunner variant 2; no first-commit class found (SP id 254). */
class DriverInfoLoader(
    private val driverInfoRepository: LocationSource,
)

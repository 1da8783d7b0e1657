package unnamed

/** The outcome of a repository or use-case call: Success with its data, or Failure with its error. */
abstract class CalculationResult

data class Success(@JvmField val data: Any?) : CalculationResult(), SubmitResult {
    val value: Any? get() = data
}

data class Failure(@JvmField val error: Throwable?) : CalculationResult(), SubmitResult {
    val exception: Throwable? get() = error
}

/** The same result under the names ItemLookup, DeviceInfoReporter and OrderSuspendTask give it. */
typealias LoadResult = CalculationResult
typealias LoadSuccess = Success
typealias LoadFailure = Failure

/** The same result under the names ApiClient2, RemoteDataSource, MultiStateSuspendLambda and TripOrderPresenter give it. */
typealias ResultSuccess = Success
typealias ResultError = Failure
typealias PaymentResultSuccess<T> = Success
typealias RequestSuccess<T> = Success
typealias RequestError = Failure

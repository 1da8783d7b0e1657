/*
 * FeedBackViewModel.phoneState: nothing calls it, and its read loginData.user (the login data has no user member) exists nowhere
 * (DECISION 2). Lines unchanged.
 */
package unnamed

class FeedBackViewModelLeftOut {
    suspend fun phoneState() {
        // A missing or blank phone is reported as null; the second value is whatever
        // fetchCurrentPlace returns.
        val str = this.sessionState.loginData?.user?.phone?.takeIf { it.isNotBlank() }
        _phoneState.postValue(Pair(str, AndroidUtils.fetchCurrentPlace(this.ioDispatcher)))
    }

}

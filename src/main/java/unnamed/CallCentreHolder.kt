package unnamed

/**
 * The order panel's source of the call-centre number (SuspendActionContinuation 18 reads
 * orderViewModel.cityHolder.city?.callCenterNumber for the denied-order panel): the signed-in
 * user's, CredentialsStore.getCredentials().callCentre. The panel's injector hands it the store;
 * until then there is no user and no number.
 */
class CallCentreHolder {
    var store: CredentialsStore? = null

    val city: User? get() = store?.getCredentials()
}

/** The user's call-centre number under the name the order screens read. */
val User.callCenterNumber: String get() = callCentre

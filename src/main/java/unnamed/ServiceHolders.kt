package unnamed

/**
 * The holders DispatchingCallable's unbinding cases read (0: the connection, else: the context):
 * the VoIP call screen holds its service connection, the VoIP interactor the context it binds from.
 */
typealias ConnectionHolder = com.priravik.priravik.feature.voip.VoIpCallActivity
typealias BoundServiceHolder = VoIpInteractor

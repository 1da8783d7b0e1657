package unnamed

/** SwitchingProvider id 329: read by VerificationController (326). No caller reads a member of it. */
class VerificationSettings(environment: Any?, config: Any?, preferences: Any?)

package unnamed

import java.security.SecureRandom

/**
 * The key material the analytics X-Payload packet carries sealed under the server's pre-shared key
 * (SuspendActionContinuation 23). The first commit names it but holds no value for it; this one is
 * drawn at random once per process (inferred).
 */
object PskSecrets {
    val keyMaterial: ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
}

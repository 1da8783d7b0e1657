package unnamed

import java.security.SecureRandom

/** [size] bytes from the platform's secure random source (key generation). */
fun randomBytes(size: Int): ByteArray = ByteArray(size).also { SecureRandom().nextBytes(it) }

/** Lower-case hex, two characters a byte (as SettingKeyFactory.toHex). */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it.toInt() and 0xff) }

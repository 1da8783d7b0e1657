/*
 * SIP login data read from the JSON keys Login, Password, Server and StunServer. The setters are
 * private, so outside code only reads the values. Equality compares all four fields, and toString
 * prints the server as registrar and the STUN server as stun.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class SipAuthData {
    @SerializedName("Login")
    var login: String? = null
        private set

    @SerializedName("Password")
    var password: String? = null
        private set

    @SerializedName("Server")
    var server: String? = null
        private set

    @SerializedName("StunServer")
    var stunServer: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SipAuthData) return false

        if (login != other.login) return false
        if (password != other.password) return false
        if (server != other.server) return false
        if (stunServer != other.stunServer) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the usual 31 multiplier, in the same order that equals
        // compares them.
        var result = login?.hashCode() ?: 0
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (server?.hashCode() ?: 0)
        result = 31 * result + (stunServer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SipAuthData(login=$login, password=$password, registrar=$server, stun=$stunServer)"
    }
}

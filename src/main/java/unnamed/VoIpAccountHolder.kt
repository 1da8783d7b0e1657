/*
 * Wraps a PJSIP endpoint that must be set up in order: initEndpoint creates and initializes the
 * library, tunes codecs and opens a transport. After that, registerAccount sets the STUN server,
 * starts the library, creates or modifies the single account and records its registrar host. The
 * lateinit fields throw if they are read before the method that assigns them has run.
 */
package unnamed

import com.priravik.voiplib.VoIpService
import java.util.regex.Pattern
import org.pjsip.pjsua2.CodecInfoVector2
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.StringVector
import org.pjsip.pjsua2.TransportConfig

internal class VoIpAccountHolder(
) : Endpoint() {

    /**
     * One account object is reused across registrations and is created lazily by registerAccount.
     */
    @JvmField
    var account: VoIpAccount? = null

    lateinit var config: EpConfig
    lateinit var accountConfig: SipAccountConfig
    lateinit var logger: PjsipLogWriter
    fun initEndpoint(userAgent: String) {
        libCreate()

        config = EpConfig().apply {
            logger = PjsipLogWriter()
            logConfig?.apply {
                this.writer = logger
                this.level = 5
                this.consoleLevel = 5
            }
            uaConfig?.apply {
                // Only one simultaneous call is allowed.
                maxCalls = 1
                stunIgnoreFailure = false
                // The caller's agent is followed by the PJSIP version, for example "App/1
                // PJSIP/<full version>".
                this.userAgent = "$userAgent PJSIP/${libVersion()?.full}".trim()
            }
            medConfig?.apply {
                this.channelCount = 1
                this.ecOptions = 2
                this.noVad = true
            }
        }

        libInit(config)

        // If enumeration fails, an empty vector lets setup continue, and each codec's update fails
        // on its own without stopping the others.
        runCatching {
            codecEnum2()
        }.getOrDefault(CodecInfoVector2()).forEach {
            runCatching {
                val param = codecGetParam(it.codecId)
                param.setting.vad = false
                param.setting.plc = true
                codecSetParam(it.codecId, param)
            }
        }

        // Port 0 lets the system pick a free local port. A failure is logged and rethrown, so
        // initEndpoint fails as well.
        runCatching {
            transportCreate(
                1,
                TransportConfig().apply { port = 0 }
            )
        }.onFailure {
            utilLogWrite(1, "transportCreate", it.toString())
            throw it
        }

    }

    /** An account change on an existing binding: new credentials and registrar, the STUN servers kept. */
    fun modifyAccount(login: String, password: String, domain: String) {
        accountConfig = SipAccountConfig().apply {
            setRegistrar(domain)
            setCredentials(login, password)
        }
        runCatching {
            account?.modify(accountConfig)
        }.onFailure {
            account?.stateMachine?.onCallStateChanged(1)
        }
    }

    fun registerAccount(
        login: String,
        password: String,
        domain: String,
        stunUri: String,
        service: VoIpService
    ) {
        val servers = StringVector().apply { add(stunUri) }
        natUpdateStunServers(servers, true)

        libStart()
        accountConfig = SipAccountConfig().apply {
            setRegistrar(domain)
            setCredentials(login, password)
        }
        val current = account
        // A valid account is modified in place; otherwise the existing invalid object or a new one
        // is created. Either failure is reported through onState(1) instead of being thrown.
        if (current != null && current.isValid) {
            runCatching {
                account?.modify(accountConfig)
            }.onFailure {
                account?.stateMachine?.onCallStateChanged(1)
            }
        } else {
            val newAccount = account ?: VoIpAccount(service).also { account = it }
            runCatching {
                newAccount.create(accountConfig, true)
            }.onFailure {
                account?.stateMachine?.onCallStateChanged(1)
            }
        }

        // Takes the text after an optional, case-insensitive "sip:" up to the first colon, so
        // "SIP:example.org:5060" gives "example.org"; a bracketed IPv6 host is taken whole.
        val regexPatt = Pattern.compile("^(?:sip:)?(\\[[^\\]]*]|[^:]+)", Pattern.CASE_INSENSITIVE)
        val registrarUri = accountConfig.regConfig.registrarUri
        val matcher = regexPatt.matcher(registrarUri)
        if (matcher.find()) {
            account?.let { pjsuaAccount -> pjsuaAccount.registrarHost = matcher.group(1) ?: "" }
        }
        // Logs the codec settings for diagnostics only; any failure is swallowed.
        runCatching {
            codecEnum2().forEach { info ->
                utilLogWrite(3, "initCodecs", "${info.codecId} priority=${info.priority.toInt()}")
                val param = codecGetParam(info.codecId)
                utilLogWrite(
                    3,
                    "initCodecs",
                    "${info.desc} vad=${param.setting.vad} plc=${param.setting.plc}"
                )
            }
        }
    }
}

package unnamed

/** Keeps the VoIP account whose lastMessage holds the last incoming call's SIP message (VoIpServiceStub code 13). */
class MessageStateMachine(@JvmField val target: VoIpAccount)

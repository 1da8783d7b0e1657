package unnamed

/** A channel the sign-in code is sent by, as the screens and AuthCodeTypeDto.AuthCodeType name them. */
enum class SendCodeType {
    Sms,
    VoiceCall,
    DroppedCall,
    Firebase,
    WhatsApp,
    Telegram,
    MobileId,
    OutgoingCall,
    Zalo,
}

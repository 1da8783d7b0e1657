package unnamed;

/**
 * The case numbers MultiTypeAdapter 6 switches on for a send-code channel's icon, by the channel's
 * ordinal: 1 message, 2-4 phone calls, 5 Firebase, 6 WhatsApp, 7 Telegram, 8 Zalo; 0 (MobileId) no
 * icon.
 */
final class DeliveryTypeSwitchMap {
    static final int[] $SwitchMap$unnamed$DeliveryType = new int[SendCodeType.values().length];

    static {
        $SwitchMap$unnamed$DeliveryType[SendCodeType.Sms.ordinal()] = 1;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.VoiceCall.ordinal()] = 2;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.DroppedCall.ordinal()] = 3;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.OutgoingCall.ordinal()] = 4;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.Firebase.ordinal()] = 5;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.WhatsApp.ordinal()] = 6;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.Telegram.ordinal()] = 7;
        $SwitchMap$unnamed$DeliveryType[SendCodeType.Zalo.ordinal()] = 8;
    }

    private DeliveryTypeSwitchMap() {
    }
}

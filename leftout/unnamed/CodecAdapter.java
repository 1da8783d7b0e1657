package unnamed;

public final class CodecAdapter extends MessageBuilder {

    public CodecAdapter(MessageBase messageBase) {
        super(messageBase);
    }
}

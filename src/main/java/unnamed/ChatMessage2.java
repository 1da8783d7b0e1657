/*
 * Immutable chat message holding an id, direction, author, type, new flag, time text and an
 * optional body. Equality covers all seven fields, and markedRead builds a copy with only the new
 * flag cleared.
 */
package unnamed;

public final class ChatMessage2 {

    /** No message (CommonUtils2.toDisplayInfo's missing one). */
    public static final ChatMessage2 EMPTY = new ChatMessage2(0L, false, "", "", false, "", null);

    public final long id;
    public final boolean isIncoming;
    public final String authorName;
    public final String type;
    public final boolean isNew;
    public final String time;
    public final MessageBody body;

    /**
     * Arguments map in order to id, isIncoming, authorName, type, isNew, time and body. EMPTY
     * shows that body may be null, while its strings are empty rather than null.
     */
    public ChatMessage2(long j, boolean z, String str, String str2, boolean z2, String str3, MessageBody messageBody) {
        this.id = j;
        this.isIncoming = z;
        this.authorName = str;
        this.type = str2;
        this.isNew = z2;
        this.time = str3;
        this.body = messageBody;
    }

    /** The id as ResourceHelper.syncMessages compares messages by it. */
    public final long id() {
        return id;
    }

    /** The message once read (ViewModelLazy.readMessages): the same, no longer new. */
    public static ChatMessage2 markedRead(ChatMessage2 m) {
        // Builds a new instance instead of changing the old one and passes the same body
        // reference, so an already-read message yields an equal copy.
        return new ChatMessage2(m.id, m.isIncoming, m.authorName, m.type, false, m.time, m.body);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChatMessage2) {
            ChatMessage2 chatMessage2 = (ChatMessage2) obj;
            // authorName, type and time are dereferenced directly, so they must be non-null on the
            // receiver. body goes through Objects.equals, so two null bodies match.
            if (this.id == chatMessage2.id && this.isIncoming == chatMessage2.isIncoming && this.authorName.equals(chatMessage2.authorName) && this.type.equals(chatMessage2.type) && this.isNew == chatMessage2.isNew && this.time.equals(chatMessage2.time) && java.util.Objects.equals(this.body, chatMessage2.body)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        int hash = HashCombiner.hashWith(HashCombiner.hashWithFlag(HashCombiner.hashWith(HashCombiner.hashWith(HashCombiner.hashWithFlag(Long.hashCode(this.id) * 31, 31, this.isIncoming), 31, this.authorName), 31, this.type), 31, this.isNew), 31, this.time);
        // A null body adds 0. Otherwise only body.content's hash is added onto the combined hash
        // of the other six fields.
        return (this.body == null ? 0 : this.body.content.hashCode()) + hash;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ChatMessage(id=");
        sb.append(this.id);
        sb.append(", isIncoming=");
        sb.append(this.isIncoming);
        TextAppender.appendPairs(sb, ", authorName=", this.authorName, ", type=", this.type);
        sb.append(", isNew=");
        sb.append(this.isNew);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", body=");
        sb.append(this.body);
        sb.append(")");
        return sb.toString();
    }
}

package unnamed;

public final class JsonParseError {
    public final String text;
    public final Throwable cause;

    public JsonParseError(String text, Throwable cause) {
        this.text = text;
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof JsonParseError) {
            JsonParseError jsonParseError = (JsonParseError) obj;
            return text.equals(jsonParseError.text) && cause.equals(jsonParseError.cause);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return cause.hashCode() + (text.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "JsonParseError(text=" + text + ", cause=" + cause + ")";
    }
}

package unnamed;

public final class OpenDeepLink implements DeepLink {

    public final String link;

    public OpenDeepLink(String link) {
        this.link = link;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenDeepLink)) {
            return false;
        }
        OpenDeepLink openDeepLink = (OpenDeepLink) obj;
        return this.link.equals(openDeepLink.link);
    }

    @Override
    public final int hashCode() {
        return this.link.hashCode();
    }

    @Override
    public final String toString() {
        return LayoutInflaterUtils.concat("OpenDeepLink(link=", this.link, ")");
    }
}

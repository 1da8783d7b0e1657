package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Holds either a ContentInfo.Builder (kind 0) or a built ContentInfo (kind 1).
 */
public final class ContentInfoCompatImpl
        implements ContentInfoBuilder, ContentInfoSource {
    public final int kind;
    public final Object delegate;

    public ContentInfoCompatImpl(ContentInfo contentInfo) {
        kind = 1;
        contentInfo.getClass();
        this.delegate = contentInfo;
    }

    public ContentInfoCompatImpl(ClipData clip, int source) {
        kind = 0;
        delegate = ContentInfoHelper.create(clip, source);
    }

    @Override
    public ContentInfoCompat build() {
        return new ContentInfoCompat(new ContentInfoCompatImpl(((ContentInfo.Builder) delegate).build()));
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) delegate).setLinkUri(linkUri);
    }

    @Override
    public void setFlags(int flags) {
        ((ContentInfo.Builder) delegate).setFlags(flags);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) delegate).setExtras(bundle);
    }

    @Override
    public ContentInfo toContentInfo() {
        return (ContentInfo) delegate;
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) delegate).getClip();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) delegate).getSource();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) delegate).getFlags();
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "ContentInfoCompat{" + (ContentInfo) delegate + "}";
            default:
                return super.toString();
        }
    }
}

/*
 * Continuation that records the resume value and the working state of a decode call, and re-enters
 * the owner's decode when resumed.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageDecodeContinuation extends Continuation3 {
    public final ImageLoaderEngine owner;
    public int label;
    public Object result;

    // Fields for capturing state
    public ImageLoaderEngine source;
    public DecodeTarget target;
    public LoadRequest request;
    public ImageDecodeStep decoder;
    public Bitmap bitmap;

    public ImageDecodeContinuation(ImageLoaderEngine owner, Continuation3 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.decode(null, this);
    }
}

/*
 * Reports an unpaired surrogate, with a message built from the index and the length.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(LayoutInflaterUtils.buildMessage("Unpaired surrogate at index ", index, length, " of "));
    }
}

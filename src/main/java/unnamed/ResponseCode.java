/*
 * Base type holding one integer code, fixed at construction.
 */
package unnamed;

public abstract class ResponseCode {
    public final int code;

    public ResponseCode(int i) {
        this.code = i;
    }
}

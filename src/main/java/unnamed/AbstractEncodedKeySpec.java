/*
 * Base key spec whose EncodedKeySpec encoding is an empty array.
 */
package unnamed;

import java.security.spec.EncodedKeySpec;

public abstract class AbstractEncodedKeySpec extends EncodedKeySpec {
    protected AbstractEncodedKeySpec() {
        super(new byte[0]);
    }
}

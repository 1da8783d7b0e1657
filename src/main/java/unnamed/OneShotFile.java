/*
 * Hands out its wrapped file once; every later takeFile call returns null.
 */
package unnamed;

import java.io.File;

public final class OneShotFile extends FileWrapper {
    public boolean consumed;

    @Override
    public final File takeFile() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return file;
    }

    public OneShotFile(File file) {
        super(file);
    }
}

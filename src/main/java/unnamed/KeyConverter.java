/*
 * Declares a two-way conversion between a BaseFlag key and its ViewModelLazy form, where either
 * direction may throw GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyConverter {
    ViewModelLazy serializeKey(BaseFlag baseFlag) throws GeneralSecurityException;

    BaseFlag parseKey(ViewModelLazy immutableViewModelLazy) throws GeneralSecurityException;
}

/*
 * Declares the binder interface descriptor, which is built when the class loads by turning each
 * '$' into '.'.
 */
package unnamed;

import android.os.IInterface;

public interface IResultReceiver extends IInterface {
	String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
}

/*
 * Wraps a SuccessMessageTypeToken by passing it straight to BaseWrapper.
 */
package unnamed;

public final class ResultWrapper extends BaseWrapper {
	public ResultWrapper(SuccessMessageTypeToken token) {
		super(token);
	}
}

/*
 * Passes load results to a LottieAnimationView that it holds only through a weak reference. Kind 0
 * handles a failure and every other kind applies a loaded composition. If the view has already
 * been collected, the result is dropped.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.ref.WeakReference;

public final class LottieViewListener implements ResultListener {
	@Override
	public final void onResult(Object arg) {
		switch(this.kind) {
			case 0: {
				Throwable error = (Throwable)arg;
				LottieAnimationView view = (LottieAnimationView)this.viewRef.get();
				if (view != null) {
					// A nonzero fallback resource replaces the failed animation; 0 means no
					// fallback is set.
					int fallbackRes = view.i;
					if (fallbackRes != 0) {
						view.setImageResource(fallbackRes);
					}

					ResultListener listener = view.f;
					// When the view has no listener of its own, the error goes to the static
					// default H.
					if (listener == null) {
						listener = LottieAnimationView.H;
					}

					listener.onResult(error);
				}

				return;
			}
			default: {
				AnimationComposition composition = (AnimationComposition)arg;
				LottieAnimationView view = (LottieAnimationView)this.viewRef.get();
				if (view != null) {
					view.setComposition(composition);
				}

				return;
			}
		}
	}

	public LottieViewListener(LottieAnimationView arg, int kind) {
		this.kind = kind;
		switch(kind) {
			case 1:
				this.viewRef = new WeakReference<>(arg);
				return;
			default:
				this.viewRef = new WeakReference<>(arg);
				return;
		}
	}

	public final int kind;
	public final WeakReference viewRef;
}

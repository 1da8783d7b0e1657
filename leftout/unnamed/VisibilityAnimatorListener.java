/*
 * Keeps a FabHost's animation bookkeeping in step with one show or hide animation. Start marks the
 * host as animating and records the animator, and end clears both. The final visibility is applied
 * only when the run was not cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final FabHost owner;
    public final boolean show;
    public boolean cancelled;

    public VisibilityAnimatorListener(FabHost fabHost, boolean z) {
        this.owner = fabHost;
        this.show = z;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        FabHost fabHost = this.owner;
        // Cleared on every end, cancelled or not, so the host never keeps a finished animator.
        fabHost.animationState = 0;
        fabHost.currentAnimator = null;
        if (this.cancelled) {
            return;
        }
        VisibilityView vv = fabHost.visibility;
        boolean z = this.show;
        vv.setVisibility(z ? 8 : 4, z);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        FabHost fabHost = this.owner;
        fabHost.visibility.setVisibility(0, this.show);
        fabHost.animationState = 1;
        fabHost.currentAnimator = animator;
        // Reset here so the same listener can serve a later run after a cancelled one.
        this.cancelled = false;
    }
}

/*
 * Runs one of three animation updates on an AnimatedDrawable, chosen by variant. Variant 0 sets
 * the maximum frame and variant 1 the minimum frame, each interpolated between the composition's
 * start and end frames by the fraction zoomLevel. Any other variant sets progress directly. When
 * the composition is still null, variants 0 and 1 queue a copy of themselves in pendingTasks.
 */
package unnamed;

public final class CameraZoomTask implements Task2 {
    public final int variant;
    public final AnimatedDrawable drawable;
    public final float zoomLevel;

    public CameraZoomTask(AnimatedDrawable drawable, float zoomLevel, int variant) {
        this.variant = variant;
        this.drawable = drawable;
        this.zoomLevel = zoomLevel;
    }

    @Override // unnamed.Task2
    public final void run() {
        final int i = this.variant;
        final float f = this.zoomLevel;
        final AnimatedDrawable drawable = this.drawable;
        switch (i) {
            case 0: {
                final Composition camera = drawable.composition;
                if (camera == null) {
                    // Retried once the composition is available
                    drawable.pendingTasks.add(new CameraZoomTask(drawable, f, 0));
                } else {
                    FrameAnimator animator = drawable.animator;
                    // For example, startFrame 0, endFrame 100 and f 0.25 give frame 25.
                    float frame = MathUtils.lerp(camera.startFrame, camera.endFrame, f);
                    // Keeps the animator's current minimum and replaces only the maximum.
                    animator.setMinAndMaxFrames(animator.minFrame, frame);
                }
                return;
            }
            case 1: {
                final Composition camera2 = drawable.composition;
                if (camera2 == null) {
                    // The queued copy keeps variant 1, so the retry again takes the min-frame
                    // path.
                    drawable.pendingTasks.add(new CameraZoomTask(drawable, f, 1));
                } else {
                    // The int cast truncates, so an interpolated 37.8 becomes frame 37.
                    drawable.setMinFrame((int) MathUtils.lerp(camera2.startFrame, camera2.endFrame, f));
                }
                return;
            }
            default:
                // This path does no composition check and never queues a retry.
                drawable.setProgress(f);
                return;
        }
    }
}

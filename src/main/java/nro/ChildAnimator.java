package nro;

/**
 * A child of a FrameAnimator: FrameAnimator.init advances each one by its own offset.
 */
public interface ChildAnimator {
    /**
     * Each child gets its own offset, so an implementation must not assume the offset is shared.
     */
    void advanceChild(int offset, int value, boolean first, boolean second);
}

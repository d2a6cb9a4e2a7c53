package nro;

/**
 * FrameAnimator's shared context. Nothing in the tree reads a member of it.
 */
public final class AnimatorContext {
}

package nro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import game.TestMidlet;

/** The keyframe animator. */
public class FrameAnimatorTest {

    @BeforeClass
    public static void start() throws Exception {
        // Its art loads with the class, through the MIDlet's resources.
        TestMidlet.start();
    }

    @Test
    public void theKeyframesPlayInOrderAndWrapToTheFirst() {
        FrameAnimator animator = new FrameAnimator();
        // No children and mode 0: only the keyframe counter is exercised.
        animator.init(new ChildAnimator[0], new int[0], (byte) 0);
        int[] frames = {5, 6, 7};
        int[] played = new int[5];
        for (int i = 0; i < played.length; i++) {
            // advance moves before the frame is read, so the first value seen is the second
            // keyframe. After 7 it wraps back to 5.
            animator.advance(frames);
            played[i] = animator.getCurrentFrame();
        }
        assertArrayEquals(new int[] {6, 7, 5, 6, 7}, played);
    }

    @Test
    public void modeFourAdvancesEachChildByItsOwnOffset() {
        final List<Integer> offsets = new ArrayList<>();
        ChildAnimator child = new ChildAnimator() {
            public void advanceChild(int offset, int value, boolean first, boolean second) {
                offsets.add(offset);
            }
        };
        // Mode 4 calls each child during init, in array order, with the offset at the same index.
        new FrameAnimator().init(new ChildAnimator[] {child, child}, new int[] {3, 8}, (byte) 4);
        assertEquals(java.util.Arrays.asList(3, 8), offsets);
    }
}

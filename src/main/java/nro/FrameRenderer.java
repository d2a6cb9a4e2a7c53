package nro;

import unnamed.GameCanvasView;
import unnamed.MathUtil;

public final class FrameRenderer extends BaseView
        implements Drawable {
    private boolean flipped;
    private static int[] steps;
    private GameCanvasView frontA;
    private GameCanvasView flippedA;
    private GameCanvasView frontB;
    private GameCanvasView flippedB;

    /**
     * Layers update in this fixed order before any node is drawn; the physics and animation below
     * run only while state.current is null.
     */
    public final void drawFrame() {
        ninthLayer.update();
        sixthLayer.update();
        seventhLayer.update();
        eighthLayer.update();
        secondLayer.update();
        fourthLayer.update();
        thirdLayer.update();
        fifthLayer.update();
        firstLayer.update();

        // Nodes before index steps[1] are skipped.
        for (int i = steps[1]; i < Node.items.size(); ++i) {
            ((Node) Node.items.elementAt(i)).draw();
        }
        // The cursor moves by steps[0] each frame and wraps back to steps[9] once it passes
        // screenWidth * steps[27] + steps[9].
        if ((cursor.posX += steps[0])
                > (MathUtil.screenWidth * steps[27]
                + steps[9])) {
            cursor.posX = steps[9];
        }
        if (state.current == null) {

            if (expected != limit) {
                // ease limit towards expected
                limit += (expected - limit) >> steps[0];
            }

            if (velocityY >= 0) {
                posY += bounce * velocityY;
                velocityY += bounce * gravity;

                // reverse the direction once the velocity runs out or the position passes zero
                if (velocityY <= 0) {
                    bounce = -bounce;
                }

                // A positive posY flips bounce a second time and pulls velocityY down by steps[4]
                // * gravity.
                if (posY > 0) {
                    bounce = -bounce;
                    velocityY -= steps[4] * gravity;
                }
            }

            // advance the animation frame every steps[9] ticks
            if (timer >= 0
                    && MathUtil.frameIndex % steps[9] == 0) {
                timer += steps[0];
                // Wrapping to steps[1] keeps frames[timer] within the array for the register call
                // below.
                if (timer >= AnimationData.frames.length) {
                    timer = steps[1];
                }

                // The frame is registered only while the main view is current and enabled.
                if (MathUtil.currentView == MathUtil.mainView
                        && MathUtil.mainView.enabled) {
                    MathUtil.mainView.register(
                            AnimationData.frames[timer]);
                }
            }

            if (MathUtil.paused) {
                // flipped selects which pair of views becomes currentA and currentB.
                if (flipped) {
                    currentA = flippedA;
                    currentB = flippedB;
                } else {
                    currentA = frontA;
                    currentB = frontB;
                }
            } else {
                if (flipped) {
                    currentA = flippedA;
                    currentB = flippedB;
                } else {
                    currentA = frontA;
                    currentB = frontB;
                }
            }
        }
    }
}

package nro;

import unnamed.DisplayConfig;
import unnamed.GameCanvasView;
import unnamed.StringCipher;

/**
 * Final screen that toggles the fullscreen flags of its config and input elements before handing
 * off to the base start sequence.
 */
public final class GameScreen extends BaseScreen
implements ScreenHandler {
    private boolean paused;
    private GameCanvasView canvasView;
    private UiElement sprites;
    private static int[] probeCodes;
    private int state;
    private UiElement helper;
    private UiElement controller;
    private int width;
    private int height;
    private UiElement layer;
    private int mode;
    private UiElement loader;
    private int score;
    /**
     * Field initializers run per instance, after the static block has filled probeCodes, so this
     * read cannot see a null array.
     */
    private boolean audio = GameScreen.probeCodes[1]
            != 0;
    private int level;
    private GameCanvasView canvas;
    private GameCanvasView bufferA;
    private UiElement input;
    private GameCanvasView bufferB;
    private int lastTick;
    private int tick;
    private UiElement overlay;
    private int frameCount;
    private GameCanvasView backBuffer;
    private GameCanvasView frontBuffer;
    private int lampX;
    private int lampY;
    private UiElement panel;
    private UiElement config;

    static {
        // Must run first: every later line indexes probeCodes, which initConstants fills.
        initConstants();
        int[] values = new int[GameScreen.probeCodes[6]];
        values[GameScreen.probeCodes[1]] = GameScreen.probeCodes[1];
        values[GameScreen.probeCodes[0]] = GameScreen.probeCodes[24];
        values[GameScreen.probeCodes[4]] = GameScreen.probeCodes[4];
        values[GameScreen.probeCodes[27]] = GameScreen.probeCodes[7];
        values[GameScreen.probeCodes[8]] = GameScreen.probeCodes[59];
    }

    public final void start() {
        System.out.println(StringCipher.decode("3A101D471B121B1B0B1D"));
        ScreenManager.prepare();
        // Overridden below when DisplayConfig.fullscreen is set, so this value only holds
        // otherwise.
        config.fullscreen = probeCodes[0]
                != 0;
        input.fullscreen = probeCodes[1]
                != 0;
        if (DisplayConfig.fullscreen) {
            config.fullscreen = probeCodes[1]
                    != 0;
        }
        // Runs last so the base start sees the flags already set.
        super.start();
    }
}

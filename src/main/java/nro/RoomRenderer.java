package nro;

import javax.microedition.lcdui.Image;

import unnamed.GameCanvasView;
import unnamed.GeometryMath;
import unnamed.MathUtil;

public final class RoomRenderer extends GameEntity implements Paintable {

    private static long lastTick;
    public boolean flipped;
    private static long now;
    private int extra;
    public GameCanvasView pivotCanvas;
    private Image spriteImage;
    private int partCount;
    private static int[] cfg;
    public GameCanvasView canvasA;
    public String[] lines;
    private int counter;

    // Основная отрисовка
    public final void paint(GameGraphics canvas) {
        // Painting is skipped only when the menu and the chat are both open; if either one is
        // closed, the room is drawn.
        if (!GameState.getInstance().menuOpen
                || !GameState.getInstance().chatOpen) {
            MathUtil.resetClip(canvas);
            int x = posX;
            int y = posY;
            int w = width
                    + cfg[5];
            int h = height;
            if (x > 0 && y > 0
                    || MathUtil.settings.forceDraw) {
                FrameDrawer.drawFrame(canvas,
                        x, y, w, h, cfg[18], cfg[1] != 0);
                if (avatarSource != null) {
                    int ox;
                    // The icon bobs: it alternates between two vertical offsets depending on where
                    // the global tick falls in a cfg[9]-long cycle.
                    if (MathUtil.gameTick
                            % cfg[9] > cfg[5]) {
                        ox = cfg[1];
                    } else {
                        ox = cfg[3];
                    }
                    IconPainter.drawIcon(canvas,
                            avatarSource.avatarId,
                            posX
                            + cfg[19],
                            posY
                            + ox, cfg[1],
                            IconTransform.none);
                }
                if (extra != 0) {
                    int ox;
                    // This uses the same tick test as the avatar icon, so both icons bob in step.
                    if (MathUtil.gameTick
                            % cfg[9] > cfg[5]) {
                        ox = cfg[1];
                    } else {
                        ox = cfg[3];
                    }
                    IconPainter.drawIcon(canvas,
                            extra,
                            posX
                            + w / cfg[5],
                            posY
                            + height
                            - cfg[14] + ox, cfg[1],
                            IconTransform.mirror);
                }
                if (scroll != null) {
                    canvas.setClip(x,
                            y, w, h - cfg[20]);
                    canvas.translate(cfg[1],
                            -scroll.scrollY);
                }
                int ox2 = cfg[1];
                int oy = cfg[1];
                // The current translation is saved before the text is clipped and scrolled, so it
                // can be restored once the lines are drawn.
                if (flipped) {
                    ox2 = canvas.getTranslateX();
                    oy = canvas.getTranslateY();
                    canvas.setClip(x,
                            y + cfg[3], w, h - cfg[21]);
                    canvas.translate(cfg[1],
                            -scrollOffset);
                }
                // oy2 holds the colour code of the last line that carried one. Lines without a
                // code prefix inherit it, so a code applies until another line changes it.
                int oy2 = cfg[22];
                for (int row = cfg[1]; row < lines.length; row++) {
                    if (lines[row]
                            .startsWith(StringPool.get("4558"))) {
                        canvas.setColor(cfg[1]);
                        canvas.fillRect(x
                                + cfg[9],
                                posY
                                + textTop
                                + row * cfg[7] + cfg[23], w - cfg[6], cfg[3]);
                    } else {
                        GameFont font = GameFont.normal;
                        int kind = cfg[5];
                        String text = lines[row];
                        int code;
                        if (lines[row]
                                .startsWith(StringPool.get("14"))) {
                            String[] parts;
                            // A coded line is split on its prefix. Depending on the part count,
                            // the text and, optionally, the alignment kind are taken from later
                            // fields. A non-numeric code or kind makes parseInt throw and aborts
                            // the whole paint.
                            if ((parts = GeometryMath.split(lines[row],
                                    StringPool.get("14"),
                                    cfg[1])).length == cfg[24]) {
                                text = parts[cfg[5]];
                            }
                            if (parts.length == cfg[25]) {
                                text = parts[cfg[24]];
                                kind = Integer.parseInt(parts[cfg[5]]);
                            }
                            // The parsed code is stored in oy2 so following uncoded lines keep
                            // this colour.
                            oy2 = code = Integer.parseInt(parts[cfg[3]]);
                        } else {
                            code = oy2;
                        }
                        // Codes not listed here, including 6, keep GameFont.normal. Codes 8 and 9
                        // both map to gray.
                        switch (code) {
                            case -1:
                                font = GameFont.normal;
                                break;
                            case 0:
                                font = GameFont.black;
                                break;
                            case 1:
                                font = GameFont.green;
                                break;
                            case 2:
                                font = GameFont.yellow;
                                break;
                            case 3:
                                font = GameFont.red;
                                break;
                            case 4:
                                font = GameFont.blue;
                                break;
                            case 5:
                                font = GameFont.orange;
                                break;
                            case 7:
                                font = GameFont.purple;
                                break;
                            case 8:
                                font = GameFont.gray;
                                break;
                            case 9:
                                font = GameFont.gray;
                                break;
                            default:
                                break;
                        }
                        if (lines[row]
                                .startsWith(StringPool.get("54"))) {
                            String[] parts = GeometryMath.split(GeometryMath.split(lines[row],
                                    StringPool.get("54"),
                                    cfg[1])[cfg[3]],
                                    StringPool.get("56"),
                                    cfg[3]);
                            // Обратный отсчёт: уменьшается раз в секунду
                            if (counter == 0) {
                                // A zero counter is reloaded from the line. It then drops by
                                // cfg[3] at most once per 1000 ms. lastTick and now are static, so
                                // every instance shares one clock, and two countdowns on screen
                                // can steal each other's ticks.
                                counter = Integer.parseInt(parts[cfg[3]]);
                            } else if ((now = Clock.currentTimeMillis())
                                    - lastTick >= 1000L) {
                                lastTick = now;
                                counter -= cfg[3];
                            }
                            font.drawString(canvas,
                                    new StringBuffer().append(counter).append(" ").append(parts[cfg[5]]).toString(),
                                    posX
                                    + width
                                    / cfg[5],
                                    posY
                                    + textTop
                                    + row * cfg[7]
                                    - textScroll
                                    + cfg[7], kind);
                        } else {
                            // Only kinds cfg[5] and cfg[3] are drawn. A plain line with any other
                            // kind is skipped.
                            if (kind == cfg[5]) {
                                font.drawString(canvas,
                                        text,
                                        posX
                                        + width
                                        / cfg[5],
                                        posY
                                        + textTop
                                        + row * cfg[7]
                                        - textScroll
                                        + cfg[7], kind);
                            }
                            // This kind is anchored near the right edge, cfg[4] in from it,
                            // instead of the centre.
                            if (kind == cfg[3]) {
                                font.drawString(canvas,
                                        text,
                                        posX
                                        + width
                                        - cfg[4],
                                        posY
                                        + textTop
                                        + row * cfg[7]
                                        - textScroll
                                        + cfg[7], kind);
                            }
                        }
                    }
                }
                // The clip is reset and the saved translation is restored, so the slot row below
                // is not drawn in scrolled text coordinates.
                if (flipped) {
                    MathUtil.resetClip(canvas);
                    canvas.translate(ox2,
                            oy);
                }
                // Слоты: если их много, рисуются в два ряда
                if (totalSlots > cfg[25]) {
                    topRowCount = (totalSlots
                            + cfg[3]) / cfg[5];
                    partCount = totalSlots - topRowCount;
                    for (int row = cfg[1]; row
                            < topRowCount; row++) {
                        // Each row is centred on the box: it starts half its own width, count *
                        // cfg[6] / cfg[5], left of the midpoint, and steps cfg[6] per slot.
                        canvas.drawImage(Images.emptySlot,
                                x + w / cfg[5]
                                - topRowCount
                                * cfg[6] / cfg[5] + row * cfg[6]
                                + GameGraphics.imageOffset(Images.emptySlot),
                                y + h - cfg[21], cfg[24]);
                    }
                    for (int row = cfg[1]; row < partCount; row++) {
                        canvas.drawImage(Images.emptySlot,
                                x + w / cfg[5] - partCount * cfg[6] / cfg[5] + row * cfg[6]
                                + GameGraphics.imageOffset(Images.emptySlot),
                                y + h - cfg[26], cfg[24]);
                    }
                    if (filledSlots > 0) {
                        // spriteImage is reassigned here on every paint. Without this, a highlight
                        // set during an earlier frame would carry over to the next one.
                        spriteImage = Images.filledSlot;
                        // If the top row is fully covered, it is filled completely and the
                        // overflow goes to the bottom row. Otherwise, only part of the top row is
                        // filled.
                        if (filledSlots >= topRowCount) {
                            bottomFilled = filledSlots
                                    - topRowCount;
                            for (int row = cfg[1]; row
                                    < topRowCount; row++) {
                                canvas.drawImage(spriteImage,
                                        x + w / cfg[5]
                                        - topRowCount
                                        * cfg[6] / cfg[5] + row * cfg[6]
                                        + GameGraphics.imageOffset(spriteImage),
                                        y + h - cfg[21], cfg[24]);
                            }
                            for (int row = cfg[1]; row
                                    < bottomFilled; row++) {
                                // Once a slot index reaches highlightFrom, spriteImage stays on
                                // the highlight image for every later bottom-row slot in this
                                // loop.
                                if (row + topRowCount
                                        >= highlightFrom) {
                                    spriteImage = Images.highlightSlot;
                                }
                                canvas.drawImage(spriteImage,
                                        x + w / cfg[5] - partCount * cfg[6] / cfg[5] + row * cfg[6]
                                        + GameGraphics.imageOffset(spriteImage),
                                        y + h - cfg[26], cfg[24]);
                            }
                        } else {
                            for (int row = cfg[1]; row < filledSlots; row++) {
                                canvas.drawImage(spriteImage,
                                        x + w / cfg[5]
                                        - topRowCount
                                        * cfg[6] / cfg[5] + row * cfg[6]
                                        + GameGraphics.imageOffset(spriteImage),
                                        y + h - cfg[21], cfg[24]);
                            }
                        }
                    }
                } else {
                    // At cfg[25] slots or fewer, a single centred row is drawn. Filled slots are
                    // painted over the empty ones from the left.
                    for (int row = cfg[1]; row < totalSlots; row++) {
                        canvas.drawImage(Images.emptySlot,
                                x + w / cfg[5] - totalSlots * cfg[6] / cfg[5] + row * cfg[6]
                                + GameGraphics.imageOffset(Images.emptySlot),
                                y + h - cfg[27], cfg[24]);
                    }
                    if (filledSlots > 0) {
                        for (int row = cfg[1]; row < filledSlots; row++) {
                            canvas.drawImage(Images.filledSlot,
                                    x + w / cfg[5] - totalSlots * cfg[6] / cfg[5] + row * cfg[6]
                                    + GameGraphics.imageOffset(Images.filledSlot),
                                    y + h - cfg[27], cfg[24]);
                        }
                    }
                }
                // The translation is zeroed outright rather than undone step by step. This also
                // cancels the scroll translation applied above, so the overlays are drawn in
                // screen coordinates with a full-screen clip.
                canvas.translate(-canvas.getTranslateX(),
                        -canvas.getTranslateY());
                canvas.setClip(cfg[1],
                        cfg[1],
                        MathUtil.screenWidth,
                        MathUtil.screenHeight);
                if (focusTarget
                        != null) {
                    OverlayPainter.paint(canvas,
                            (GameCanvasView) null,
                            focusTarget,
                            (GameCanvasView) null);
                }
                // The overlay is painted with canvasA and pivotCanvas. focusTarget is painted
                // separately above, so both overlays can appear in the same frame.
                if (canvasA != null) {
                    OverlayPainter.paint(canvas,
                            canvasA, (GameCanvasView) null, pivotCanvas);
                }
            }
        }
    }
}

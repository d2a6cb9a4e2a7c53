package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class TileRenderer {
    private static Image tileImage;
    private static int[] probeCodes;
    public static byte tileSize;
    public static int cursorY;
    private static Image spriteImage;
    public static Image fallbackImage;

    /**
     * Must run before paintTiles or isOnTargetMap, because probeCodes is null until then. Entry 7
     * evaluates to 0 and entry 6 to 1, and those two serve as the zero and one used below.
     */
    private static void initProbeCodes() {
        (probeCodes = new int[69])[0] = 51;
        probeCodes[1] = 103;
        probeCodes[2] = 112;
        probeCodes[3] = 113;
        probeCodes[4] = 129;
        probeCodes[5] = 130;
        probeCodes[6] = 1;
        probeCodes[7] = 0x1a & (0x1a ^ -1);
        probeCodes[8] = 39;
        probeCodes[9] = 40;
        probeCodes[10] = 41;
        probeCodes[11] = 156;
        probeCodes[12] = 330;
        probeCodes[13] = 345;
        probeCodes[14] = 334;
        probeCodes[15] = 54;
        probeCodes[16] = 55;
        probeCodes[17] = 56;
        probeCodes[18] = 57;
        probeCodes[19] = 58;
        probeCodes[20] = 59;
        probeCodes[21] = 2;
        probeCodes[22] = 45;
        probeCodes[23] = 46;
        probeCodes[24] = 48;
        probeCodes[25] = 52;
        probeCodes[26] = 115;
        probeCodes[27] = 117;
        probeCodes[28] = 118;
        probeCodes[29] = 119;
        probeCodes[30] = 120;
        probeCodes[31] = 121;
        probeCodes[32] = 125;
        probeCodes[33] = 24;
        probeCodes[34] = 256;
        probeCodes[35] = 0x21 ^ 1;
        probeCodes[36] = 8;
        probeCodes[37] = 128;
        probeCodes[38] = 13;
        probeCodes[39] = -1;
        probeCodes[40] = 512;
        probeCodes[41] = 16;
        probeCodes[42] = 138;
        probeCodes[43] = 167;
        probeCodes[44] = 64;
        probeCodes[45] = 5;
        probeCodes[46] = 3;
        probeCodes[47] = 12;
        probeCodes[48] = -1 & 0xffffff;
        probeCodes[49] = 10871287;
        probeCodes[50] = 4;
        probeCodes[51] = 8111470;
        probeCodes[52] = 7;
        probeCodes[53] = 5693125;
        probeCodes[54] = 19;
        probeCodes[55] = 16711680;
        probeCodes[56] = 15;
        probeCodes[57] = 1000;
        probeCodes[58] = -513;
        probeCodes[59] = 100;
        probeCodes[60] = 6;
        probeCodes[61] = 21;
        probeCodes[62] = 22;
        probeCodes[63] = 23;
        probeCodes[64] = 25;
        probeCodes[65] = 26;
        probeCodes[66] = 14;
        probeCodes[67] = 5257738;
        probeCodes[68] = 8807192;
    }

    /**
     * Skipped only when both low-detail flags are set. Any exception inside, including a null
     * probeCodes, ends the frame silently and also skips WaterEffect.paint.
     */
    public static final void paintTiles(GameGraphics g) {
        if (!MathUtil.lowDetail
                || !Settings.current.lowDetail) {
            try {
                // The outer index is multiplied into the x coordinate and the inner one into y.
                for (int row = TileMap.viewStartX; row
                        < TileMap.viewEndX; row++) {
                    for (int col = TileMap.viewStartY; col
                            < TileMap.viewEndY; col++) {
                        // Only tiles whose type has bit 64 set are drawn.
                        if ((tileTypeAt(row,
                                col) & probeCodes[44]) == probeCodes[44]) {
                            Image image;
                            // Style 5 uses spriteImage, style 8 tileImage, and any other style
                            // fallbackImage.
                            if (tileStyle
                                    == probeCodes[45]) {
                                image = spriteImage;
                            } else if (tileStyle
                                    == probeCodes[36]) {
                                image = tileImage;
                            } else {
                                image = fallbackImage;
                            }
                            // Two static 24x24 layers from the image's top-left, raised 1 and 3
                            // pixels, are drawn off the special map. The animated layer below is
                            // drawn on every map. Its source row is (frameCount % 8 >> 2) * 24, so
                            // a count of 13 gives 5 >> 2 = 1, which is row 24.
                            if (!isSpecialMap()) {
                                g.drawRegion(image,
                                        probeCodes[7], probeCodes[7], probeCodes[33], probeCodes[33], probeCodes[7], row * tileSize, col * tileSize - probeCodes[6], probeCodes[7]);
                                g.drawRegion(image,
                                        probeCodes[7], probeCodes[7], probeCodes[33], probeCodes[33], probeCodes[7], row * tileSize, col * tileSize - probeCodes[46], probeCodes[7]);
                            }
                            // animated frame, picked from the frame counter
                            g.drawRegion(image,
                                    probeCodes[7],
                                    (MathUtil.frameCount
                                    % probeCodes[36] >> probeCodes[21]) * probeCodes[33], probeCodes[33], probeCodes[33], probeCodes[7], row * tileSize, col * tileSize - probeCodes[47],
                                    probeCodes[7]);
                            // Only the first qualifying tile sets cursorY while it is 0. A tile
                            // whose computed y is exactly 0 leaves it at 0, so the next tile sets
                            // it again.
                            if (cursorY == 0
                                    && isSpecialMap()) {
                                cursorY = col * tileSize - probeCodes[47];
                                // Defaults to 0xffffff and is replaced for mode 2, 4, 7 or 19. The
                                // surface sits 15 pixels below cursorY.
                                int tileId = probeCodes[48];
                                if (MathUtil.mode == probeCodes[21]) {
                                    tileId = probeCodes[49];
                                } else if (MathUtil.mode == probeCodes[50]) {
                                    tileId = probeCodes[51];
                                } else if (MathUtil.mode == probeCodes[52]) {
                                    tileId = probeCodes[53];
                                } else if (MathUtil.mode == probeCodes[54]) {
                                    tileId = probeCodes[55];
                                }
                                WaterEffect.setSurface(tileId,
                                        cursorY + probeCodes[56]);
                            }
                        }
                    }
                }
                WaterEffect.paint(g);
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * True only when a target exists and its mapId equals this mapId.
     */
    public static boolean isOnTargetMap() {
        if (TileMap.target
                != null
                && mapId
                == TileMap.target.mapId) {
            return probeCodes[6] != 0;
        }
        return probeCodes[7] != 0;
    }
}

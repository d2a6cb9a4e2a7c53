package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class TileRenderer {
	private static int[] params;
    public static byte cellSize;
    private static Image tileImage;
    private static Image altTileImage;
    
    public static final void drawTiles(final GameGraphics g) {
        // Any exception ends this pass silently, leaving whatever was already drawn this frame.
        try {
            if (State.done) {
                return;
            }
            // A visible overlay replaces the whole tile layer for this frame.
            if (Overlay.instance.visible) {
                Overlay.instance.paint(g);
                return;
            }
            Level.resetCells();
            Level.renderPending(g, params[6]);
            int tileWidth = Level.startX;
            int tileHeight = Level.startY;
            // Columns are the outer loop, so tileHeight is reset at the start of each column.
            while (tileWidth < Level.endX) {
                for (tileHeight = Level.startY; tileHeight < Level.endY; ++tileHeight) {
                	// the outermost columns are drawn separately below
                	if (tileWidth == 0 || tileWidth == stride - params[6]) {
                		continue;
                	}
                    // Cells are stored row-major with stride as the row length, and the stored
                    // value is offset by params[6].
                    final int tileType = tiles[tileHeight * stride + tileWidth] - params[6];
                    // A cell carrying every bit of params[34] is skipped entirely.
                    if ((cellFlags(tileWidth, tileHeight) & params[34]) == params[34]) {
                        continue;
                    }
                    if ((cellFlags(tileWidth, tileHeight) & params[35]) == params[35]) {
                        // The source row advances with gameTick, so the animation repeats every
                        // params[36] ticks.
                        g.drawRegion(tileImage, params[7], params[33] * (MathUtil.gameTick % params[36] >> params[6]), params[33], params[33], params[7], tileWidth * cellSize, tileHeight * cellSize, params[7]);
                    }
                    else if ((cellFlags(tileWidth, tileHeight) & params[37]) == params[37]) {
                        g.drawRegion(altTileImage, params[7], params[33] * (MathUtil.gameTick % params[36] >> params[6]), params[33], params[33], params[7], tileWidth * cellSize, tileHeight * cellSize, params[7]);
                    }
                    else if (renderMode != params[38] || tileType == params[39]) {
                        if (renderMode == params[21] && (cellFlags(tileWidth, tileHeight) & params[40]) == params[40] && tileType != params[39]) {
                            drawSprite(g, tileType, tileWidth * cellSize, tileHeight * cellSize);
                            // The second copy sits params[6] lower than the first.
                            drawSprite(g, tileType, tileWidth * cellSize, tileHeight * cellSize + params[6]);
                        }
                        if ((cellFlags(tileWidth, tileHeight) & params[41]) == params[41]) {
                            // The cell's offset from the camera is scaled by (cellSize -
                            // params[21]) / cellSize, then cameraX is added back when drawing.
                            tileX = tileWidth * cellSize - Level.cameraX - Level.offsetX;
                            tileY = (cellSize - params[21]) * tileX / cellSize + Level.offsetX;
                            drawSprite(g, tileType, tileY + Level.cameraX, tileHeight * cellSize);
                        }
                        else if ((cellFlags(tileWidth, tileHeight) & params[40]) == params[40]) {
                            if (tileType != params[39]) {
                                drawSprite(g, tileType, tileWidth * cellSize, tileHeight * cellSize);
                                drawSprite(g, tileType, tileWidth * cellSize, tileHeight * cellSize + params[6]);
                            }
                        }
                        else if (tileType != params[39]) {
                            drawCell(g, tileType, tileWidth, tileHeight);
                        }
                    }
                }
                ++tileWidth;
            }
            // The left edge column is drawn only while cameraX is below params[33].
            if (Level.cameraX < params[33]) {
                for (tileHeight = Level.startY; tileHeight < Level.endY; ++tileHeight) {
                    final int tileType = tiles[tileHeight * stride + params[6]] - params[6];
                    if (tileType != params[39]) {
                        drawCell(g, tileType, params[7], tileHeight);
                    }
                }
            }
            if (Level.cameraX <= Level.limitY) {
                return;
            }
            tileWidth = stride - params[21];
            for (tileHeight = Level.startY; tileHeight < Level.endY; ++tileHeight) {
                final int tileType = tiles[tileHeight * stride + tileWidth] - params[6];
                if (tileType != params[39]) {
                    drawCell(g, tileType, tileWidth + params[6], tileHeight);
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Generic cast that lets a checked exception be thrown without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

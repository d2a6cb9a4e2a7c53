package game;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import nro.BackgroundEffect;
import nro.Camera;
import nro.FrameLoopCanvas;
import nro.Path;
import nro.Entity;
import nro.RecordStoreUtil;
import nro.ResourceImageLoader;
import nro.GameGraphics;
import nro.Logger;
import nro.WaterEffect;
import unnamed.LimitedVector;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * The map: its id, zone and tile set, the tile ids that its map file holds (tiles, row-major,
 * mapColumns a row), the flags that the tile set's tile-type groups set on them (mapCells), its
 * exits (entities), the view's tile bounds that the camera gives, and the paint of its tiles.
 */
public final class TileMap {
    // <editor-fold defaultstate="collapsed" desc="Fields">
    private static Image tileImage;
    private static Image altTileImage;
    private static int[] probeCodes;
    // The same table under the names that the map's code reads it by.
    private static int[] state;
    private static int[] params;
    private static int[] slots;
    private static int[] constants;
    private static int[] flags;
    private static int[] intConstants;
    public static byte cellSize;
    /**
     * 0 means not yet set. paintTiles sets it once and nothing here sets it back to 0.
     */
    public static int cursorY;
    private static Image spriteImage;
    public static Image fallbackImage;
    private static Image imageK;
    public static Image imageS;

    public static int mapId;
    public static int zoneId;
    public static int tileSet;
    // Set while the map takes no part in the tests of matchesStateTable.
    public static boolean blocked;
    public static int mapColumns;
    public static int tileRows;
    public static int pixelWidth;
    public static int pixelHeight;
    // The tile ids of the map file, and the flags of each cell.
    public static int[] tiles;
    public static int[] mapCells;
    // The tile-type groups of each tile set: counts[set - 1][group] is the group's flag,
    // tables[set - 1][group] its tile ids.
    public static int[][] counts;
    public static int[][][] tables;
    // The map's exits (nro.MovingEntity), and its moving objects (nro.Entity).
    public static LimitedVector entities;
    public static LimitedVector mapEntities = new LimitedVector("mapEntities");
    // The visible columns and rows, and the camera x past which the right edge column shows.
    public static int viewStartX;
    public static int viewEndX;
    public static int viewStartY;
    public static int viewEndY;
    public static int limitX;
    // The bullets' paths (nro.Bullet; the server's bullet messages fill them) and the
    // hit effects counted in low detail (nro.Effects.reset starts it over).
    public static Path[] paths = new Path[16];
    public static int hitCount;
    private static Image[] tileImages;
    /**
     * Starts at 0, so on the first call loadTileImages treats a tileSet of 0 as already loaded.
     */
    private static int loadedLevel;
    // </editor-fold>

    static {
        // Must come before the aliasing below, which copies whatever array probeCodes holds at
        // that moment.
        initProbeCodes();
        entities = new LimitedVector("entities");
        // All six names share one array, so a write through any of them is seen through the others
        // and through codes().
        state = params = slots = constants = flags = intConstants = probeCodes;
        cellSize = (byte) probeCodes[33];
        // Entry 56 is 15, so tile sets 1 to 15 have a row here. Each row stays null until it is
        // filled.
        counts = new int[probeCodes[56]][];
        tables = new int[probeCodes[56]][][];
        // The tile art is not in the tree: a blank placeholder for each tile until a tile set's
        // images load.
        tileImages = new Image[probeCodes[59]];
        // One shared blank image stands for all 100 entries.
        Image blank = Image.createImage(cellSize, cellSize);
        for (int i = probeCodes[7]; i < tileImages.length; i++) {
            tileImages[i] = blank;
        }
    }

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
        // 0x21 ^ 1 is 0x20, which is 32.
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
        // Masking -1 to its low 24 bits gives 0xffffff, which is 16777215.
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
        // -513 is ~512, which is every bit except the one entry 40 holds.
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

    // Reads two header bytes, then that many cells into the index table.
    public static void loadTable(int which) {
        try {
            String stringIndex = String.valueOf(which);
            InputStream inputStream = RecordStoreUtil.openResource(StringDecoder.decode("4718170A09155D") + stringIndex);

            DataInputStream dataInputStream = new DataInputStream(inputStream);
            char firstChar;
            char secondChar;
            int[] indexTable;
            int[] expanded;
            firstChar = (char) dataInputStream.read();
            secondChar = (char) dataInputStream.read();
            // The table is sized to the bytes left after the header, not to that product.
            indexTable = new int[dataInputStream.available()];

            // Starting from flags[7] rather than zero, each byte goes into indexTable until the
            // width times height product of the two header bytes is reached.
            for (int i = flags[7]; i < firstChar * secondChar; i++) {
                // The file must hold at least width times height bytes after the header. Otherwise
                // the write past the table's end throws, and the fields below keep the previous
                // map's values.
                indexTable[i] = (char) dataInputStream.read();
            }
            // expanded always gets the same length as indexTable.
            expanded = new int[indexTable.length];
            mapColumns = firstChar;
            tileRows = secondChar;
            tiles = indexTable;
            // mapCells starts all zero, so loadTileTypes must run after this to put the flags in.
            mapCells = expanded;
        } catch (Throwable e) {
            // rethrow never returns. The throw here only ends the method for the compiler, and the
            // original Throwable reaches the caller unwrapped.
            throw rethrow(e);
        }
    }

    // Marks every map cell whose tile id belongs to a group of the given tile set with that group's flag.
    public static void loadTileTypes(int tileSet) {
        byte scale = cellSize;
        int tileCols = mapColumns;
        // mapCells is not cleared first, so a second call without a loadTable in between keeps the
        // earlier flags as well.
        int[] tileTypes = mapCells;
        // With 40 rows and cellSize 24, this gives 960 pixels.
        pixelHeight = tileRows * scale;
        pixelWidth = tileCols * scale;
        // The tileSet argument is 1-based, so tileSet 1 reads row 0 of counts and tables.
        tileSet--;
        try {
            int[] tileMap = tiles;
            for (int index = slots[7]; index < tileCols * tileRows; index++) {
                for (int group = slots[7]; group < counts[tileSet].length; group++) {
                    int[] ids = tables[tileSet][group];
                    int flag = counts[tileSet][group];
                    for (int k = slots[7]; k < ids.length; k++) {
                        if (tileMap[index] == ids[k]) {
                            // Flags are OR-ed in, so one cell can carry the flags of several
                            // groups. The break only ends the search inside the current group.
                            tileTypes[index] |= flag;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A tileSet outside 1 to 15, or a counts row never filled, throws and lands here. Any
            // flags already OR-ed in stay.
            System.out.println(StringDecoder.decode("2D071C081A453E0009114E2A0915"));
            e.printStackTrace();
        }
    }

    /**
     * Holds the tile images for one level and reloads them only when the level differs from the one
     * last loaded.
     */
    public static void loadTileImages() {
        int currentLevel = tileSet;
        // Requests collection before new images are created, so the old set can be reclaimed
        // first.
        System.gc();
        // Images are only reloaded when the level changed since the last load
        if (loadedLevel != currentLevel) {
            // The three listed platform types choose the layout from Settings.imageMode, while
            // other platforms probe for image files.
            if (ResourceImageLoader.platformType != intConstants[45]
                    && ResourceImageLoader.platformType != intConstants[46]
                    && ResourceImageLoader.platformType != intConstants[36]) {
                // A successful probe selects the multi-image layout; otherwise a single image is
                // tried.
                if (ResourceImageLoader.loadImage(new StringBuffer()
                        .append(StringDecoder.decode("470141"))
                        .append(currentLevel)
                        .append(StringDecoder.decode("4C4440170602"))
                        .toString()) != null) {
                    Logger.log(new StringBuffer()
                            .append(StringDecoder.decode("10"))
                            .append(FrameLoopCanvas.scale)
                            .append(StringDecoder.decode("1C"))
                            .append(currentLevel)
                            .toString());
                    // Entries whose load fails stay null.
                    tileImages = new Image[intConstants[59]];
                    // File numbers start at 1, so raw tile id 5 becomes tileType 4 in drawTiles,
                    // uses tileImages[4], and that entry was loaded from file 5.
                    for (int i = intConstants[7]; i < tileImages.length; i++) {
                        tileImages[i] = ResourceImageLoader.loadImage(new StringBuffer()
                                .append(StringDecoder.decode("470141"))
                                .append(currentLevel)
                                .append(StringDecoder.decode("4C"))
                                .append(i + intConstants[6])
                                .append(StringDecoder.decode("46050000"))
                                .toString());
                    }
                } else {
                    // If this load also fails, tileImages keeps the previous level's images.
                    Image image;
                    // A one-entry array marks the single-sheet layout, which drawSprite and
                    // drawCell detect by its length.
                    if ((image = ResourceImageLoader.loadImage(new StringBuffer()
                            .append(StringDecoder.decode("470141"))
                            .append(currentLevel)
                            .append(StringDecoder.decode("46050000"))
                            .toString())) != null) {
                        Logger.log(StringDecoder.decode("4C"));
                        (tileImages = new Image[intConstants[6]])[intConstants[7]] = image;
                    }
                }
            } else if (FrameLoopCanvas.scale == intConstants[6]) {
                (tileImages = new Image[intConstants[6]])[intConstants[7]] = ResourceImageLoader.loadImage(new StringBuffer()
                        .append(StringDecoder.decode("470141"))
                        .append(currentLevel)
                        .append(StringDecoder.decode("46050000"))
                        .toString());
            } else {
                // On platform types 5, 3 and 8, any FrameLoopCanvas.scale other than 1 loads 100
                // numbered images. Scale 1 loads one sheet.
                tileImages = new Image[intConstants[59]];
                for (int i = intConstants[7]; i < tileImages.length; i++) {
                    tileImages[i] = ResourceImageLoader.loadImage(new StringBuffer()
                            .append(StringDecoder.decode("470141"))
                            .append(currentLevel)
                            .append(StringDecoder.decode("47"))
                            .append(i + intConstants[6])
                            .append(StringDecoder.decode("46050000"))
                            .toString());
                }
            }
            // Set even when nothing loaded, so a failed level is not retried until the level
            // changes.
            loadedLevel = currentLevel;
        }
    }

    public static final void loadImages() {
        // Each image loads only while its field is null, so repeated calls keep earlier images.
        if (tileImage == null) {
            tileImage = ResourceImageLoader.loadImage(StringDecoder.decode("470139061C0000401F010849180B15"));
        }
        if (altTileImage == null) {
            altTileImage = ResourceImageLoader.loadImage(StringDecoder.decode("470139061C0000401C021A0146151C08"));
        }
        if (imageS == null) {
            imageS = ResourceImageLoader.loadImage(StringDecoder.decode("470139061C0000401F011D49180B15"));
        }
        if (spriteImage == null) {
            spriteImage = ResourceImageLoader.loadImage(StringDecoder.decode("470139061C0000401F011D2946151C08"));
        }
        if (imageK == null) {
            imageK = ResourceImageLoader.loadImage(StringDecoder.decode("470139061C0000401F011D295A4B02010F"));
        }
        System.gc();
    }

    // The view's tile bounds from the camera: the visible columns and rows, one more each side,
    // kept inside the map.
    public static void updateView() {
        // Camera.x 100 with cellSize 24 gives 100 / 24 - 1 = 3.
        viewStartX = Math.max(Camera.x / cellSize - 1, 0);
        // This is an exclusive end. With Camera.x 100 and width 240 it gives 340 / 24 + 2 = 16,
        // capped at mapColumns.
        viewEndX = Math.min((Camera.x + Camera.width) / cellSize + 2, mapColumns);
        viewStartY = Math.max(Camera.y / cellSize - 1, 0);
        viewEndY = Math.min((Camera.y + Camera.height) / cellSize + 2, tileRows);
        // With 40 columns and width 240, this is 39 * 24 - 240 = 696.
        limitX = (mapColumns - 1) * cellSize - Camera.width;
    }

    // <editor-fold defaultstate="collapsed" desc="Helpful">
    public static final int alignToCell( int value )
    {
        // Integer division snaps down to the cell's start: with cellSize 16, 37 gives 32.
        // Negatives truncate toward zero, so -5 gives 0.
        return value / cellSize * cellSize;
    }

    // MovingEntity's name for isMoveKeyHeld.
    public static boolean isAltLayout( )
    {
        return isMoveKeyHeld( );
    }

    public static boolean isMoveKeyHeld( )
    {
        // True only when mapId is 39, 40 or 41 (entries 8 to 10).
        int currentKey = mapId;
        return	currentKey		!= state[ 8 ]
                && currentKey	!= state[ 9 ]
                && currentKey	!= state[ 10 ]
                ? state[ 7 ] != 0 : state[ 6 ] != 0;
    }

    public static boolean isSelectKey( )
    {
        // True only when mapId is 51, 103, 112, 113, 129 or 130.
        int currentKey = mapId;
        return	currentKey		!= state[ 0 ]
                && currentKey	!= state[ 1 ]
                && currentKey	!= state[ 2 ]
                && currentKey	!= state[ 3 ]
                && currentKey	!= state[ 4 ]
                && currentKey	!= state[ 5 ]
                ? state[ 7 ] != 0 : state[ 6 ] != 0;
    }

    private static boolean isNoNavigationKey( )
    {
        // The result is reversed here: false when mapId is 54, 55, 56, 57, 138 or 167, and true
        // otherwise.
        int currentKey = mapId;
        return	currentKey		!= state[ 15 ]
                && currentKey	!= state[ 16 ]
                && currentKey	!= state[ 17 ]
                && currentKey	!= state[ 18 ]
                && currentKey	!= state[ 42 ]
                && currentKey	!= state[ 43 ]
                ? state[ 6 ] != 0 : state[ 7 ] != 0;
    }

    // Cell at the given pixel position
    public static final int getCell( int x, int y )
    {
        try
        {
            // With cellSize 24, x 50 and y 30 give row 1 and column 2, so the index is mapColumns
            // + 2.
            return mapCells[ y / cellSize * mapColumns + x / cellSize ];
        }
        catch ( Exception e )
        {
            // Any failed lookup, including an index past the array, yields this fallback value
            // instead of throwing.
            return state[ 57 ];
        }
    }

    // Cell at the given column and row
    public static final int cellFlags( int x, int y )
    {
        try
        {
            return mapCells[ y * mapColumns + x ];
        }
        catch ( Exception e )
        {
            // Off-array reads give 1000, which has bits 512, 256, 128, 64, 32 and 8 set.
            return state[ 57 ];
        }
    }
    // </editor-fold>

    // The name the helpers and effects call testFlag by.
    public static final boolean tileTypeAt( int x, int y, int mask )
    {
        return testFlag( x, y, mask );
    }

    public static final boolean testFlag( int x, int y, int mask )
    {
        try
        {
            // Matches only when every bit in mask is set, so a zero mask always matches.
            return ( mapCells[ y / cellSize * mapColumns + x / cellSize ] & mask ) == mask ? state[ 6 ] != 0 : state[ 7 ] != 0;
        }
        catch ( Exception e )
        {
            // Off-array positions test false here, even though getCell reports 1000 for them.
            return state[ 7 ] != 0;
        }
    }

    public static final void setFlagBit( int x, int y )
    {
        // Unlike the readers above, nothing is caught here, so an out-of-range position throws.
        mapCells[ y / cellSize * mapColumns + x / cellSize ] |= state[ 40 ];
    }

    /**
     * slots[58] is -513, so this clears just the bit setFlagBit sets (512) and keeps the rest.
     * Entries 40 and 58 must change together.
     */
    public static final void clearMask(int x, int y) {
        // Pixel x and y map to a row-major cell index. With scale 24, x=50 and y=30 give tileCols
        // + 2.
        mapCells[y / cellSize * mapColumns + x / cellSize] &= slots[58];

    }

    public static final int snapDown(int v) {
        byte scale = cellSize;
        // Integer division truncates toward zero. With scale 24, an input of 50 gives 48, and -5
        // gives 0.
        return (v / scale) * scale;
    }

    // paintTiles' and WaterEffect's name for isSpecialState.
    public static boolean isSpecialMap() {
        return isSpecialState();
    }

    public static boolean isSpecialState() {
        // True only when mapId is 45, 46 or 48.
        return mapId != slots[22]
            && mapId != slots[23]
            && mapId != slots[24] ? slots[7] != 0 : slots[6] != 0;
    }

    public static boolean isRestricted(int id) {
        // Type ids 156, 330, 345 and 334 are never restricted, on any map.
        if ((id == slots[11]) || (id == slots[12]) || (id == slots[13]) || (id == slots[14])) {
            return slots[7] != 0;

        }
        // The count applies only outside maps 54 to 59 and 103. On those maps every other type id
        // is unrestricted.
        if (mapId != slots[15]
                && mapId != slots[16]
                && mapId != slots[17]
                && mapId != slots[18]
                && mapId != slots[19]
                && mapId != slots[20] 
                && mapId != slots[1]) {
            // Count the entities of this type already on the map.
            int nc = slots[7];
            for (int k = slots[7]; k < mapEntities.size(); k++) {
                if (((Entity) mapEntities
                        .elementAt(k)).typeId == id) nc++;
            }
            // More than 2 means a third entity of that type already present makes the id
            // restricted.
            return nc > slots[21] ? slots[6] != 0 : slots[7] != 0;

        }

        return slots[7] != 0;

    }

    public static Entity findEntry(int id) {
        // Returns the first match in mapEntities order.
        for (int i = slots[7]; i < mapEntities.size(); i++) {
            Entity e;
            if ((e = (Entity) mapEntities
                    .elementAt(i)).typeId == id) return e;

        }
        // Returns null when no entry in entities has this typeId.
        return null;

    }

    // Result depends on whether the flag is set or the state equals one of the listed table entries
    public static boolean matchesStateTable() {
        // True when blocked, or when mapId is one of 45, 46, 48, 51, 52, 103, 112, 113, 115, 117
        // to 121, 125, 129 or 130.
        int stateId = mapId;
        // Either the blocked flag or a match with any listed entry selects the constants[6]
        // result. Only an unblocked, unmatched state reads constants[7].
        if (!blocked
                && stateId != constants[22]
                && stateId != constants[23]
                && stateId != constants[24]
                && stateId != constants[0]
                && stateId != constants[25]
                && stateId != constants[1]
                && stateId != constants[2]
                && stateId != constants[3]
                && stateId != constants[26]
                && stateId != constants[27]
                && stateId != constants[28]
                && stateId != constants[29]
                && stateId != constants[30]
                && stateId != constants[31]
                && stateId != constants[32]
                && stateId != constants[4]
                && stateId != constants[5]) {
            return constants[7] != 0;
        }
        return constants[6] != 0;
    }

    // MovingEntity's name for matchesStateTable.
    public static boolean isSpecialZone() {
        return matchesStateTable();
    }

    // Whether probe is one of the codes.
    public static boolean hasProbe(int probe, int[] probeCodes) {
        // The probeCodes parameter hides the static table, so the search runs over the argument.
        // An empty array gives false.
        int myc = flags[7];
        // The first matching probe code returns the flags[6] result; with no match, flags[7]
        // decides.
        while (myc < probeCodes.length) {
            if (probe == probeCodes[myc]) {
                return flags[6] != 0;
            }
            myc++;
        }
        return flags[7] != 0;
    }

    private static void drawSprite( GameGraphics target, int tile, int x, int y )
    {
        // A bad tile index or a drawing failure silently draws nothing.
        try
        {
            if ( tileImages == null )
            {
                return;
            }

            // In the single-sheet layout, tile n's 24 by 24 square starts at source y n * 24, so
            // tile 3 reads rows 72 to 95.
            if ( tileImages.length != state[ 6 ] )
            {
                target.drawImage( tileImages[ tile ], x, y, state[ 7 ] );
                return;
            }

            // A single image holds all tiles side by side: draw only the tile's region
            target.drawRegion( tileImages[ state[ 7 ] ], state[ 7 ], tile * state[ 33 ], state[ 33 ], state[ 33 ], state[ 7 ], x, y, state[ 7 ] );
        }
        catch ( Exception e ) {}
    }

    // Draws one tile at a grid cell; a single-image sheet holds its tiles stacked vertically
    private static void drawCell(GameGraphics g, int sheetIndex, int x, int y) {
        // Any exception, such as a sheetIndex outside the image array, is swallowed, so that tile
        // is skipped.
        try {
            if (tileImages == null) {
                return;
            }
            if (tileImages.length != constants[6]) {
                // Cell (2, 5) at tileSize 16 draws at pixel (32, 80).
                g.drawImage(tileImages[sheetIndex], x * cellSize, y * cellSize, constants[7]);
                return;
            }
            Image image = tileImages[constants[7]];
            int srcX = constants[7];
            // Sheet index 3 at tileSize 16 reads source rows 48 to 63.
            int srcY = sheetIndex * cellSize;
            // With the initial cellSize of 24, sheet index 3 starts at source y 72.
            byte glyphWidth = cellSize;
            g.drawRegion(image, srcX, srcY, glyphWidth, glyphWidth, constants[7], x * cellSize, y * cellSize, constants[7]);
        } catch (Exception e) {}
    }

    public static final void drawTiles(final GameGraphics g) {
        // Any exception ends this pass silently, leaving whatever was already drawn this frame.
        try {
            // A visible overlay replaces the whole tile layer for this frame.
            if (Overlay.instance.visible) {
                Overlay.instance.paint(g);
                return;
            }
            // The background effects' layer behind the tiles.
            BackgroundEffect.render(g);
            int stride = mapColumns;
            int renderMode = tileSet;
            int tileWidth = viewStartX;
            int tileHeight = viewStartY;
            // Columns are the outer loop, so tileHeight is reset at the start of each column.
            while (tileWidth < viewEndX) {
                for (tileHeight = viewStartY; tileHeight < viewEndY; ++tileHeight) {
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
                        // Uses the same frame pick as above: source y is 24 * ((gameTick % 8) >>
                        // 1). Tick 13 gives 5 >> 1 = 2, so source y is 48. This makes four frames,
                        // two ticks each.
                        g.drawRegion(altTileImage, params[7], params[33] * (MathUtil.gameTick % params[36] >> params[6]), params[33], params[33], params[7], tileWidth * cellSize, tileHeight * cellSize, params[7]);
                    }
                    else if (renderMode != params[38] || tileType == params[39]) {
                        // This applies to tile set 2 and cells carrying bit 512.
                        if (renderMode == params[21] && (cellFlags(tileWidth, tileHeight) & params[40]) == params[40] && tileType != params[39]) {
                            drawSprite(g, tileType, tileWidth * cellSize, tileHeight * cellSize);
                            // The second copy sits params[6] lower than the first.
                            drawSprite(g, tileType, tileWidth * cellSize, tileHeight * cellSize + params[6]);
                        }
                        if ((cellFlags(tileWidth, tileHeight) & params[41]) == params[41]) {
                            // The cell's offset from the camera is scaled by (cellSize -
                            // params[21]) / cellSize, then cameraX is added back when drawing.
                            int tileX = tileWidth * cellSize - Camera.x - Camera.offsetX;
                            // A cell at pixel 480 with Camera.x 240 and offsetX 0 gives tileX 240,
                            // then 22 * 240 / 24 = 220. It draws at 460, 20 pixels left of its
                            // cell.
                            int tileY = (cellSize - params[21]) * tileX / cellSize + Camera.offsetX;
                            drawSprite(g, tileType, tileY + Camera.x, tileHeight * cellSize);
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
            if (Camera.x < params[33]) {
                for (tileHeight = viewStartY; tileHeight < viewEndY; ++tileHeight) {
                    // The left column uses column 1's tile ids (index tileHeight * stride + 1) and
                    // ignores cell flags.
                    final int tileType = tiles[tileHeight * stride + params[6]] - params[6];
                    if (tileType != params[39]) {
                        drawCell(g, tileType, params[7], tileHeight);
                    }
                }
            }
            // limitX comes from updateView, so that must have run for the current camera.
            if (Camera.x <= limitX) {
                return;
            }
            // With 40 columns, column 38's tile ids are drawn at column 39.
            tileWidth = stride - params[21];
            for (tileHeight = viewStartY; tileHeight < viewEndY; ++tileHeight) {
                final int tileType = tiles[tileHeight * stride + tileWidth] - params[6];
                if (tileType != params[39]) {
                    drawCell(g, tileType, tileWidth + params[6], tileHeight);
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Skipped only when the low-detail flag is set. Any exception inside, including a null
     * probeCodes, ends the frame silently and also skips WaterEffect.paint.
     */
    public static final void paintTiles(GameGraphics g) {
        byte tileSize = cellSize;
        int tileStyle = tileSet;
        // In low detail, nothing here is drawn, not even WaterEffect.
        if (!MathUtil.lowDetail) {
            try {
                // The outer index is multiplied into the x coordinate and the inner one into y.
                for (int row = TileMap.viewStartX; row
                        < TileMap.viewEndX; row++) {
                    for (int col = TileMap.viewStartY; col
                            < TileMap.viewEndY; col++) {
                        // Only tiles whose type has bit 64 set are drawn.
                        if ((cellFlags(row,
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
                                    (MathUtil.gameTick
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
                                if (tileStyle == probeCodes[21]) {
                                    tileId = probeCodes[49];
                                } else if (tileStyle == probeCodes[50]) {
                                    tileId = probeCodes[51];
                                } else if (tileStyle == probeCodes[52]) {
                                    tileId = probeCodes[53];
                                } else if (tileStyle == probeCodes[54]) {
                                    tileId = probeCodes[55];
                                }
                                WaterEffect.setSurface(tileId,
                                        cursorY + probeCodes[56]);
                            }
                        }
                    }
                }
                // Runs once after the scan, even when no cell carried bit 64.
                WaterEffect.paint(g);
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Generic cast that lets a checked exception be thrown without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The constants table, which nro.GameAssets reads as well.
    public static int[] codes() {
        // Returns the live table, not a copy, so a caller's write changes every name it is held
        // under here.
        return probeCodes;
    }
}

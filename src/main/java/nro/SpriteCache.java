/*
 * Keeps the game's tile and sprite images and draws them through one of three paths. If the
 * atlases are not loaded, each tile is drawn whole from its own cached image. If atlases and the
 * sprite table are both present, a table entry can point to a region of one atlas. Otherwise tiles
 * come from the per-index cache, which loadTile fills from a resource, then a record store, else a
 * blank placeholder plus a server request. updateTiles ages the cache and evicts tiles that are
 * off screen.
 */
package nro;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import game.Service;
import unnamed.LimitedVector;
import unnamed.MathUtil;
import unnamed.StringDecoder;

public final class SpriteCache
{
  public static Image images[];
  /**
   * Grows by one for each cached tile visited in updateTiles.
   */
  private static int frameCounter;
  public static short tileCount;
  /**
   * Per-tile check value: a stored record is accepted only if its length modulo 127 equals the
   * entry for its index.
   */
  public static byte checksums[];
  /**
   * One row per sprite: atlas slot, then source x, y, width and height.
   */
  public static int spriteData[][];
  public static LimitedVector tileNames;
  public static Sprite tiles[];
  private static int[] consts;
  private static Image blank;
  
  static {
    // Must run first: every other line here indexes consts.
    initConsts();
    // The server names no count: room for every index a short holds.
    tiles = new Sprite[tileCount = Short.MAX_VALUE];
    tileNames = new LimitedVector(StringDecoder.decode("1E3E0B1E1B"));
    blank = null;
  }
  
  /**
   * Passes consts[1], which is 0, as the transform.
   */
  public static void drawTile(GameGraphics g, int spriteIndex, int x, int y, int anchor)
  { drawTileClipped(g, spriteIndex, x, y, consts[1], anchor); }
  
  public static void create() { new SpriteCache(); }
  
  /**
   * Runs its body only on ticks that are multiples of consts[15], which is 1000.
   */
  public static void updateTiles() {
    // Starts at 0 and counts the non-null tiles seen in this pass.
    int usedTiles = consts[1];
    
    if (MathUtil.gameTick % consts[15] == 0) {
      
      for (int i = consts[1]; i < tiles.length; i++) {
        if (tiles[i] != null) {
          usedTiles++;
          Sprite tile = tiles[i];
          // Each pass adds 1 to counter, so a tile whose lastCounter was not brought forward falls more
          // than one pass behind and is dropped once off screen.
          tile.counter += consts[2];
          
          // drop tiles that were not used recently and are off screen
          if (tile.counter - tile.lastCounter > consts[2] && !Camera.isOnScreen(tile.index)) {
            tiles[tile.index] = null;
          }
          
          frameCounter += consts[2];
        }
      }
      
      // With more than 200 cached tiles while MathUtil.busy is set, the whole cache is replaced by
      // an empty array of tileCount slots.
      if (usedTiles > consts[16] && MathUtil.busy) {
        tiles = new Sprite[tileCount];
      }
    }
  }
  
  public static void loadImages() {
    // Atlases are loaded once; later calls do nothing while images is non-null.
    if (images == null) {
      // Four slots, indexed 0 to 3 by consts[1] to consts[4].
      Image loadedImages[] = new Image[consts[0]];
      
      loadedImages[consts[1]] = ResourceImageLoader
          .loadImage(StringDecoder
              .decode("471C030047271B08585B1E090F"));
      
      loadedImages[consts[2]] = ResourceImageLoader
          .loadImage(StringDecoder
              .decode("471C030047271B08595B1E090F"));
      
      loadedImages[consts[3]] = ResourceImageLoader
          .loadImage(StringDecoder
              .decode("471C030047271B085A5B1E090F"));
      
      loadedImages[consts[4]] = ResourceImageLoader
          .loadImage(StringDecoder
              .decode("471C030047271B085B5B1E090F"));
      images = loadedImages;
      System.gc();
    }
  }
  
  // table of small constants used throughout this class
  private static void initConsts() {
    consts = new int[17];
    consts[0] = 4;
    // Any value ANDed with its own complement is 0.
    consts[1] = 0x24 & (0x24 ^ -1);
    consts[2] = 1;
    consts[3] = 2;
    consts[4] = 3;
    consts[5] = -2013265920;
    consts[6] = 5;
    consts[7] = 84;
    consts[8] = 90;
    consts[9] = 372;
    consts[10] = 384;
    consts[11] = 371;
    consts[12] = 377;
    consts[13] = 256;
    consts[14] = 127;
    consts[15] = 1000;
    consts[16] = 200;
  }
  
  /**
   * Each path that finds no cached tile calls loadTile and draws nothing in that frame; the tile
   * shows on a later draw. Any exception ends the draw silently.
   */
  public static void drawTileClipped(GameGraphics g, int spriteIndex, int x, int y, int transform, int anchor)
  {
    try {
      if (images == null) {
        Sprite tile = tiles[spriteIndex];
        if (tile == null) {
          loadTile(spriteIndex);
        } else {
          g.drawRegion(tile.image, consts[1], consts[1],
              GameGraphics.getImageWidth(tile.image),
              GameGraphics.getImageHeight(tile.image),
              transform, x, y, anchor);
        }
        return;
      }
      
      if (spriteData != null) {
        // Uses the atlas only when the index is within the table, the entry was kept and x, y,
        // width and height are all below 256.
        if ((spriteIndex < spriteData.length) && (spriteData[spriteIndex] != null)
            && (spriteData[spriteIndex][consts[2]] < consts[13])
            && (spriteData[spriteIndex][consts[4]] < consts[13])
            && (spriteData[spriteIndex][consts[3]] < consts[13])
            && (spriteData[spriteIndex][consts[0]] < consts[13])) {
          // Atlas slot 4 is past the four loaded atlases, so such entries fall through to the
          // per-tile cache.
          if ((spriteData[spriteIndex][consts[1]] != consts[0]) && (images[(spriteData[spriteIndex][consts[1]])] != null)) {
            g.drawRegion(images[(spriteData[spriteIndex][consts[1]])],
                spriteData[spriteIndex][consts[2]],
                spriteData[spriteIndex][consts[3]],
                spriteData[spriteIndex][consts[4]],
                spriteData[spriteIndex][consts[0]], transform, x, y, anchor);
            return;
          }
        }
        
        Sprite tile = tiles[spriteIndex];
        if (tile == null) {
          loadTile(spriteIndex);
        } else {
          tile.paint(g, transform, x, y, anchor);
        }
        return;
      }
      
      // When atlases are loaded but the sprite table is not, nothing is drawn while the loading
      // screen is current.
      if (MathUtil.currentScreen == LoadingScreen.getInstance()) {
        return;
      }
      
      Sprite tile = tiles[spriteIndex];
      if (tile == null) {
        loadTile(spriteIndex);
      } else {
        tile.paint(g, transform, x, y, anchor);
      }
    } catch (Exception localException) {
      // drawing errors are ignored
    }
  }
  
  public static void loadTile(int tileIndex) {
    // At scale 1 only the bundled resource is tried; other scales also look in the record store.
    if (FrameLoopCanvas.scale == consts[2]) {
      Image i = ResourceImageLoader
          .loadImage(StringDecoder.decode("4726030604093B0209120B48"
              + "3B08130304")
              + tileIndex + StringDecoder.decode("46050000"));
      
      if (i != null) {
        tiles[tileIndex] = new Sprite(i, tileIndex);
      } else {
        // placeholder until the tile becomes available
        tiles[tileIndex] = new Sprite(blank, tileIndex);
        Service.getInstance().requestTile(tileIndex);
      }
    } else {
      Image i = ResourceImageLoader
          .loadImage(StringDecoder.decode("4726030604093B0209120B48"
              + "3B08130304")
              + tileIndex + StringDecoder.decode("46050000"));
      
      if (i != null) {
        tiles[tileIndex] = new Sprite(i, tileIndex);
      } else {
        int loadFailed = consts[1];
        // The record key combines the current scale and the tile index, so each scale keeps its
        // own copy.
        byte bytes[] = RecordStoreUtil.readRecord(FrameLoopCanvas.scale
            + StringDecoder.decode("3B180F0B04") + tileIndex);
        
        if (bytes != null) {
          if (checksums != null) {
            // Example: a 300-byte record gives 300 % 127 = 46, which must match
            // checksums[tileIndex]. With no checksums array any length is accepted.
            if ((bytes.length % consts[14]) != checksums[tileIndex])
              loadFailed = consts[2];
          }
          
          if (loadFailed == 0) {
            i = Image.createImage(bytes, consts[1],
                bytes.length);
            
            if (i != null) {
              tiles[tileIndex] = new Sprite(i, tileIndex);
            } else {
              loadFailed = consts[2];
            }
          }
        } else {
          loadFailed = consts[2];
        }
        
        // A missing, mismatched or undecodable record gets the same placeholder and server request
        // as a missing resource.
        if (loadFailed != 0) {
          tiles[tileIndex] = new Sprite(blank, tileIndex);
          Service.getInstance().requestTile(tileIndex);
        }
      }
    }
  }
  
  public static void createBlank() {
    System.gc();
    // A 1 by 1 image whose single pixel holds consts[5].
    int[] rgb = new int[consts[2]];
    
    rgb[consts[1]] = consts[5];
    
    // The last argument evaluates to true, so the pixel is taken with its alpha channel.
    blank = Image.createRGBImage(rgb, consts[2], consts[2],
        consts[2] != 0);
  }
  
  public SpriteCache() {
    loadSpriteData();
  }
  
  private static void loadSpriteData() {
    try {
      DataInputStream is = new DataInputStream(
          new ByteArrayInputStream(
              RecordStoreUtil.readRecord(StringDecoder
                  .decode("2627310E0504150A"))));
      
      // Each following entry is one unsigned byte and four shorts, nine bytes in all.
      short spriteCount = is.readShort();
      
      spriteData = new int[spriteCount][consts[6]];
      
      // consts[1] & consts[2] is 0 & 1, so the loop starts at 0.
      for (int i = consts[1] & consts[2]; i < spriteCount; i++) {
        spriteData[i][consts[1]] = is.readUnsignedByte();
        spriteData[i][consts[2]] = is.readShort();
        spriteData[i][consts[3]] = is.readShort();
        spriteData[i][consts[4]] = is.readShort();
        spriteData[i][consts[0]] = is.readShort();
        
        // outside the listed index ranges, entries with a coordinate of 256 or more are dropped
        if (!((i >= consts[7]) && (i <= consts[8]))
            && !((i >= consts[9]) && (i <= consts[10]))
            && !((i >= consts[11]) && (i <= consts[12]))) {
          if ((spriteData[i][consts[2]] >= consts[13])
              || (spriteData[i][consts[4]] >= consts[13])
              || (spriteData[i][consts[3]] >= consts[13])
              || (spriteData[i][consts[0]] >= consts[13])) {
            spriteData[i] = null;
          }
        }
      }
    } catch (Exception e) {
      // A failed read leaves spriteData null or partly filled; entries never reached stay
      // zero-filled.
      e.printStackTrace();
    }
  }
  
  /**
   * Same path choice as drawTileClipped, but draws one frame of a strip: the source is width by
   * height at x 0 and y frame times width.
   */
  public static void drawTileFrame(GameGraphics g, int spriteIndex, int frame, int x, int y, int width, int height, int transform, int anchor)
  {
    try {
      if (images == null) {
        Sprite tile = tiles[spriteIndex];
        if (tile == null) {
          loadTile(spriteIndex);
        } else {
          g.drawRegion(tile.image,
              consts[1],
              frame * width,
              width,
              height,
              transform, x, y, anchor);
        }
        return;
      }
      
      if (spriteData != null) {
        if ((spriteIndex < spriteData.length) && (spriteData[spriteIndex] != null)
            && (spriteData[spriteIndex][consts[2]] < consts[13])
            && (spriteData[spriteIndex][consts[4]] < consts[13])
            && (spriteData[spriteIndex][consts[3]] < consts[13])
            && (spriteData[spriteIndex][consts[0]] < consts[13])) {
          // Only the atlas slot is taken from the table; the entry's x and y are not used for the
          // frame region.
          if ((spriteData[spriteIndex][consts[1]] != consts[0]) && (images[(spriteData[spriteIndex][consts[1]])] != null)) {
            g.drawRegion(images[(spriteData[spriteIndex][consts[1]])],
                consts[1],
                frame * width,
                width,
                height,
                transform, x, y, anchor);
            return;
          }
        }
        
        Sprite tile = tiles[spriteIndex];
        if (tile == null) {
          loadTile(spriteIndex);
        } else {
          tile.paintFrame(g, transform, frame, x, y, width, height, anchor);
        }
        return;
      }
      
      if (MathUtil.currentScreen == LoadingScreen.getInstance()) {
        return;
      }
      
      // With no sprite table the frame is cut from the cached tile's own image by paintFrame.
      Sprite tile = tiles[spriteIndex];
      if (tile == null) {
        loadTile(spriteIndex);
      } else {
        tile.paintFrame(g, transform, frame, x, y, width, height, anchor);
      }
    } catch (Exception localException) {
      // drawing errors are ignored
    }
  }
}

/*
 * Keeps a static list of effect objects, each built by create or add, whose constructor loads
 * shared static images and fills per-item position, speed and frame tables for its type. Each
 * frame the static update advances every entry's items. The static paints then walk the same list
 * and draw only the types they handle, reading the tables under the other names the constructor
 * assigns. Images, the cell height mode, the particle frame image, the layer positions and the
 * type-9 speed table are static, so every instance shares them and the latest instance that sets
 * one wins. Exceptions inside update and render are caught for each entry.
 */
package nro;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import game.GameScreen;
import game.Player;
import game.TileMap;
import unnamed.GeometryMath;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * The map's background effects, one of a type (the map message names them): rain whose drops
 * stop on ground tiles (types 0 and 12), particles that drift over the map and rest on tiles (1,
 * 2, 5, 6, 7, 11, 15), twinkling stars (4), a flier that crosses the map (8), drifting things in
 * the sky and clouds (9, 10), parallax layers (13) and a scrolling strip (14). update moves them
 * each frame; the paints draw them at their layers: draw the sky (screen coordinates, before the
 * map), render behind the tiles, drawFrames, drawSprites and drawEntries over the players.
 * Controls the animation state of registered scene effects.
 */
public final class BackgroundEffect {

	/**
	 * Star sheet of 16-pixel square cells; draw takes cell n from source y 16 * n.
	 */
	private static Image frameImage;
	private static Image imageMain;
	private static Image imageAlt;
	/**
	 * Filled by initConstants in the static block; constants, cfg and numbers all refer to this
	 * same array.
	 */
	private static int[] consts;

	/**
	 * The frame each item shows (the same array as rowOffset, frameValue and scales): a star's
	 * twinkle cell, or a drop's or particle's frame row.
	 */
	private int[] offsets;

	/**
	 * The flier's place in map pixels, set by reset and moved by update along its direction.
	 */
	private int x;
	private int y;

	private static Image hudImage;
	/**
	 * Each star's starting position in frameTable; update then advances it as frameIndex.
	 */
	private int[] variant;
	private static Image fontImage;
	/**
	 * Rain's column value from GeometryMath.offset(1, 3): items whose value is 2 are drawn behind
	 * the tiles by render, and drawFrames skips them.
	 */
	private int[] column;
	private static Image panelImage;
	/**
	 * Per-item vertical step that update adds to posY (read as speeds); rain uses 12.
	 */
	private int[] layerIndex;
	/**
	 * True once an item has landed on a ground tile (also read as toggled and flipped): it stops
	 * moving, plays its splash or rests, then respawns.
	 */
	private boolean[] flagA;
	/**
	 * Decides whether render or drawEntries paints the layers, so each type-13 entry paints them
	 * in exactly one of the two.
	 */
	private static boolean layersInFront;
	private static Image iconImage;
	private static Image tableFont;
	private static Image menuImage;
	private int[] layout;
	private static int[] constants;
	private int[] rowOffset;
	private static Image bgImage;
	private int[] speedTable;
	private static Image bannerImage;
	private boolean[] flagB;
	/**
	 * Height in pixels of one frame row in the particle image: init sets 10, 18, 14, 14, 12 or 16
	 * by type and leaves the previous value for type 11.
	 */
	private static int mode;
	/**
	 * Width of mainImage, taken when updateImages loads it; update wraps a layer once its x drops
	 * below -wrapLimit.
	 */
	private static int wrapLimit;
	private boolean[] toggled;
	private int[] frameValue;
	/**
	 * Per-item frame counter (speedTable); its start value staggers when each item changes frame.
	 */
	private int[] frameTick;
	private int[] speeds;
	private static int[] cfg;
	/**
	 * While false the flier stays put; update sets it on a gameTick that is a multiple of
	 * scrollSpeed, and reset clears it.
	 */
	private boolean active;
	private int[] frameTable;
	private int[] frameIndex;

	// point images: the first half of an instance's points uses frameImageA, the rest frameImageB
	private static Image           frameImageA, frameImageB;

	// images loaded and released by updateImages
	private static Image           mainImage, overlayImage;
	/**
	 * Type 10's colour, given to add and set on the graphics by drawSprites.
	 */
	private int             frameId;
	/**
	 * Pixels added to every type-10 point's y when drawSprites draws it, given to add.
	 */
	private int             originOffset;

	private static Image           effectImage;
	/**
	 * Tile index of effectImage, 0 meaning none; drawSprites loads the image on first use and
	 * keeps it.
	 */
	public static short      effectIndex;
	private static Image frame;
	private int[] flags;
	private static Image atlas;
	private int[] scales;
	private int[] tileIds;

	private boolean[] flipped;

	private static Image tileSheet;
	private static int[] numbers;
	private static Image leftImage;
	private static Image rightImage;

	// The map's effects; the pieces of this class read the list under other names.
	public static Vector entities = new Vector();
	/**
	 * After the static block all four refer to entities, so they are the one list.
	 */
	private static Vector entries, instances, activeSprites, layers;
	private int type;
	// The items of the types with tables: their places, speeds, frames, and how many there are.
	private int[] posX, posY, sizes, phases, accelerations, tileX, tileY, xs, ys, frameX, frameY;
	/**
	 * Item counts copied from tableSize or cellCount in the constructor; for types that build no
	 * tables they stay 0, so the loops over items do nothing.
	 */
	private int tableSize, cellCount, count, tileCount, slotCount, partCount, pointCount;
	private int frameCount;
	// Type 9's kinds (1 takes fontImage), which its drift speeds are; type 10's sizes.
	private static int[] radii, kinds, driftSpeeds;
	// Type 8: its direction (1 right, 2 left, 3 down, 4 up), speed, place, frame and timers.
	private int state;
	/**
	 * step is pixels moved per update; counter flips between 0 and 1 every three updates; timer
	 * counts to 3; scrollSpeed gates starts; transform is the drawing transform.
	 */
	private int step, counter, timer, scrollSpeed, transform;
	// Type 13's layers: how many (their places are MathUtil.tileX and tileY; drawn with
	// mainImage, wrapLimit wide).
	private static int layerCount;
	// Type 14's strip: shown while overlayEnabled, scrolled by delay up to imageState.
	private static boolean overlayEnabled;
	private static int imageState, delay;
	// The graphics level: 1 (low) stops the layers and lets go of their images.
	public static int effectLevel;

	static {
		// initConstants has to run before the next line, otherwise constants, cfg and numbers
		// would take a null reference and every later index would throw.
		initConstants();
		constants = cfg = numbers = consts;
		entries = instances = activeSprites = layers = entities;
	}

	/**
	 * init runs first and the names below are set from the arrays it made; for types 3, 8, 13 and
	 * 14, which allocate no tables, they stay null and the counts stay 0.
	 */
	private BackgroundEffect(int state) {
		init(state);
		// The update and the paints read the same tables and counts under other names.
		phases = tileX = xs = frameX = posX;
		tileY = ys = frameY = posY;
		speeds = layerIndex;
		accelerations = sizes;
		toggled = flipped = flagA;
		frameTick = speedTable;
		frameValue = offsets = scales = rowOffset;
		frameIndex = variant;
		flags = tileIds = column;
		frameCount = count = tileCount = tableSize;
		slotCount = partCount = pointCount = cellCount;
		// radii is static, so these names point at whichever radii array the most recent type-9 or
		// type-10 instance allocated.
		kinds = driftSpeeds = radii;
	}
	// Loads the images and fills the per-item tables needed by the given state.
	private void init(int state) {
		int currentState;
		// Builds the six-entry layout table {0, 1, 2, 1, 0, 0} from constant indices (constants[3]
		// is 6).
		int[] slots = new int[constants[3]];
		slots[constants[0]] = constants[0];
		slots[constants[2]] = constants[2];
		slots[constants[4]] = constants[4];
		slots[constants[5]] = constants[2];
		slots[constants[6]] = constants[0];
		slots[constants[7]] = constants[0];
		layout = slots;

		type = state;
		currentState = state;
		switch (currentState) {
		case 0:
		case 12:
			// Each image is loaded only while its field is null, so later instances reuse it.
			if (menuImage == null) {
				menuImage = Assets.image(StringDecoder.decode("4717094805101341181B09"));
			}
			if (bgImage == null) {
				bgImage = Assets.image(StringDecoder.decode("471709480510135E46050000"));
			}
			if (atlas == null) {
				atlas = Assets.image(StringDecoder.decode("471709480510135D46050000"));
			}
			// The paint behind the tiles draws the splash as tileSheet.
			tileSheet = menuImage;

			// Item count from GeometryMath.offset(0, 10); every table below is sized to it.
			tableSize = GeometryMath.offset(constants[0], constants[8]);
			posX = new int[tableSize];
			posY = new int[tableSize];
			sizes = new int[tableSize];
			layerIndex = new int[tableSize];
			column = new int[tableSize];
			speedTable = new int[tableSize];
			rowOffset = new int[tableSize];
			flagB = new boolean[tableSize];
			flagA = new boolean[tableSize];
			for (int k = constants[0]; k < tableSize; k++) {

				// Drops start over the view plus a margin: y from offset(-10, height + 100) and x
				// from offset(-10, width + 300), both shifted by the camera offsets.
				posY[k] = GeometryMath.offset(constants[9], MathUtil.height + constants[10]) + Camera.offsetY;

				posX[k] = GeometryMath.offset(constants[9], MathUtil.width + constants[11]) + Camera.offsetX;

				speedTable[k] = GeometryMath.offset(constants[0], constants[2]);

				// Each drop moves 12 pixels left (sizes, read as accelerations) and 12 down
				// (layerIndex, read as speeds) per update, a diagonal fall.
				sizes[k] = constants[12];

				layerIndex[k] = constants[1];

				// flagB is set for items whose column is 2 and whose index is even, e.g. k = 4
				// with column 2.
				column[k] = GeometryMath.offset(constants[2], constants[5]);

				flagB[k] = constants[0] != 0;
				if (column[k] == constants[4] && k % constants[4] == 0) {
					flagB[k] = constants[2] != 0;
				}
				flagA[k] = constants[0] != 0;
				// The splash frame a drop starts from when it lands, from offset(1, 2).
				rowOffset[k] = GeometryMath.offset(constants[2], constants[4]);
			}
			return;

		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 11:
		case 15:

			// constants[2] is 1, so type 1 takes its image with 10-pixel rows; the checks below do
			// the same for 2 (18), 5 (14), 6 (14), 7 (12), 11 (image only) and 15.
			if (currentState == constants[2]) {
				frame = Assets.image(StringDecoder.decode("471709480404110E115B1E090F"));
				mode = constants[8];
			}
			if (currentState == constants[4]) {
				frame = Assets.image(StringDecoder.decode("471709480404110E114740170602"));
				mode = constants[13];
			}
			if (currentState == constants[7]) {
				frame = Assets.image(StringDecoder.decode("471709480404110E114640170602"));
				mode = constants[14];
			}
			if (currentState == constants[3]) {
				frame = Assets.image(StringDecoder.decode("471709480404110E114140170602"));
				mode = constants[14];
			}
			if (currentState == constants[15]) {
				frame = Assets.image(StringDecoder.decode("471709480404110E114040170602"));
				mode = constants[1];
			}
			if (currentState == constants[16]) {
				frame = Assets.image(StringDecoder.decode("471709481C100B0A1C5B1E090F"));
			}
			if (currentState == constants[17]) {
				// Type 15 draws with tile 11120 from the tile cache; loadTile is called only when
				// that tile is not cached yet, and mode becomes 16.
				if (tileImage(constants[18]) == null) {
					loadTile(constants[18]);
				}
				mode = constants[19];
			}
			// Count from GeometryMath.offset(15, 25), except type 11, which always gets 100 items.
			tableSize = GeometryMath.offset(constants[17], constants[20]);
			if (currentState == constants[16]) {
				tableSize = constants[10];
			}

			posX = new int[tableSize];
			posY = new int[tableSize];
			sizes = new int[tableSize];
			layerIndex = new int[tableSize];
			speedTable = new int[tableSize];
			rowOffset = new int[tableSize];
			flagA = new boolean[tableSize];
			for (int k = constants[0]; k < tableSize; k++) {
				// Particles start anywhere over the whole map in map pixels: x from offset(-10,
				// pixelWidth + 10), y from offset(0, pixelHeight).
				posX[k] = GeometryMath.offset(constants[9], TileMap.pixelWidth + constants[8]);
				posY[k] = GeometryMath.offset(constants[0], TileMap.pixelHeight);
				rowOffset[k] = GeometryMath.offset(constants[0], constants[2]);
				speedTable[k] = GeometryMath.offset(constants[0], constants[2]);
				// Default sideways step offset(-3, 3) and fall offset(1, 4); types 11 and 15
				// replace them with abs(offset(1, 3)) for both and take their frame row from
				// offset(0, 2).
				sizes[k] = GeometryMath.offset(constants[21], constants[5]);
				layerIndex[k] = GeometryMath.offset(constants[2], constants[6]);
				if (currentState == constants[16]) {
					rowOffset[k] = GeometryMath.offset(constants[0], constants[4]);
					sizes[k] = GeometryMath.abs(GeometryMath.offset(constants[2], constants[5]));
					layerIndex[k] = GeometryMath.abs(GeometryMath.offset(constants[2], constants[5]));
				}
				if (currentState == constants[17]) {
					rowOffset[k] = GeometryMath.offset(constants[0], constants[4]);
					sizes[k] = GeometryMath.abs(GeometryMath.offset(constants[2], constants[5]));
					layerIndex[k] = GeometryMath.abs(GeometryMath.offset(constants[2], constants[5]));
				}
			}
			return;

		case 3:
			// Type 3 only turns MathUtil.enabled on; it builds no items, so update and the paints
			// pass over it.
			MathUtil.enabled = constants[2] != 0;
			return;

		case 4:
			// Star count from offset(5, 10); stars are placed across the screen width and the top
			// 50 pixels.
			tableSize = GeometryMath.offset(constants[7], constants[8]);
			if (frameImage == null) {
				frameImage = Assets.image(StringDecoder.decode("471709481B041D41181B09"));
			}

			posX = new int[tableSize];
			posY = new int[tableSize];
			rowOffset = new int[tableSize];
			speedTable = new int[tableSize];
			variant = new int[tableSize];
			for (int k = constants[0]; k < tableSize; k++) {
				posX[k] = GeometryMath.offset(constants[0], MathUtil.width);
				posY[k] = GeometryMath.offset(constants[0], constants[22]);
				// Starting position by index: even gives 0, otherwise a multiple of 3 gives 1,
				// otherwise 3; e.g. k = 4 gives 0, k = 9 gives 1, k = 7 gives 3.
				if (k % constants[4] == 0) {
					variant[k] = constants[0];
				} else if (k % constants[5] == 0) {
					variant[k] = constants[2];
				} else if (k % constants[6] == 0) {
					variant[k] = constants[4];
				} else {
					variant[k] = constants[5];
				}
				// Per-star counter start from offset(0, 10), so stars change cells on different
				// frames.
				speedTable[k] = GeometryMath.offset(constants[0], constants[8]);
			}
			// The stars twinkle through this sequence of frameImage's cells, each from its own
			// place in it.
			frameTable = new int[] {constants[0], constants[2], constants[4], constants[5], constants[4], constants[2]};
			return;

		case 8:
			// update lets the flier start only on a gameTick divisible by this value from
			// offset(100, 300).
			scrollSpeed = GeometryMath.offset(constants[10], constants[11]);
			if (tableFont == null) {
				tableFont = Assets.image(StringDecoder.decode("471709481B0D1B1F46050000"));
			}
			if (panelImage == null) {
				panelImage = Assets.image(StringDecoder.decode("471709480E0C000A595B1E090F"));
			}
			if (hudImage == null) {
				hudImage = Assets.image(StringDecoder.decode("471709480E0C000A5A5B1E090F"));
			}
			// The flier is drawn as bannerImage with leftImage or rightImage.
			bannerImage = tableFont;
			leftImage = panelImage;
			rightImage = hudImage;
			active = constants[0] != 0;

			// reset runs only after active is set, so it sees the flag already in that state.
			reset();
			return;

		case 9:
			if (iconImage == null) {
				iconImage = Assets.image(StringDecoder.decode("471709480B0D130245011C0806545C1F0612"));
			}
			if (fontImage == null) {
				fontImage = Assets.image(StringDecoder.decode("471709480B0D130245011C0806575C1F0612"));
			}
			// The sky draws them as imageMain and imageAlt.
			imageMain = iconImage;
			imageAlt = fontImage;
			// 20 items; each speed from abs(offset(1, 3)) is stored both in radii (its kind) and
			// sizes (its step), so a speed of 1 picks imageAlt.
			cellCount = constants[23];
			posX = new int[cellCount];
			posY = new int[cellCount];
			radii = new int[cellCount];
			sizes = new int[cellCount];
			for (int k = constants[0]; k < cellCount; k++) {
				posX[k] = GeometryMath.abs(GeometryMath.offset(constants[0], MathUtil.width));
				posY[k] = GeometryMath.abs(GeometryMath.offset(constants[8], constants[24]));
				radii[k] = GeometryMath.abs(GeometryMath.offset(constants[2], constants[5]));
				sizes[k] = radii[k];
			}
			return;

		case 10: {
			// 30 items across the screen width, shifted by Camera.offsetX.
			cellCount = constants[25];
			posX = new int[cellCount];
			posY = new int[cellCount];
			radii = new int[cellCount];
			sizes = new int[cellCount];
			int placed = constants[0];
			for (int k = constants[0]; k < cellCount; k++) {
				posX[k] = GeometryMath.abs(GeometryMath.offset(constants[0], MathUtil.width)) + Camera.offsetX;
				// Split example for 30 items: k = 14 makes placed 15, not above 15, so it takes
				// the upper band; k = 15 makes placed 16 and takes the lower band.
				placed++;
				// the second half of the items uses the other row range and radius
				if (placed > cellCount / constants[4]) {
					posY[k] = GeometryMath.abs(GeometryMath.offset(constants[23], constants[26]));
					radii[k] = constants[8];
				} else {
					posY[k] = GeometryMath.abs(GeometryMath.offset(constants[0], constants[23]));
					radii[k] = constants[15];
				}
				// Step from radius: 7 / 2 - 2 = 1 for the first band and 10 / 2 - 2 = 3 for the
				// second, so the lower band moves three times as fast.
				sizes[k] = radii[k] / constants[4] - constants[4];
			}
			return;
		}

		case 13:
			// Type 13 sets up only when abs(offset(0, 2)) is 0; otherwise layerCount and the layer
			// places keep their earlier values.
			if (GeometryMath.abs(GeometryMath.offset(constants[0], constants[4])) == 0) {
				if (GeometryMath.abs(GeometryMath.offset(constants[0], constants[4])) == 0) {
					layersInFront = constants[2] != 0;
				} else {
					layersInFront = constants[0] != 0;
				}
				// Layer count from abs(offset(2, 5)).
				layerCount = GeometryMath.abs(GeometryMath.offset(constants[4], constants[7]));
				// The layers start spread over the view, each a band lower than the one before.
				MathUtil.tileX = new int[layerCount];
				MathUtil.tileY = new int[layerCount];
				for (int i = constants[0]; i < layerCount; i++) {
					// Example: 4 layers on a 240-wide screen start at Camera.x plus 0, 60, 120 and
					// 180, at y 50, 100, 150 and 200.
					MathUtil.tileX[i] = Camera.x + i * MathUtil.width / layerCount;
					MathUtil.tileY[i] = (i + constants[2]) * constants[22];
				}
				updateImages();
				return;
			}
			break;

		case 14:
			if (GeometryMath.abs(GeometryMath.offset(constants[0], constants[4])) == 0) {
				// updateImages is called only in the same branch that sets overlayEnabled.
				overlayEnabled = constants[2] != 0;
				updateImages();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sky paint in screen coordinates: the translation is cleared before each entry and stays
	 * cleared after return. Stars draw a 16 by 16 cell at source y 16 * frame, e.g. frame 2 reads
	 * y 32.
	 */
	public static void draw(GameGraphics actor) {
		for (int i = consts[0]; i < entities.size(); i++) {
			BackgroundEffect entity = (BackgroundEffect)entities.elementAt(i);
			GameGraphics actor2 = actor;
			BackgroundEffect entity3 = entity;
			actor.translate(-actor.getTranslateX(), -actor.getTranslateY());
			if (entity3.type == consts[6]) {
				for (int i1 = consts[0]; i1 < entity3.frameCount; i1++) {
					actor2.drawRegion(frameImage, consts[0], consts[19] * entity3.offsets[i1], consts[19], consts[19], consts[0], entity3.frameX[i1], entity3.frameY[i1], consts[0]);
				}
			}
			// Type 9 sets white, then draws imageAlt for items of kind 1 and imageMain for the
			// others; kinds is the static table indexed by item.
			if (entity3.type == consts[34]) {
				actor2.setColor(consts[35]);
				for (int i1 = consts[0]; i1 < entity3.partCount; i1++) {
					actor2.drawImage((kinds[i1] == consts[2] ? imageAlt : imageMain), entity3.frameX[i1], entity3.frameY[i1], consts[5]);
				}
			}
		}
	}

	private static void paintEffect(GameGraphics actor) {
		// The layers' image and count, by the names this paint gives them.
		Image imageBack = mainImage;
		int tileCount = layerCount;
		// Draws nothing at level 1, in low detail or with no layers, and returns early when
		// updateImages has released mainImage.
		if (effectLevel != consts[2] && !MathUtil.lowDetail && tileCount != 0) {
			if (imageBack == null) {
				return;
			}
			for (int i = consts[0]; i < tileCount; i++) {
				actor.drawImage(imageBack, (float)MathUtil.tileX[i], (float)MathUtil.tileY[i], consts[5]);
			}
		}
	}

	/**
	 * Skips only when lowDetail and effectLevel 1 both hold; otherwise it builds the effect, which
	 * loads its images, and registers it.
	 */
	public static void create(int type) {
		if (!MathUtil.lowDetail || effectLevel != consts[2]) {
			BackgroundEffect entity = new BackgroundEffect(type);
			entities.addElement(entity);
		}
	}

	/**
	 * Registers a type-10 cloud set with colour x and a y shift, without create's graphics check.
	 */
	public static void add(int x, int y) {
		BackgroundEffect entity;
		(entity = new BackgroundEffect(consts[8])).frameId = x;
		entity.originOffset = y;
		entities.addElement(entity);
	}

	/**
	 * Updates all registered entries according to their animation type.
	 * Iterates through the registry and applies type-specific state machines.
	 * Each type has different timing logic and behavior patterns.
	 */
	public static void update() {
		// Each entry's switch sits in its own try, so an exception ends only that entry's update
		// for this frame.
		for (int index = cfg[0]; index < entries.size(); index++) {
			BackgroundEffect entry = (BackgroundEffect)entries.elementAt(index);
			try {
				switch (entry.type) {
					case 0:
					case 12:
						for (int i = cfg[0]; i < entry.frameCount; i++) {
							// Only indexes that are not multiples of 3 can land, and type 12 fails
							// the type != 12 test, so its drops never splash.
							if (i % cfg[5] != 0 && entry.type != cfg[1] && TileMap.tileTypeAt(entry.phases[i], entry.posY[i], cfg[4])) {
								entry.toggled[i] = cfg[2] != 0;
							}
							// Indexes that are multiples of 3 never land; once below the view they
							// respawn at x offset(-10, width + 300) + Camera.x and y offset(-100,
							// 0) + Camera.y, above the view.
							if (i % cfg[5] == 0 && entry.posY[i] > MathUtil.height + Camera.y) {
								entry.phases[i] = GeometryMath.offset(cfg[9], MathUtil.width + cfg[11]) + Camera.x;
								entry.posY[i] = GeometryMath.offset(cfg[37], cfg[0]) + Camera.y;
							}
							if (!entry.toggled[i]) {
								entry.posY[i] += entry.speeds[i];
								entry.phases[i] += entry.accelerations[i];
							}
							// Splash: every third update the tick passes 2 and the frame advances;
							// once the frame exceeds 1 the drop unlands and respawns. Example:
							// frame 1 plus three ticks gives 2, so it respawns.
							if (entry.toggled[i]) {
								entry.frameTick[i] += cfg[2];
								if (entry.frameTick[i] > cfg[4]) {
									entry.frameValue[i] += cfg[2];
									entry.frameTick[i] = cfg[0];
									if (entry.frameValue[i] > cfg[2]) {
										entry.frameValue[i] = cfg[0];
										entry.toggled[i] = cfg[0] != 0;
										entry.phases[i] = GeometryMath.offset(cfg[9], MathUtil.width + cfg[11]) + Camera.x;
										entry.posY[i] = GeometryMath.offset(cfg[37], cfg[0]) + Camera.y;
									}
								}
							}
						}
						break;
					case 1:
					case 2:
					case 5:
					case 6:
					case 7:
					case 11:
					case 15:
						for (int i = cfg[0]; i < entry.frameCount; i++) {
							// On tileSet 15 the ground test looks 10 pixels below the item.
							if (i % cfg[5] != 0 && TileMap.tileTypeAt(entry.phases[i], entry.posY[i] + (TileMap.tileSet == cfg[17] ? cfg[8] : cfg[0]), cfg[4])) {
								entry.toggled[i] = cfg[2] != 0;
							}
							// Multiples of 3 respawn once below the map bottom, at x offset(-10,
							// pixelWidth + 50) and y offset(-50, 0).
							if (i % cfg[5] == 0 && entry.posY[i] > TileMap.pixelHeight) {
								entry.phases[i] = GeometryMath.offset(cfg[9], TileMap.pixelWidth + cfg[22]);
								entry.posY[i] = GeometryMath.offset(cfg[28], cfg[0]);
							}
							if (entry.toggled[i]) {
								entry.frameTick[i] += cfg[2];
								// A landed item rests until its tick reaches exactly 100, then
								// respawns and falls again.
								if (entry.frameTick[i] == cfg[10]) {
									entry.frameTick[i] = cfg[0];
									entry.phases[i] = GeometryMath.offset(cfg[9], TileMap.pixelWidth + cfg[22]);
									entry.posY[i] = GeometryMath.offset(cfg[28], cfg[0]);
									entry.toggled[i] = cfg[0] != 0;
								}
							} else {
								for (int j = cfg[0]; j < GameScreen.players.size(); j++) {
									Player actor;
									// A player within 80 pixels on both axes pushes the item 10
									// pixels away horizontally; each nearby player pushes once.
									if ((actor = (Player)GameScreen.players.elementAt(j)) != null && entry.phases[i] < actor.x + cfg[24] && entry.phases[i] > actor.x - cfg[24] && entry.posY[i] < actor.y + cfg[24] && entry.posY[i] > actor.y - cfg[24]) {
										entry.phases[i] += entry.phases[i] < actor.x ? cfg[9] : cfg[8];
									}
								}
								entry.posY[i] += entry.speeds[i];
								entry.phases[i] += entry.accelerations[i];
								entry.frameTick[i] += cfg[2];
								// The frame advances when the tick passes 2 (type 2: 4), i.e.
								// every third or fifth update, and cycles 0 to 3; types 11 and 15
								// keep their first frame.
								if (entry.frameTick[i] > (entry.type != cfg[4] ? cfg[4] : cfg[6])) {
									if (entry.type != cfg[16] && entry.type != cfg[17]) {
										entry.frameValue[i] += cfg[2];
									}
									entry.frameTick[i] = cfg[0];
									if (entry.frameValue[i] > cfg[5]) {
										entry.frameValue[i] = cfg[0];
									}
								}
							}
						}
						break;
					case 4:
						// Each star steps its frameTable position every 11 updates (tick above
						// 10), wrapping after 5, and takes that cell; e.g. position 3 gives cell 3
						// and then position 4 gives cell 2.
						for (int i = cfg[0]; i < entry.frameCount; i++) {
							entry.frameTick[i] += cfg[2];
							if (entry.frameTick[i] > cfg[8]) {
								entry.frameIndex[i] += cfg[2];
								entry.frameTick[i] = cfg[0];
								if (entry.frameIndex[i] > cfg[7]) {
									entry.frameIndex[i] = cfg[0];
								}
								entry.frameValue[i] = entry.frameTable[entry.frameIndex[i]];
							}
						}
						break;
					case 8:
						// counter flips between 0 and 1 every three updates and picks the flier's
						// animation cell in drawEntries.
						entry.timer += cfg[2];
						if (entry.timer == cfg[5]) {
							entry.timer = cfg[0];
							entry.counter += cfg[2];
							if (entry.counter > cfg[2]) {
								entry.counter = cfg[0];
							}
						}
						// Example: with scrollSpeed 150 the flier may start on gameTick 150, 300
						// and so on; reset clears active again.
						if (MathUtil.gameTick % entry.scrollSpeed == 0) {
							entry.active = cfg[2] != 0;
						}
						if (entry.active) {
							if (entry.state == cfg[2]) {
								entry.x += entry.step;
								// Going 50 pixels past the far edge, or below -50 on the near one,
								// calls reset for a new pass.
								if (entry.x > TileMap.pixelWidth + cfg[22]) {
									entry.reset();
								}
							} else if (entry.state == cfg[4]) {
								entry.x -= entry.step;
								if (entry.x < cfg[28]) {
									entry.reset();
								}
							} else if (entry.state == cfg[5]) {
								entry.y += entry.step;
								if (entry.y > TileMap.pixelHeight + cfg[22]) {
									entry.reset();
								}
							} else if (entry.state == cfg[6]) {
								entry.y -= entry.step;
								if (entry.y < cfg[28]) {
									entry.reset();
								}
							}
						}
						break;
					case 9:
						for (int i = cfg[0]; i < entry.slotCount; i++) {
							// Type 9 moves left by its step; below -step it takes a new step from
							// abs(offset(1, 3)), stored in the static driftSpeeds (its kind too),
							// and re-enters at width + step.
							entry.phases[i] -= entry.accelerations[i];
							if (entry.phases[i] < -entry.accelerations[i]) {
								driftSpeeds[i] = GeometryMath.abs(GeometryMath.offset(cfg[2], cfg[5]));
								entry.accelerations[i] = driftSpeeds[i];
								entry.phases[i] = MathUtil.width + entry.accelerations[i];
							}
						}
						break;
					case 10:
						for (int i = cfg[0]; i < entry.slotCount; i++) {
							entry.phases[i] -= entry.accelerations[i];
							// Type 10 wraps relative to Camera.x: with Camera.x 100 and step 3, an
							// item below 97 jumps to width + 103.
							if (entry.phases[i] < -entry.accelerations[i] + Camera.x) {
								entry.phases[i] = MathUtil.width + entry.accelerations[i] + Camera.x;
							}
						}
						break;
					case 13:
						// Layer i moves i + 1 pixels left per update; layer places are static, so
						// each type-13 entry moves them again.
						if (effectLevel != cfg[2] && !MathUtil.lowDetail && layerCount > 0) {
							// Re-entry edge: the map's right edge when the map is no wider than
							// the camera, else the view's right edge; layers re-enter 100 pixels
							// past it.
							int wrapX = TileMap.pixelWidth <= Camera.width ? TileMap.pixelWidth : Camera.x + MathUtil.width;
							for (int i = cfg[0]; i < layerCount; i++) {
								int speedMod = i + cfg[2];
								MathUtil.tileX[i] -= speedMod;
								if (MathUtil.tileX[i] < -wrapLimit) {
									MathUtil.tileX[i] = wrapX + cfg[10];
								}
							}
						}
						break;
					case 14:
						// delay is decremented only when every earlier condition holds; with
						// imageState 287 it counts 0, -1, ..., -288, then returns to 0.
						if (effectLevel != cfg[2] && !MathUtil.lowDetail && overlayEnabled && (delay -= cfg[2]) < -imageState) {
							delay = cfg[0];
						}
						break;
					default:
						break;
				}
			} catch (Exception error) {}
		}
	}

	// loads or releases the cached images depending on the current display state
	private static void updateImages() {
		// While the screen is suspended nothing is loaded or released.
		if (GameScreen.current.suspended) {
			return;
		}
		// Level 1 releases both images, matching update and paintEffect, which skip the layers at
		// that level.
		if (effectLevel
				== constants[2]) {
			mainImage = null;
			overlayImage = null;
			return;
		}
		if (MathUtil.lowMemory) {
			mainImage = null;
			overlayImage = null;
			return;
		}
		// mainImage is loaded once and wrapLimit taken from its width; with no layers it is
		// released.
		if (layerCount
				> 0) {
			if (mainImage == null) {
				wrapLimit = (mainImage = Assets.image(StringDecoder.decode("471709480E0A155E46050000")))
						.getWidth();
			}
		} else {
			mainImage = null;
		}
		if (!overlayEnabled) {
			overlayImage = null;
			return;
		}
		if (overlayImage == null) {
			overlayImage = Assets.image(StringDecoder.decode("471709480E0A155F46050000"));
		}
		// The strip limit is set only on the path where the overlay is enabled.
		imageState = constants[27];
	}

	// draws the points of every matching instance, then the effect image over the first half of them
	public static void drawSprites(GameGraphics sprites) {
		// Type 10 only (constants[8] is 10); with 30 points, items 0 to 14 (the upper band) use
		// frameImageA and 15 to 29 frameImageB.
		for (int i = constants[0]; i
				< instances.size(); i++) {
			BackgroundEffect sprite = (BackgroundEffect) instances.elementAt(i);
			GameGraphics g = sprites;
			BackgroundEffect spriteRef = sprite;
			if (sprite.type
					== constants[8]) {
				sprites.setColor(spriteRef.frameId);
				for (int i1 = constants[0]; i1
						< spriteRef.pointCount; i1++) {
					g.drawImage(i1
							< spriteRef.pointCount
							/ constants[4] ? frameImageA : frameImageB,
							spriteRef.xs[i1],
							spriteRef.ys[i1]
							+ spriteRef.originOffset, constants[0]);
				}
				// effectImage is fetched from the tile cache the first time effectIndex is set and
				// it is cached, and kept after that.
				if (effectIndex != 0 && effectImage == null) {
					effectImage = tileImage(effectIndex);
				}
				if (effectImage != null) {
					for (int i1 = constants[0]; i1
							< spriteRef.pointCount
							/ constants[4]; i1++) {
						g.drawImage(effectImage,
								spriteRef.xs[i1],
								spriteRef.ys[i1]
								+ spriteRef.originOffset, constants[0]);
					}
				}
			}
		}
	}

	public static void drawFrames(GameGraphics sprite) {
		for (int i = constants[0]; i < activeSprites.size(); i++) {
			BackgroundEffect item = (BackgroundEffect) activeSprites
					.elementAt(i);
			GameGraphics target = sprite;
			BackgroundEffect source = item;
			switch (item.type) {
			case 0:
				// Type 0 only; its column-2 items are left to render, and visibility is tested
				// against the camera offsets and screen size.
				sprite.setColor(constants[36]);
				// Only points inside the visible camera area are drawn
				for (int i1 = constants[0]; i1 < source.count; i1++) {
					if ((source.flags[i1] != constants[4]) && (source.posX[i1] >= Camera.offsetX)
							&& (source.posX[i1] <= MathUtil.screenWidth + Camera.offsetX)
							&& (source.posY[i1] >= Camera.offsetY)
							&& (source.posY[i1] <= MathUtil.screenHeight + Camera.offsetY)) {
						target.drawImage(atlas,
								source.posX[i1],
								source.posY[i1],
								constants[0]);
					}
				}
				break;
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 11:
			case 15:
				// Type 15 refreshes the static frame from the tile cache on each paint; while
				// neither exists it draws nothing.
				if (item.type == constants[17])
				{
					if (tileImage(constants[18]) != null)
					{
						frame = tileImage(constants[18]);
					}
					if (frame == null)
					{
						break;
					}
				}
				Image currentFrame = frame;
				int cellSize = mode;
				GameGraphics dest = sprite;

				try {
					for (int i1 = constants[0]; i1 < source.count; i1++) {
						// Every (constants[5])-th point is skipped; the frame row is chosen by the point's offset
						if ((i1 % constants[5] != 0)
								&& (source.posX[i1] >= Camera.offsetX)
								&& (source.posX[i1] <= MathUtil.screenWidth + Camera.offsetX)
								&& (source.posY[i1] >= Camera.offsetY)
								&& (source.posY[i1] <= MathUtil.screenHeight + Camera.offsetY)
								&& (currentFrame != null)) {
							// Source row is mode * frame at the image's full width; e.g. mode 18
							// and frame 2 read from y 36.
							dest.drawRegion(
									currentFrame, constants[0], cellSize * source.offsets[i1], currentFrame.getWidth(), cellSize,
									constants[0],
									source.posX[i1],
									source.posY[i1],
									constants[0]);
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

	public static void render(GameGraphics target) {
		for (int index = constants[0]; index < layers.size(); index++) {
			BackgroundEffect layer = (BackgroundEffect) layers.elementAt(index);
			GameGraphics canvas = target;
			BackgroundEffect current = layer;
			try {
				switch (current.type) {
					case 0:
					case 12: {
							int k = constants[0];
							while (k < current.tileCount) {
								// only tiles inside the visible camera area are drawn
								if (current.tileIds[k] == constants[4] && current.tileX[k] >= Camera.x && current.tileX[k] <= MathUtil.screenWidth + Camera.x && current.tileY[k] >= Camera.y && current.tileY[k] <= MathUtil.screenHeight + Camera.y) {
									if (current.flipped[k]) {
										canvas.drawRegion(tileSheet, constants[0], constants[8] * current.scales[k], constants[33], constants[8], constants[0], current.tileX[k], current.tileY[k] - constants[8], constants[0]);
									} else {
										canvas.drawImage(bgImage, current.tileX[k], current.tileY[k], constants[0]);
									}
								}
								k++;
							}
							break;
						}
					case 1:
					case 2:
					case 5:
					case 6:
					case 7:
					case 11:
					case 15: {
							if (current.type == constants[17]) {
								if (tileImage(constants[18]) != null) {
									frame = tileImage(constants[18]);
								}

								if (frame == null) {
									break;
								}
							}

							Image frame = BackgroundEffect.frame;
							int tileSize = mode;

							try {
								for (int k = constants[0]; k < current.tileCount; k++) {
									// Multiples of 3 are the items that never land; they are drawn
									// here behind the tiles, the rest by drawFrames.
									if (k % constants[5] == 0 && current.tileX[k] >= Camera.x && current.tileX[k] <= MathUtil.screenWidth + Camera.x && current.tileY[k] >= Camera.y && current.tileY[k] <= MathUtil.screenHeight + Camera.y) {
										if (frame != null) {
											canvas.drawRegion(frame, constants[0], tileSize * current.scales[k], frame.getWidth(), tileSize, constants[0], current.tileX[k], current.tileY[k], constants[0]);
										}
									}
								}
							} catch (Exception e) {}
							break;
						}
					case 13:
						// The layers are drawn here unless they go in front of the players.
						if (!layersInFront) {
							paintEffect(canvas);
						}
						break;
				}
			} catch (Exception e) {}
		}
	}

	public static void drawEntries(
		GameGraphics g
	) {
		int index = numbers[0];

		while (index < entries.size()) {
			BackgroundEffect entry = (BackgroundEffect)entries.elementAt(index);
			switch (entry.type) {
				case 8:
					// The banner is drawn whole with the flier's transform, so it faces left when
					// flying left.
					g.drawRegion(
						bannerImage,
						numbers[0],
						numbers[0],
						bannerImage.getWidth(),
						bannerImage.getHeight(),
						entry.transform,
						entry.x,
						entry.y,
						numbers[5]
					);
					// The horizontal offset of the second layer depends on whether the sprite is mirrored
					if (entry.state != numbers[2] && entry.state != numbers[4]) {
						int offset = entry.transform == 0 ? numbers[16] : numbers[29];
						g.drawRegion(
							leftImage,
							numbers[0],
							entry.counter
								* numbers[13],
							numbers[30],
							numbers[13],
							entry.transform,
							entry.x + offset,
							entry.y
								+ numbers[31],
							numbers[5]
						);
					} else {
						int offset = entry.transform == 0 ? numbers[32] : numbers[20];
						g.drawRegion(
							rightImage,
							numbers[0],
							entry.counter
								<< numbers[5],
							numbers[23],
							numbers[30],
							entry.transform,
							entry.x + offset,
							entry.y
								+ numbers[7],
							numbers[5]
						);
					}
					break;
				case 13:
					// In front of the players, the layers are drawn once for each type-13 entry.
					if (layersInFront) {
						paintEffect(g);
					}
			}

			index++;
		}
	}

	/**
	 * Restarts type 14's count from 0.
	 */
	public static void resetCounter() {
		delay = numbers[0];
	}

	/**
	 * Returns true as soon as any entry is rain (type 0 or 12), false otherwise.
	 */
	public static boolean hasMatch() {
		int index = numbers[0];

		while (index < entries.size()) {
			BackgroundEffect entry = (BackgroundEffect)entries.elementAt(index);
			if (entry.type == 0 || entry.type == numbers[1]) {
				return numbers[2] != 0;
			}

			index++;
		}

		return numbers[0] != 0;
	}

	// The flier starts again off the map's edge that its new direction leaves from, at a new
	// speed, and waits for its turn (scrollSpeed frames) to fly; moving left it faces left.
	private void reset() {
		// Clearing active first makes the newly placed flier wait for the next allowed tick; e.g.
		// state 2 puts it at pixelWidth + 50, mirrored.
		active = consts[0] != 0;
		state = GeometryMath.offset(consts[2], consts[7]);
		step = GeometryMath.offset(consts[2], consts[6]);
		x = state == consts[2] ? consts[28] : state == consts[4] ? TileMap.pixelWidth + consts[22] : GeometryMath.offset(consts[0], TileMap.pixelWidth);
		y = state == consts[5] ? consts[28] : state == consts[6] ? TileMap.pixelHeight + consts[22] : GeometryMath.offset(consts[0], TileMap.pixelHeight);
		transform = state == consts[4] ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : consts[0];
	}

	// The image of that index in the tile cache (nro.SpriteCache), and its load (loadTile, which
	// asks the server for a missing one).
	private static Image tileImage(int index) {
		// Returns null while that cache slot is empty.
		return SpriteCache.tiles[index] != null ? SpriteCache.tiles[index].image : null;
	}

	/**
	 * Passes the request to SpriteCache; tileImage returns the image once the tile is cached.
	 */
	private static void loadTile(int index) {
		SpriteCache.loadTile(index);
	}

	// Table of integer constants used throughout the class
	private static void initConstants() {
		(consts = new int[38])[0] = 0;
		// Read by index everywhere, also as constants, cfg and numbers; e.g. index 2 holds 1, used
		// for every true flag and the level-1 tests.
		consts[1] = 12;
		consts[2] = 1;
		consts[3] = 6;
		consts[4] = 2;
		consts[5] = 3;
		consts[6] = 4;
		consts[7] = 5;
		consts[8] = 10;
		consts[9] = -10;
		consts[10] = 100;
		consts[11] = 300;
		consts[12] = -12;
		consts[13] = 18;
		consts[14] = 14;
		consts[15] = 7;
		consts[16] = 11;
		consts[17] = 15;
		consts[18] = 11120;
		consts[19] = 16;
		consts[20] = 25;
		consts[21] = -3;
		consts[22] = 50;
		consts[23] = 20;
		consts[24] = 80;
		consts[25] = 30;
		consts[26] = 60;
		consts[27] = 287;
		consts[28] = -50;
		consts[29] = -11;
		consts[30] = 8;
		consts[31] = 22;
		consts[32] = -25;
		consts[33] = 13;
		consts[34] = 9;
		consts[35] = 0xFFFFFF;
		consts[36] = 0xA3EBCB;
		consts[37] = -100;
	}
}

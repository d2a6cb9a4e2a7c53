package nro;

import javax.microedition.lcdui.Image;

import unnamed.GeometryMath;
import unnamed.MathUtil;

public final class GameScreen {

	private static Image spriteSheet;
	private static Image hudImage;
	private int[] variant;
	private static Image fontImage;
	private int[] column;
	private static Image panelImage;
	private int[] layerIndex;
	private boolean[] flagA;
	private static boolean debugFlag;
	private static Image iconImage;
	private static Image tableFont;
	private static Image menuImage;
	private static Image frameImage;
	private int[] layout;
	private boolean ready;
	private static int[] constants;
	private int[] rowOffset;
	private static Image bgImage;
	private int[] speedTable;
	private static Image bannerImage;
	private boolean[] flagB;
	private static int mode;

	// Loads the images and fills the per-item tables needed by the given state.
	private GameScreen(int state) {
		// The layout table is rebuilt for every instance whatever the state, before the switch
		// runs, so every state sees the same slot values.
		int[] slots = new int[constants[3]];
		slots[constants[0]] = constants[0];
		slots[constants[2]] = constants[2];
		slots[constants[4]] = constants[4];
		slots[constants[5]] = constants[2];
		slots[constants[6]] = constants[0];
		slots[constants[7]] = constants[0];
		layout = slots;

		currentState = state;
		switch (currentState) {
		case 0:
		case 12:
			// The screen images are static and loaded only while still null, so later instances of
			// these states reuse the first load.
			if (menuImage == null) {
				menuImage = Assets.image(Texts.lookup("4717094805101341181B09"));
			}
			if (bgImage == null) {
				bgImage = Assets.image(Texts.lookup("471709480510135E46050000"));
			}
			if (bannerImage == null) {
				bannerImage = Assets.image(Texts.lookup("471709480510135D46050000"));
			}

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
			// Every per-item array above has tableSize entries, so this loop fills each index of
			// each of them exactly once.
			for (int k = constants[0]; k < tableSize; k++) {

				posY[k] = GeometryMath.offset(constants[9], MathUtil.base + constants[10]) + Camera.offsetY;

				posX[k] = GeometryMath.offset(constants[9], MathUtil.step + constants[11]) + Camera.offsetX;

				speedTable[k] = GeometryMath.offset(constants[0], constants[2]);

				sizes[k] = constants[12];

				layerIndex[k] = constants[1];

				column[k] = GeometryMath.offset(constants[2], constants[5]);

				flagB[k] = constants[0] != 0;
				// flagB starts from constants[0] and is switched to constants[2] only when both
				// the column and the index test pass.
				if (column[k] == constants[4] && k % constants[4] == 0) {
					flagB[k] = constants[2] != 0;
				}
				flagA[k] = constants[0] != 0;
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

			// These tests compare the state against entries of constants, not against the case
			// labels. A state that matches none keeps the previous spriteSheet and mode.
			if (currentState == constants[2]) {
				// Unlike the other images, spriteSheet has no null check, so it is replaced on
				// every instance that matches one of these tests.
				spriteSheet = Assets.image(Texts.lookup("471709480404110E115B1E090F"));
				mode = constants[8];
			}
			if (currentState == constants[4]) {
				spriteSheet = Assets.image(Texts.lookup("471709480404110E114740170602"));
				mode = constants[13];
			}
			if (currentState == constants[7]) {
				spriteSheet = Assets.image(Texts.lookup("471709480404110E114640170602"));
				mode = constants[14];
			}
			if (currentState == constants[3]) {
				spriteSheet = Assets.image(Texts.lookup("471709480404110E114140170602"));
				mode = constants[14];
			}
			if (currentState == constants[15]) {
				spriteSheet = Assets.image(Texts.lookup("471709480404110E114040170602"));
				mode = constants[1];
			}
			if (currentState == constants[16]) {
				spriteSheet = Assets.image(Texts.lookup("471709481C100B0A1C5B1E090F"));
			}
			if (currentState == constants[17]) {
				// The cache entry is created only when absent, so repeated instances do not insert
				// it twice.
				if (AssetCache.entries[constants[18]] == null) {
					AssetCache.put(constants[18]);
				}
				mode = constants[19];
			}
			tableSize = GeometryMath.offset(constants[17], constants[20]);
			// This overrides the size computed just above, so this state always gets constants[10]
			// items.
			if (currentState == constants[16]) {
				tableSize = constants[10];
			}

			// This group does not reallocate column or flagB. Whatever arrays those fields already
			// held are kept.
			posX = new int[tableSize];
			posY = new int[tableSize];
			sizes = new int[tableSize];
			layerIndex = new int[tableSize];
			speedTable = new int[tableSize];
			rowOffset = new int[tableSize];
			flagA = new boolean[tableSize];
			for (int k = constants[0]; k < tableSize; k++) {
				posX[k] = GeometryMath.offset(constants[9], Viewport.width + constants[8]);
				posY[k] = GeometryMath.offset(constants[0], Viewport.height);
				rowOffset[k] = GeometryMath.offset(constants[0], constants[2]);
				speedTable[k] = GeometryMath.offset(constants[0], constants[2]);
				sizes[k] = GeometryMath.offset(constants[21], constants[5]);
				layerIndex[k] = GeometryMath.offset(constants[2], constants[6]);
				// The two overrides below replace the values set earlier in the same iteration, so
				// their order after the common assignments matters.
				if (currentState == constants[16]) {
					rowOffset[k] = GeometryMath.offset(constants[0], constants[4]);
					sizes[k] = GeometryMath.sq(GeometryMath.offset(constants[2], constants[5]));
					layerIndex[k] = GeometryMath.sq(GeometryMath.offset(constants[2], constants[5]));
				}
				if (currentState == constants[17]) {
					rowOffset[k] = GeometryMath.offset(constants[0], constants[4]);
					sizes[k] = GeometryMath.sq(GeometryMath.offset(constants[2], constants[5]));
					layerIndex[k] = GeometryMath.sq(GeometryMath.offset(constants[2], constants[5]));
				}
			}
			return;

		case 3:
			// This state only sets the flag. No images or per-item tables are touched.
			MathUtil.enabled = constants[2] != 0;
			return;

		case 4:
			tableSize = GeometryMath.offset(constants[7], constants[8]);
			if (frameImage == null) {
				frameImage = Assets.image(Texts.lookup("471709481B041D41181B09"));
			}

			posX = new int[tableSize];
			posY = new int[tableSize];
			rowOffset = new int[tableSize];
			speedTable = new int[tableSize];
			variant = new int[tableSize];
			for (int k = constants[0]; k < tableSize; k++) {
				posX[k] = GeometryMath.offset(constants[0], MathUtil.step);
				posY[k] = GeometryMath.offset(constants[0], constants[22]);
				// The modulo tests run in order, so an index matching the first divisor never
				// reaches the later branches.
				if (k % constants[4] == 0) {
					variant[k] = constants[0];
				} else if (k % constants[5] == 0) {
					variant[k] = constants[2];
				} else if (k % constants[6] == 0) {
					variant[k] = constants[4];
				} else {
					variant[k] = constants[5];
				}
				speedTable[k] = GeometryMath.offset(constants[0], constants[8]);
			}
			return;

		case 8:
			scrollSpeed = GeometryMath.offset(constants[10], constants[11]);
			if (tableFont == null) {
				tableFont = Assets.image(Texts.lookup("471709481B0D1B1F46050000"));
			}
			if (panelImage == null) {
				panelImage = Assets.image(Texts.lookup("471709480E0C000A595B1E090F"));
			}
			if (hudImage == null) {
				hudImage = Assets.image(Texts.lookup("471709480E0C000A5A5B1E090F"));
			}
			ready = constants[0] != 0;

			// loadLevel runs only after ready is set, so it sees the flag already in that state.
			loadLevel();
			return;

		case 9:
			if (iconImage == null) {
				iconImage = Assets.image(Texts.lookup("471709480B0D130245011C0806545C1F0612"));
			}
			if (fontImage == null) {
				fontImage = Assets.image(Texts.lookup("471709480B0D130245011C0806575C1F0612"));
			}
			cellCount = constants[23];
			posX = new int[cellCount];
			posY = new int[cellCount];
			radii = new int[cellCount];
			sizes = new int[cellCount];
			for (int k = constants[0]; k < cellCount; k++) {
				posX[k] = GeometryMath.sq(GeometryMath.offset(constants[0], MathUtil.step));
				posY[k] = GeometryMath.sq(GeometryMath.offset(constants[8], constants[24]));
				radii[k] = GeometryMath.sq(GeometryMath.offset(constants[2], constants[5]));
				// Each item's size starts equal to its radius.
				sizes[k] = radii[k];
			}
			return;

		case 10: {
			cellCount = constants[25];
			posX = new int[cellCount];
			posY = new int[cellCount];
			radii = new int[cellCount];
			sizes = new int[cellCount];
			int placed = constants[0];
			// placed counts the items handled so far, including the current one.
			for (int k = constants[0]; k < cellCount; k++) {
				posX[k] = GeometryMath.sq(GeometryMath.offset(constants[0], MathUtil.step)) + Camera.offsetX;
				placed++;
				// the second half of the items uses the other row range and radius
				if (placed > cellCount / constants[4]) {
					posY[k] = GeometryMath.sq(GeometryMath.offset(constants[23], constants[26]));
					radii[k] = constants[8];
				} else {
					posY[k] = GeometryMath.sq(GeometryMath.offset(constants[0], constants[23]));
					radii[k] = constants[15];
				}
				// Size is derived from the radius. For example, if the divisor were 2, a radius of
				// 10 would give 10 / 2 - 2 = 3.
				sizes[k] = radii[k] / constants[4] - constants[4];
			}
			return;
		}

		case 13:
			// When this test fails, the state falls through to the break and does no reset.
			if (GeometryMath.sq(GeometryMath.offset(constants[0], constants[4])) == 0) {
				if (GeometryMath.sq(GeometryMath.offset(constants[0], constants[4])) == 0) {
					// This branch depends on a second call with the same arguments, so it may
					// differ from the outer result.
					debugFlag = constants[2] != 0;
				} else {
					debugFlag = constants[0] != 0;
				}
				exitDelay = GeometryMath.sq(GeometryMath.offset(constants[4], constants[7]));
				resetGame();
				return;
			}
			break;

		case 14:
			if (GeometryMath.sq(GeometryMath.offset(constants[0], constants[4])) == 0) {
				// resetGame is called only in the same branch that sets the restart flag.
				restartRequested = constants[2] != 0;
				resetGame();
			}
			break;

		default:
			break;
		}
	}

}

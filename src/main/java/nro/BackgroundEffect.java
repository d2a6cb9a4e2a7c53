package nro;

import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class Entity {

	private static Image frameImage;
	private static Image imageBack;
	private static Image imageMain;
	private static Image imageAlt;
	private static int[] consts;

	private int[] offsets;

	private int x;
	private int y;


	public static void draw(Actor actor) {
		for (int i = consts[0]; i < entities.size(); i++) {
			Entity entity = (Entity)entities.elementAt(i);
			Actor actor2 = actor;
			Entity entity3 = entity;
			actor.move(-actor.getVelX(), -actor.getVelY());
			// State 4 draws the frameCount cells; state 9 below draws partCount images instead.
			if (entity3.state == consts[6]) {
				for (int i1 = consts[0]; i1 < entity3.frameCount; i1++) {
					// Source rows are 16 pixels tall, so offsets[i1] picks a 16x16 cell down the
					// sheet, e.g. offset 3 reads from y = 48.
					actor2.drawRegion(frameImage, consts[0], consts[19] * entity3.offsets[i1], consts[19], consts[19], consts[0], entity3.frameX[i1], entity3.frameY[i1], consts[0]);
				}
			}
			if (entity3.state == consts[34]) {
				actor2.setColor(consts[35]);
				for (int i1 = consts[0]; i1 < entity3.partCount; i1++) {
					// Kind 1 takes imageAlt, any other kind imageMain; anchor value 3 is used for
					// every image.
					actor2.drawImage((kinds[i1] == consts[2] ? imageAlt : imageMain), entity3.frameX[i1], entity3.frameY[i1], consts[5]);
				}
			}
		}
	}

	private static void drawTiles(Actor actor) {
		// Tiles draw only when Player.kind is not 1, MathUtil.ready is false and tileCount is
		// non-zero.
		if (Player.kind != consts[2] && !MathUtil.ready && tileCount != 0) {
			if (imageBack == null) {
				return;
			}
			for (int i = consts[0]; i < tileCount; i++) {
				actor.drawImage(imageBack, (float)MathUtil.tileX[i], (float)MathUtil.tileY[i], consts[5]);
			}
		}
	}

	public static void create(int type) {
		// An entity is skipped only when MathUtil.ready and low quality are both set.
		if (!MathUtil.ready || !Settings.lowQuality) {
			Entity entity = new Entity(type);
			entities.addElement(entity);
		}
	}

	public static void add(int x, int y) {
		Entity entity;
		(entity = new Entity(consts[8])).x = x;
		entity.y = y;
		entities.addElement(entity);
	}

	// Table of integer constants used throughout the class
	private static void initConstants() {
		(consts = new int[38])[0] = 0;
    	// Code reads these by index, so changing a slot changes every use of it.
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

package nro;

import game.Player;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * A boss: a character that, told by the server (act), sweeps a row of effects to a place and hits
 * the characters there (state 0), or rises and flies to each of them in turn and hits it (state 1,
 * then 3); it can carry a character under a follower effect (carry). Idle (-1), it is drawn and
 * walks as any character. Its frames come from two templates (102 and 103).
 */
public final class PathWalker extends Player {
	private int index = consts[9];
	private static int consts[];
	private int current;
	private int savedDirection;
	private Player carried;
	private static Output nbOutput;
	private int sweepFrames[];
	// -1 means idle; otherwise selects the frame table in frameTables
	private byte state;
	private int sweepOffset;
	private boolean sweeping;
	private int flightFrames[];
	private int targetIndex;
	private int frameTables[][];
	private int castFrames[];
	private int damages[];
	private Player[] targets;
	private int x;
	private Node node;
	private int y;
	private static Output output;

	private int riseFrames[];
	// Its place while it acts: the character's place (Player's x and y, which the place it goes
	// for hides here), taken over when it starts (act) and while it is idle, handed back each
	// frame it acts (update).
	private int posX;
	private int posY;


	static {
		init();
	}

	public PathWalker() {
		int a[] = new int[consts[10]];
		a[consts[9]] = consts[9];
		a[consts[3]] = consts[9];
		a[consts[2]] = consts[3];
		a[consts[7]] = consts[3];
		a[consts[11]] = consts[2];
		a[consts[12]] = consts[2];
		a[consts[13]] = consts[7];
		a[consts[14]] = consts[7];
		a[consts[15]] = consts[11];
		a[consts[16]] = consts[11];
		a[consts[17]] = consts[12];
		a[consts[5]] = consts[12];
		a[consts[18]] = consts[12];
		a[consts[19]] = consts[12];
		a[consts[20]] = consts[12];
		a[consts[8]] = consts[12];
		a[consts[21]] = consts[12];
		a[consts[22]] = consts[12];
		a[consts[23]] = consts[12];
		a[consts[6]] = consts[12];
		a[consts[1]] = consts[12];
		a[consts[24]] = consts[12];
		a[consts[25]] = consts[12];
		a[consts[26]] = consts[12];
		a[consts[27]] = consts[12];
		a[consts[28]] = consts[12];
		a[consts[29]] = consts[12];
		a[consts[30]] = consts[12];
		a[consts[31]] = consts[12];
		a[consts[32]] = consts[12];
		this.castFrames = a;
		int b[] = new int[consts[8]];
		b[consts[9]] = consts[9];
		b[consts[3]] = consts[9];
		b[consts[2]] = consts[13];
		b[consts[7]] = consts[13];
		b[consts[11]] = consts[14];
		b[consts[12]] = consts[14];
		b[consts[13]] = consts[15];
		b[consts[14]] = consts[15];
		b[consts[15]] = consts[16];
		b[consts[16]] = consts[16];
		b[consts[17]] = consts[16];
		b[consts[5]] = consts[16];
		b[consts[18]] = consts[16];
		b[consts[19]] = consts[17];
		b[consts[20]] = consts[17];
		this.riseFrames = b;
		int c[] = new int[consts[29]];
		c[consts[9]] = consts[9];
		c[consts[3]] = consts[9];
		c[consts[2]] = consts[3];
		c[consts[7]] = consts[3];
		c[consts[11]] = consts[2];
		c[consts[12]] = consts[2];
		c[consts[13]] = consts[7];
		c[consts[14]] = consts[7];
		c[consts[15]] = consts[11];
		c[consts[16]] = consts[11];
		c[consts[17]] = consts[12];
		c[consts[5]] = consts[12];
		c[consts[18]] = consts[13];
		c[consts[19]] = consts[13];
		c[consts[20]] = consts[14];
		c[consts[8]] = consts[14];
		c[consts[21]] = consts[15];
		c[consts[22]] = consts[15];
		c[consts[23]] = consts[16];
		c[consts[6]] = consts[16];
		c[consts[1]] = consts[17];
		c[consts[24]] = consts[17];
		c[consts[25]] = consts[5];
		c[consts[26]] = consts[5];
		c[consts[27]] = consts[18];
		c[consts[28]] = consts[18];
		this.sweepFrames = c;
		int d[] = new int[consts[15]];
		d[consts[9]] = consts[19];
		d[consts[3]] = consts[19];
		d[consts[2]] = consts[20];
		d[consts[7]] = consts[20];
		d[consts[11]] = consts[8];
		d[consts[12]] = consts[8];
		d[consts[13]] = consts[21];
		d[consts[14]] = consts[21];
		this.flightFrames = d;
		int e[][] = new int[consts[11]][];
		e[consts[9]] = this.castFrames;
		e[consts[3]] = this.riseFrames;
		e[consts[2]] = this.sweepFrames;
		e[consts[7]] = this.flightFrames;
		this.frameTables = e;
		this.state = (byte)consts[4];
		nbOutput = null;
		nbOutput = new Output();
		String s = new StringBuffer()
				.append(StringDecoder.decode("470D"))
				.append(FrameLoopCanvas.scale)
				.append(StringDecoder.decode("471008010D06060B09010F48"))
				.append(consts[33])
				.append(StringDecoder.decode("47110F1309"))
				.toString();
		try {
			nbOutput.loadFile(s);
			nbOutput.sprite = ResourceImageLoader.loadImage(StringDecoder.decode("471008010D06060B09010F485955404001180949180B15"));
		} catch (Exception e1) {
		}
		output = null;
		output = new Output();
		String s1 = new StringBuffer()
				.append(StringDecoder.decode("470D"))
				.append(FrameLoopCanvas.scale)
				.append(StringDecoder.decode("471008010D06060B09010F48"))
				.append(consts[34])
				.append(StringDecoder.decode("47110F1309"))
				.toString();
		try {
			output.loadFile(s1);
			output.sprite = ResourceImageLoader.loadImage(StringDecoder.decode("471008010D06060B09010F485955414001180949180B15"));
		} catch (Exception e2) {
		}
	}

	// Fills the constant table used throughout this class
	private static void init() {
		consts = new int[36];
		consts[0] = 105;
		consts[1] = 20;
		consts[2] = 2;
		consts[3] = 1;
		consts[4] = -1;
		consts[5] = 11;
		consts[6] = 19;
		consts[7] = 3;
		consts[8] = 15;
		consts[9] = 0113 & (0113 ^ 0xffffffff);
		consts[10] = 30;
		consts[11] = 4;
		consts[12] = 5;
		consts[13] = 6;
		consts[14] = 7;
		consts[15] = 8;
		consts[16] = 9;
		consts[17] = 10;
		consts[18] = 12;
		consts[19] = 13;
		consts[20] = 14;
		consts[21] = 16;
		consts[22] = 17;
		consts[23] = 18;
		consts[24] = 21;
		consts[25] = 22;
		consts[26] = 23;
		consts[27] = 24;
		consts[28] = 25;
		consts[29] = 26;
		consts[30] = 27;
		consts[31] = 28;
		consts[32] = 29;
		consts[33] = 0146;
		consts[34] = 0147;
		consts[35] = -30;
	}

	/**
	 * Moves index one step through the given frame table and loads its entry into current,
	 * wrapping back to the first entry after the last one. In state 1, reaching the last entry
	 * switches to state 3 and lifts posY by 15 instead of advancing.
	 */
	public final void advance(int frames[]) {
		if (this.state == consts[9]) {
			if (this.index == consts[5]) {
				this.sweeping = (consts[3] != 0);
				Effects.add(
						new Node(consts[6], this.posX, this.posY
								+ consts[1], consts[2], consts[3], consts[4]));
			}
			if (this.index < frames.length - consts[3])
				;
			else {
				// Reaching the end of the table moves on to state 2 instead of wrapping.
				this.state = (byte)consts[2];
				return;
			}
		}
		if (this.state == consts[3]
				&& this.index == frames.length - consts[3]) {
			this.state = (byte)consts[7];
			this.posY -= consts[8];
			return;
		}
		this.index += consts[3];
		if (this.index > frames.length - consts[3])
			this.index = consts[9];
		this.current = frames[this.index];
	}

	public final void paint(GameGraphics graphics) {
		// While idle (-1), drawing is left entirely to the base class.
		if (this.state == consts[4])
			super.paint(graphics);
		else {
			paintLabel(graphics);
			// The MathUtil.yOffset offset is applied before drawing and undone afterwards, so the two
			// calls must stay paired or later drawing stays shifted.
			graphics.translate(consts[9], MathUtil.yOffset);
			this.advance(this.frameTables[this.state]);
			// Which output draws the frame depends on the state.
			if (this.state != consts[9] && this.state != consts[3])
				output
						.drawFrame(
								graphics,
								this.current,
								this.posX,
								this.posY + this.offsetY,
								this.direction == consts[3] ? consts[9]
										: consts[3], consts[2]);
			else
				nbOutput
						.drawFrame(
								graphics,
								this.current,
								this.posX,
								this.posY + this.offsetY,
								this.direction == consts[3] ? consts[9]
										: consts[3], consts[2]);

			graphics.translate(consts[9], -MathUtil.yOffset);
		}
	}

	public final void act(byte state, short x, short y, Player targets[],
			int damages[]) {
		// The caller's state picks the frame table from frameTables, so it must be -1 or a valid index
		// into frameTables.
		this.state = state;
		this.x = x;
		this.y = y;
		this.posX = super.x;
		this.posY = super.y;
		// The old direction is kept so it can be restored when the sweep in update finishes.
		this.savedDirection = this.direction;
		// Faces 1 when the target x is to the right of posX, otherwise -1.
		this.direction = this.x > this.posX ? consts[3] : consts[4];
		this.targets = targets;
		this.damages = damages;
	}

	public final void update() {
		boolean acting = this.state != consts[4];
		if (this.carried != null) {
			// The node eases toward this boss by a quarter of the gap each update (a 40-pixel
			// gap closes by 10) and takes the carried character with it. Otherwise it turns toward
			// the carried character and moves a third of the gap toward it.
			if (this.node.cursor >= consts[10]) {
				this.node.x += (this.posX - this.node.x) / consts[11];
				this.node.y += (this.posY - this.node.y) / consts[11];
				this.carried.x = this.node.x;
				this.carried.y = this.node.y;
				this.carried.attached = (consts[3] != 0);
			} else {
				this.node.direction = this.node.x > this.carried.x ? consts[3]
						: consts[9];
				this.node.x += (this.carried.x - this.node.x) / consts[7];
				this.node.y += (this.carried.y - this.node.y) / consts[7];
			}
		}
		if (this.state == consts[4])
			super.update();
		else if (this.state == consts[9]) {
			if (this.sweeping) {
				if (MathUtil.gameTick % consts[2] == consts[9]) {
					// On every second tick the sweep offset grows by 30 toward x, or by -30 when x
					// lies to the left.
					this.sweepOffset += this.x > this.posX ? consts[10]
							: consts[35];
					Node node = new Node(consts[34], this.posX + this.sweepOffset,
							this.posY + consts[1], consts[2], consts[3],
							consts[4]);
					node.direction = this.x > this.posX ? consts[9] : consts[3];
					Effects.add(node);
					// The sweep ends once posX plus sweepOffset reaches or passes x in the facing
					// direction. It then returns to idle, restores the saved direction and hands
					// each target its matching entry in damages, so damages needs at least as many
					// entries as targets.
					if (this.direction == consts[3]
							&& this.posX + this.sweepOffset >= this.x
							|| this.direction == consts[4]
							&& this.posX + this.sweepOffset <= this.x) {
						this.sweeping = (consts[9] != 0);
						this.state = (byte)consts[4];
						this.sweepOffset = consts[9];
						this.index = consts[9];
						this.direction = this.savedDirection;
						for (int i = consts[9]; i < this.targets.length; i++)
							this.targets[i].process(this.damages[i],
									consts[9], (consts[9] != 0),
									(consts[9] != 0));
					}
				}
			}
		}
		if (this.state == consts[7]) {
			this.x = this.targets[this.targetIndex].x;
			this.y = this.targets[this.targetIndex].y;
			// Moves a third of the remaining gap each update toward the current target, so the
			// approach slows as it closes.
			this.posX += (this.x - this.posX) / consts[7];
			this.posY += (this.y - this.posY) / consts[7];
			if (MathUtil.gameTick % consts[12] == consts[9]) {
				Effects.add(new Node(consts[6], this.posX, this.posY, consts[2],
						consts[3], consts[4]));
			}
			// Within 20 pixels on both axes it snaps exactly onto the target, because a third of a
			// small gap rounds down to zero and would never close it.
			if (MathUtil.dist(this.posX - this.x) <= consts[1]
					&& MathUtil.dist(this.posY - this.y) <= consts[1]) {
				this.posX = this.x;
				this.posY = this.y;
				this.targets[this.targetIndex].process(this.damages[this.targetIndex],
						consts[9], (consts[9] != 0), (consts[9] != 0));
				this.targetIndex += consts[3];
				// After the last target is reached, the boss returns to idle and the target
				// index starts over.
				if (this.targetIndex == this.targets.length) {
					this.state = (byte)consts[4];
					this.targetIndex = consts[9];
				}
			}
		}
		if (acting) {
			super.x = this.posX;
			super.y = this.posY;
		} else {
			this.posX = super.x;
			this.posY = super.y;
		}
	}

	/**
	 * Creates the follower node just below this boss and registers it with Effects. The local
	 * player is checked first by id; any other id is looked up by Player.find.
	 */
	public final void carry(int id) {
		this.node = new Node(consts[0], this.posX, this.posY + consts[1],
				consts[2], consts[3], consts[4]);
		Effects.add(this.node);
		if (id == Player.local().id)
			this.carried = Player.local();
		else
			this.carried = Player.find(id);
	}
}

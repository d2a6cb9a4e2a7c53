package nro;

import game.Player;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * A boss: a character that, told by the server (reset), sweeps a row of effects to a place and hits
 * the characters there (state 0), or rises and flies to each of them in turn and hits it (state 1,
 * then 3); it can carry a character under a follower effect (build). Idle (-1), it is drawn and
 * walks as any character. Its frames come from two templates (102 and 103).
 */
public final class PathWalker extends Player {
	private int index = consts[9];
	private static int consts[];
	private int current;
	private int savedDirection;
	private Player walker;
	private static Output nbOutput;
	private int tableC[];
	// -1 means idle; otherwise selects the frame table in tables
	private byte state;
	private int counter;
	private boolean flag;
	private int tableD[];
	private int childIndex;
	private int tables[][];
	private int tableA[];
	private int values[];
	private Player[] children;
	private int x;
	private Node node;
	private int y;
	private static Output output;

	private int tableB[];
	// Its place while it acts: the character's place (Player's x and y, which the place it goes
	// for hides here), taken over when it starts (reset) and while it is idle, handed back each
	// frame it acts (update).
	private int maxX;
	private int maxY;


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
		this.tableA = a;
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
		this.tableB = b;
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
		this.tableC = c;
		int d[] = new int[consts[15]];
		d[consts[9]] = consts[19];
		d[consts[3]] = consts[19];
		d[consts[2]] = consts[20];
		d[consts[7]] = consts[20];
		d[consts[11]] = consts[8];
		d[consts[12]] = consts[8];
		d[consts[13]] = consts[21];
		d[consts[14]] = consts[21];
		this.tableD = d;
		int e[][] = new int[consts[11]][];
		e[consts[9]] = this.tableA;
		e[consts[3]] = this.tableB;
		e[consts[2]] = this.tableC;
		e[consts[7]] = this.tableD;
		this.tables = e;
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
	 * switches to state 3 and lifts maxY by 15 instead of advancing.
	 */
	public final void advance(int values[]) {
		if (this.state == consts[9]) {
			if (this.index == consts[5]) {
				this.flag = (consts[3] != 0);
				Effects.add(
						new Node(consts[6], this.maxX, this.maxY
								+ consts[1], consts[2], consts[3], consts[4]));
			}
			if (this.index < values.length - consts[3])
				;
			else {
				// Reaching the end of the table moves on to state 2 instead of wrapping.
				this.state = (byte)consts[2];
				return;
			}
		}
		if (this.state == consts[3]
				&& this.index == values.length - consts[3]) {
			this.state = (byte)consts[7];
			this.maxY -= consts[8];
			return;
		}
		this.index += consts[3];
		if (this.index > values.length - consts[3])
			this.index = consts[9];
		this.current = values[this.index];
	}

	public final void paint(GameGraphics token) {
		// While idle (-1), drawing is left entirely to the base class.
		if (this.state == consts[4])
			super.paint(token);
		else {
			paintLabel(token);
			// The MathUtil.yOffset offset is applied before drawing and undone afterwards, so the two
			// calls must stay paired or later drawing stays shifted.
			token.translate(consts[9], MathUtil.yOffset);
			this.advance(this.tables[this.state]);
			// Which output draws the frame depends on the state.
			if (this.state != consts[9] && this.state != consts[3])
				output
						.drawFrame(
								token,
								this.current,
								this.maxX,
								this.maxY + this.offsetY,
								this.direction == consts[3] ? consts[9]
										: consts[3], consts[2]);
			else
				nbOutput
						.drawFrame(
								token,
								this.current,
								this.maxX,
								this.maxY + this.offsetY,
								this.direction == consts[3] ? consts[9]
										: consts[3], consts[2]);

			token.translate(consts[9], -MathUtil.yOffset);
		}
	}

	public final void reset(byte state, short x, short y, Player children[],
			int values[]) {
		// The caller's state picks the frame table from tables, so it must be -1 or a valid index
		// into tables.
		this.state = state;
		this.x = x;
		this.y = y;
		this.maxX = super.x;
		this.maxY = super.y;
		// The old direction is kept so it can be restored when the sweep in update finishes.
		this.savedDirection = this.direction;
		// Faces 1 when the target x is to the right of maxX, otherwise -1.
		this.direction = this.x > this.maxX ? consts[3] : consts[4];
		this.children = children;
		this.values = values;
	}

	public final void update() {
		boolean acting = this.state != consts[4];
		if (this.walker != null) {
			// The node eases toward this walker by a quarter of the gap each update (a 40-pixel
			// gap closes by 10) and carries the followed walker with it. Otherwise it turns toward
			// the followed walker and moves a third of the gap toward it.
			if (this.node.cursor >= consts[10]) {
				Node n = this.node;
				n.x += (this.maxX - this.node.x) / consts[11];
				Node n2 = this.node;
				n2.y += (this.maxY - this.node.y) / consts[11];
				this.walker.x = this.node.x;
				this.walker.y = this.node.y;
				this.walker.attached = (consts[3] != 0);
			} else {
				this.node.direction = this.node.x > this.walker.x ? consts[3]
						: consts[9];
				Node n3 = this.node;
				n3.x += (this.walker.x - this.node.x) / consts[7];
				Node n4 = this.node;
				n4.y += (this.walker.y - this.node.y) / consts[7];
			}
		}
		if (this.state == consts[4])
			super.update();
		else if (this.state == consts[9]) {
			if (this.flag) {
				if (MathUtil.gameTick % consts[2] == consts[9]) {
					// On every second tick the sweep offset grows by 30 toward x, or by -30 when x
					// lies to the left.
					this.counter += this.x > this.maxX ? consts[10]
							: consts[35];
					Node node = new Node(consts[34], this.maxX + this.counter,
							this.maxY + consts[1], consts[2], consts[3],
							consts[4]);
					node.direction = this.x > this.maxX ? consts[9] : consts[3];
					Effects.add(node);
					// The sweep ends once maxX plus counter reaches or passes x in the facing
					// direction. It then returns to idle, restores the saved direction and hands
					// each child its matching entry in values, so values needs at least as many
					// entries as children.
					if (this.direction == consts[3]
							&& this.maxX + this.counter >= this.x
							|| this.direction == consts[4]
							&& this.maxX + this.counter <= this.x) {
						this.flag = (consts[9] != 0);
						this.state = (byte)consts[4];
						this.counter = consts[9];
						this.index = consts[9];
						this.direction = this.savedDirection;
						for (int i = consts[9]; i < this.children.length; i++)
							this.children[i].process(this.values[i],
									consts[9], (consts[9] != 0),
									(consts[9] != 0));
					}
				}
			}
		}
		if (this.state == consts[7]) {
			this.x = this.children[this.childIndex].x;
			this.y = this.children[this.childIndex].y;
			// Moves a third of the remaining gap each update toward the current child, so the
			// approach slows as it closes.
			this.maxX += (this.x - this.maxX) / consts[7];
			this.maxY += (this.y - this.maxY) / consts[7];
			if (MathUtil.gameTick % consts[12] == consts[9]) {
				Effects.add(new Node(consts[6], this.maxX, this.maxY, consts[2],
						consts[3], consts[4]));
			}
			// Within 20 pixels on both axes it snaps exactly onto the child, because a third of a
			// small gap rounds down to zero and would never close it.
			if (MathUtil.dist(this.maxX - this.x) <= consts[1]
					&& MathUtil.dist(this.maxY - this.y) <= consts[1]) {
				this.maxX = this.x;
				this.maxY = this.y;
				this.children[this.childIndex].process(this.values[this.childIndex],
						consts[9], (consts[9] != 0), (consts[9] != 0));
				this.childIndex += consts[3];
				// After the last child is reached, the walker returns to idle and the child
				// counter starts over.
				if (this.childIndex == this.children.length) {
					this.state = (byte)consts[4];
					this.childIndex = consts[9];
				}
			}
		}
		if (acting) {
			super.x = this.maxX;
			super.y = this.maxY;
		} else {
			this.maxX = super.x;
			this.maxY = super.y;
		}
	}

	/**
	 * Creates the follower node just below this walker and registers it with Effects. The main
	 * walker is checked first by id; any other id is looked up in World.
	 */
	public final void build(int id) {
		this.node = new Node(consts[0], this.maxX, this.maxY + consts[1],
				consts[2], consts[3], consts[4]);
		Effects.add(this.node);
		if (id == Player.local().id)
			this.walker = Player.local();
		else
			this.walker = Player.find(id);
	}
}

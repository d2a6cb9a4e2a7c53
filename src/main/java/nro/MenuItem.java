package nro;

import unnamed.StringDecoder;
import unnamed.LimitedVector;
import unnamed.MathUtil;

/**
 * An entry of the clan's message feed: a member's message (state 0: the sender, the first line,
 * how long ago), a request (state 1: what is asked, value of goal, since when) or a notice
 * (state 2). feed holds them, newest where placeItem puts it.
 */
public final class MenuItem implements IActionListener {
	public String[] parts;
	public String caption;
	public int itemId;
	public int value;
	public int extra;
	public int goal;
	public long epochStart;
	private int elapsed;
	public String[] labels;
	public byte mode;
	public int state;
	public byte kind;
	public static LimitedVector feed;
	private static int[] constants;

	// Replaces an item with the same id (in place or at the front), dropping finished items on the way;
	// new items go to the end or the front, and the list is trimmed from the end.
	public static void placeItem(MenuItem item, int where, boolean toFront) {
		// A finished item is one whose value has reached a nonzero goal; such items are dropped
		// while looking for a matching id.
		for (int idx = constants[0]; idx < feed.size(); idx++) {
			MenuItem other;
			if ((other = (MenuItem) feed.elementAt(idx)).itemId == item.itemId) {
				feed.removeElement(other);
				// A matching id keeps its slot unless toFront asks for index 0, so the list never
				// holds two items with one id.
				if (!toFront) {
					feed.insertElementAt(item, idx);
					return;
				}
				feed.insertElementAt(item, constants[0]);
				return;
			}
			if (other.goal != 0 && other.value == other.goal)
				// The next item moves into this index, so it is looked at next.
				feed.removeElementAt(idx--);
		}
		// A where of -1 appends at the end; any other value inserts at the front.
		if (where == constants[1])
			feed.addElement(item);
		else
			feed.insertElementAt(item, constants[0]);
		// Only one item is dropped per call, so the list stays at 20 or fewer as long as each call
		// adds at most one.
		if (feed.size() > constants[2]) {
			LimitedVector list = feed;
			list.removeElementAt(list.size() - constants[3]);
		}
	}

	public final void perform(int code, Object data) {
	}

	// Seconds passed since epochStart.
	public final void tickTimer() {
		// An epochStart of 0 means no timer, and elapsed keeps its last value; epochStart is in
		// seconds, matching the division by 1000.
		if (this.epochStart != 0L)
			this.elapsed = (int) (System.currentTimeMillis() / 1000L - this.epochStart);
	}

	public final void render(GameGraphics canvas, int x, int y) {
		GameFont style = GameFont.normal;
		// Modes 0, 1 and 2 pick the normal, selected and active styles; any other mode keeps the
		// default style.
		if (this.mode == 0L) {
			style = GameFont.normal;
		} else if (this.mode == constants[3]) {
			style = GameFont.border;
		} else if (this.mode == constants[4]) {
			style = GameFont.outlined;
		}
		// States 0, 1 and 2 each draw two lines, at y+1 and y+11, indented by 3 from x.
		if (this.state == 0L) {
			style.drawString(canvas, this.caption, x + constants[5], y + constants[3], constants[0]);
			if (this.kind == 0L) {
				GameFont.normal.drawString(canvas,
						new StringBuffer().append(this.parts[constants[0]])
								.append(this.parts.length > constants[3] ? StringDecoder.decode("465B40") : "")
								.toString(),
						x + constants[5], y + constants[6], constants[0]);
			} else {
				GameFont.border.drawString(canvas,
						new StringBuffer().append(this.parts[constants[0]])
								.append(this.parts.length > constants[3] ? StringDecoder.decode("465B40") : "")
								.toString(),
						x + constants[5], y + constants[6], constants[0]);
			}
			GameFont.normal.drawString(canvas,
					new StringBuffer().append(Clock.format(this.elapsed)).append(" ").append(Texts.suffix).toString(),
					x + MathUtil.width - constants[5], y + constants[3], constants[3]);
		}
		if (this.state == constants[3]) {
			style.drawString(canvas,
					new StringBuffer().append(this.caption).append(StringDecoder.decode("485D")).append(this.value)
							.append(StringDecoder.decode("47")).append(this.goal).append(StringDecoder.decode("41"))
							.toString(),
					x + constants[5], y + constants[3], constants[0]);
			GameFont.normal.drawString(canvas,
					new StringBuffer().append(Texts.prefix).append(" ").append(Clock.format(this.elapsed)).append(" ")
							.append(Texts.suffix).toString(),
					x + constants[5], y + constants[6], constants[0]);
		}
		if (this.state == constants[4]) {
			style.drawString(canvas, this.caption, x + constants[5], y + constants[3], constants[0]);
			GameFont.normal.drawString(canvas, Texts.tip, x + constants[5], y + constants[6], constants[0]);
		}
	}

	private static void initConstants() {
		constants = new int[7];
		constants[0] = 0;
		constants[1] = -1;
		constants[2] = 20;
		constants[3] = 1;
		constants[4] = 2;
		constants[5] = 3;
		constants[6] = 11;
	}

	static {
		// The constants must be filled before feed exists, since placeItem reads them.
		MenuItem.initConstants();
		MenuItem.feed = new LimitedVector(StringDecoder.decode("1E5523021B1613080D"));
	}
}

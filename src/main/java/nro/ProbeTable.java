package nro;
import unnamed.LimitedVector;

public final class ProbeTable {
	public static LimitedVector labels;
	private static LimitedVector entries;
	// constant table filled in elsewhere; flags[0] holds 0 and flags[4] a non-zero value
	private static int[] flags;
	// What drawProbe reads: the switch, the code of the probe drawn, its frame, place and anchor.
	public boolean enabled;
	public int selectedCode;
	public int frameIndex;
	public int offsetX;
	public int offsetY;
	public int transform;
	public int anchor;

	// Nothing fills the table or the lists: the two values the comment above gives, and empty
	// lists.
	static {
		flags = new int[5];
		flags[4] = 1;
		labels = new LimitedVector("");
		entries = new LimitedVector("");
	}
	/**
	 * Linear scan from the first slot; returns the first entry whose code matches, or null when
	 * none does or the table is empty.
	 */
	public static ProbeEntry findByCode(int i) {
		for ( int j=flags[0];j<entries.size();j++) {
			ProbeEntry entry;
			if ((entry=(ProbeEntry) entries.elementAt(j)).code==i)
				return entry;
		}
		return null;
	}
	public final void drawProbe(GameGraphics g,int x,int y) {
		// findByCode is called again for the draw, so a missing code makes this test throw before
		// drawing.
		if (enabled&&findByCode(selectedCode).sprite!=null)
			findByCode(selectedCode).sprite.drawFrame(frameIndex,offsetX+x,offsetY+y,transform,anchor,g);
	}
	private static boolean containsLabel(String name) {
		for (int i = flags[0]; i < labels.size(); i++) {
			String label = (String) labels.elementAt(i);
			// A null element in labels would throw here.
			if (label.equals(name))
				return flags[4] != 0;
		}
		return flags[0] != 0;
	}
}

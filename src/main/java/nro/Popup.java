package nro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameMidlet;
import game.GameScreen;
import unnamed.GameCanvasView;
import unnamed.GameInfo;
import unnamed.GeometryMath;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * A popup over the in-game screen: an NPC's words (ItemFactory.create), a message
 * (GameSession.createPopup), a page of a longer text, a link prompt or a list. It comes in its own
 * box, with the NPC's face, coloured lines, countdowns, a row of slots and its soft keys; its
 * input (owner) takes the keys while it shows, and its commands come to perform.
 */
public class Popup extends GameEntity implements IActionListener {

    private static long lastTick;
    public boolean scrollsText;
    private static long now;
    private int extra;
    private Image spriteImage;
    private int bottomRowCount;
    private static int[] cfg;
    public String[] lines;
    private int counter;
    // The popup showing (the last one made, until it closes), and the page popup whose next
    // page the center command brings.
    public static Popup active;
    public static Popup current;
    public static boolean soundOn;
    private static int busyCount;
    private String entries[];
    private static int constants[];
    // The page shown of entries, and the page's paging state.
    public int currentIndex;
    public Grid pager;
    public int margin;
    public String[] messages;
    public int topOffset;
    public int textScroll;
    public int scrollOffset;
    // The text's scroll view (null: the text does not scroll).
    public ScrollView scroll;
    // The row of slots: how many, how many filled, and from which one the highlight starts.
    public int totalSlots;
    public int filledSlots;
    public int highlightFrom;
    private int topRowCount;
    private int bottomFilled;
    // What the popup's close lets go of; a menu popup that waits behind a page popup, and what
    // it is for (nothing in the tree opens one yet).
    public GameCanvasView pendingCommand;
    public Object pendingData;
    private static Popup pendingMenu;
    private static Object pendingTarget;

    static {
        // cfg and constants are one array, loaded when the class loads, so paint and perform can
        // index it before any popup exists.
        cfg = GameSession.table();
        constants = cfg;
    }

    // Основная отрисовка
    public final void paint(GameGraphics canvas) {
        // Painting is skipped only when the menu and the chat are both open; if either one is
        // closed, the popup is drawn.
        if (!MathUtil.menu.showing
                || !GameController.getInstance().enabled) {
            MathUtil.resetClip(canvas);
            // The box and text top as this paint names them.
            int posX = this.x;
            int posY = this.y;
            int textTop = topOffset;
            Entity avatarSource = source;
            GameCanvasView focusTarget = view;
            int x = posX;
            int y = posY;
            int w = width
                    + cfg[5];
            int h = height;
            // The box is drawn only when its top-left lies at positive coordinates, unless
            // forceDraw is set.
            if (x > 0 && y > 0
                    || MathUtil.instance.forceDraw) {
                SpriteDrawer.drawFrame(x, y, w, h, canvas);
                if (avatarSource != null) {
                    int bobY;
                    // The icon bobs: it alternates between two vertical offsets depending on where
                    // the global tick falls in a cfg[9]-long cycle.
                    if (MathUtil.gameTick
                            % cfg[9] > cfg[5]) {
                        bobY = cfg[1];
                    } else {
                        bobY = cfg[3];
                    }
                    SpriteCache.drawTileClipped(canvas,
                            avatarSource.avatarId,
                            posX
                            + cfg[19],
                            posY
                            + bobY, cfg[1],
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                if (extra != 0) {
                    int bobY;
                    // This uses the same tick test as the avatar icon, so both icons bob in step.
                    if (MathUtil.gameTick
                            % cfg[9] > cfg[5]) {
                        bobY = cfg[1];
                    } else {
                        bobY = cfg[3];
                    }
                    SpriteCache.drawTileClipped(canvas,
                            extra,
                            posX
                            + w / cfg[5],
                            posY
                            + height
                            - cfg[14] + bobY, cfg[1],
                            Graphics.BOTTOM | Graphics.HCENTER);
                }
                // With a scroll view, the text is clipped to the box less cfg[20] at the bottom,
                // and moved up by the view's scrollY.
                if (scroll != null) {
                    canvas.setClip(x,
                            y, w, h - cfg[20]);
                    canvas.translate(cfg[1],
                            -scroll.scrollY);
                }
                // Without scrolling text these stay cfg[1] and are not used.
                int savedX = cfg[1];
                int savedY = cfg[1];
                // The current translation is saved before the text is clipped and scrolled, so it
                // can be restored once the lines are drawn.
                if (scrollsText) {
                    savedX = canvas.getTranslateX();
                    savedY = canvas.getTranslateY();
                    canvas.setClip(x,
                            y + cfg[3], w, h - cfg[21]);
                    canvas.translate(cfg[1],
                            -scrollOffset);
                }
                // colorCode holds the colour code of the last line that carried one. Lines without a
                // code prefix inherit it, so a code applies until another line changes it.
                int colorCode = cfg[22];
                for (int row = cfg[1]; row < lines.length; row++) {
                    // A line with this first marker draws a filled bar across the box at its row,
                    // in place of text.
                    if (lines[row]
                            .startsWith(StringDecoder.decode("4558"))) {
                        canvas.setColor(cfg[1]);
                        canvas.fillRect(x
                                + cfg[9],
                                posY
                                + textTop
                                + row * cfg[7] + cfg[23], w - cfg[6], cfg[3]);
                    } else {
                        GameFont font = GameFont.normal;
                        int kind = cfg[5];
                        String text = lines[row];
                        int code;
                        // A line with this marker carries a colour code, and maybe an alignment
                        // kind, ahead of its text.
                        if (lines[row]
                                .startsWith(StringDecoder.decode("14"))) {
                            String[] parts;
                            // A coded line is split on its prefix. Depending on the part count,
                            // the text and, optionally, the alignment kind are taken from later
                            // fields. A non-numeric code or kind makes parseInt throw and aborts
                            // the whole paint.
                            if ((parts = GeometryMath.split(lines[row],
                                    StringDecoder.decode("14"),
                                    cfg[1])).length == cfg[24]) {
                                text = parts[cfg[5]];
                            }
                            if (parts.length == cfg[25]) {
                                text = parts[cfg[24]];
                                kind = Integer.parseInt(parts[cfg[5]]);
                            }
                            // The parsed code is stored in colorCode so following uncoded lines keep
                            // this colour.
                            colorCode = code = Integer.parseInt(parts[cfg[3]]);
                        } else {
                            code = colorCode;
                        }
                        // Codes not listed here, including 6, keep GameFont.normal. Codes 8 and 9
                        // both map to gray.
                        switch (code) {
                            case -1:
                                font = GameFont.normal;
                                break;
                            case 0:
                                font = GameFont.black;
                                break;
                            case 1:
                                font = GameFont.green;
                                break;
                            case 2:
                                font = GameFont.yellow;
                                break;
                            case 3:
                                font = GameFont.red;
                                break;
                            case 4:
                                font = GameFont.blue;
                                break;
                            case 5:
                                font = GameFont.orange;
                                break;
                            case 7:
                                font = GameFont.purple;
                                break;
                            case 8:
                                font = GameFont.gray;
                                break;
                            case 9:
                                font = GameFont.gray;
                                break;
                            default:
                                break;
                        }
                        // A countdown line: the part after its marker splits on the second marker
                        // into the starting count (parts[cfg[3]]) and the text drawn after the
                        // number.
                        if (lines[row]
                                .startsWith(StringDecoder.decode("54"))) {
                            String[] parts = GeometryMath.split(GeometryMath.split(lines[row],
                                    StringDecoder.decode("54"),
                                    cfg[1])[cfg[3]],
                                    StringDecoder.decode("56"),
                                    cfg[3]);
                            // Обратный отсчёт: уменьшается раз в секунду
                            if (counter == 0) {
                                // A zero counter is reloaded from the line. It then drops by
                                // cfg[3] at most once per 1000 ms. lastTick and now are static, so
                                // every instance shares one clock, and two countdowns on screen
                                // can steal each other's ticks.
                                counter = Integer.parseInt(parts[cfg[3]]);
                            } else if ((now = Clock.now())
                                    - lastTick >= 1000L) {
                                lastTick = now;
                                counter -= cfg[3];
                            }
                            // This draws the number, a space, then the text: a counter of 5 and
                            // the text sec give "5 sec".
                            font.drawString(canvas,
                                    new StringBuffer().append(counter).append(" ").append(parts[cfg[5]]).toString(),
                                    posX
                                    + width
                                    / cfg[5],
                                    posY
                                    + textTop
                                    + row * cfg[7]
                                    - textScroll
                                    + cfg[7], kind);
                        } else {
                            // Only kinds cfg[5] and cfg[3] are drawn. A plain line with any other
                            // kind is skipped.
                            if (kind == cfg[5]) {
                                font.drawString(canvas,
                                        text,
                                        posX
                                        + width
                                        / cfg[5],
                                        posY
                                        + textTop
                                        + row * cfg[7]
                                        - textScroll
                                        + cfg[7], kind);
                            }
                            // This kind is anchored near the right edge, cfg[4] in from it,
                            // instead of the centre.
                            if (kind == cfg[3]) {
                                font.drawString(canvas,
                                        text,
                                        posX
                                        + width
                                        - cfg[4],
                                        posY
                                        + textTop
                                        + row * cfg[7]
                                        - textScroll
                                        + cfg[7], kind);
                            }
                        }
                    }
                }
                // The clip is reset and the saved translation is restored, so the slot row below
                // is not drawn in scrolled text coordinates.
                if (scrollsText) {
                    MathUtil.resetClip(canvas);
                    canvas.setTranslate(0, 0);
                    canvas.translate(savedX,
                            savedY);
                }
                // Слоты: если их много, рисуются в два ряда
                if (totalSlots > cfg[25]) {
                    topRowCount = (totalSlots
                            + cfg[3]) / cfg[5];
                    // The bottom row takes whatever the top row leaves.
                    bottomRowCount = totalSlots - topRowCount;
                    for (int row = cfg[1]; row
                            < topRowCount; row++) {
                        // Each row is centred on the box: it starts half its own width, count *
                        // cfg[6] / cfg[5], left of the midpoint, and steps cfg[6] per slot.
                        canvas.drawImage(Images.emptySlot,
                                x + w / cfg[5]
                                - topRowCount
                                * cfg[6] / cfg[5] + row * cfg[6]
                                + GameGraphics.imageOffset(Images.emptySlot),
                                y + h - cfg[21], cfg[24]);
                    }
                    for (int row = cfg[1]; row < bottomRowCount; row++) {
                        canvas.drawImage(Images.emptySlot,
                                x + w / cfg[5] - bottomRowCount * cfg[6] / cfg[5] + row * cfg[6]
                                + GameGraphics.imageOffset(Images.emptySlot),
                                y + h - cfg[26], cfg[24]);
                    }
                    if (filledSlots > 0) {
                        // spriteImage is reassigned here on every paint. Without this, a highlight
                        // set during an earlier frame would carry over to the next one.
                        spriteImage = Images.filledSlot;
                        // If the top row is fully covered, it is filled completely and the
                        // overflow goes to the bottom row. Otherwise, only part of the top row is
                        // filled.
                        if (filledSlots >= topRowCount) {
                            bottomFilled = filledSlots
                                    - topRowCount;
                            for (int row = cfg[1]; row
                                    < topRowCount; row++) {
                                canvas.drawImage(spriteImage,
                                        x + w / cfg[5]
                                        - topRowCount
                                        * cfg[6] / cfg[5] + row * cfg[6]
                                        + GameGraphics.imageOffset(spriteImage),
                                        y + h - cfg[21], cfg[24]);
                            }
                            for (int row = cfg[1]; row
                                    < bottomFilled; row++) {
                                // Once a slot index reaches highlightFrom, spriteImage stays on
                                // the highlight image for every later bottom-row slot in this
                                // loop.
                                if (row + topRowCount
                                        >= highlightFrom) {
                                    spriteImage = Images.highlightSlot;
                                }
                                canvas.drawImage(spriteImage,
                                        x + w / cfg[5] - bottomRowCount * cfg[6] / cfg[5] + row * cfg[6]
                                        + GameGraphics.imageOffset(spriteImage),
                                        y + h - cfg[26], cfg[24]);
                            }
                        } else {
                            for (int row = cfg[1]; row < filledSlots; row++) {
                                canvas.drawImage(spriteImage,
                                        x + w / cfg[5]
                                        - topRowCount
                                        * cfg[6] / cfg[5] + row * cfg[6]
                                        + GameGraphics.imageOffset(spriteImage),
                                        y + h - cfg[21], cfg[24]);
                            }
                        }
                    }
                } else {
                    // At cfg[25] slots or fewer, a single centred row is drawn. Filled slots are
                    // painted over the empty ones from the left.
                    for (int row = cfg[1]; row < totalSlots; row++) {
                        canvas.drawImage(Images.emptySlot,
                                x + w / cfg[5] - totalSlots * cfg[6] / cfg[5] + row * cfg[6]
                                + GameGraphics.imageOffset(Images.emptySlot),
                                y + h - cfg[27], cfg[24]);
                    }
                    if (filledSlots > 0) {
                        for (int row = cfg[1]; row < filledSlots; row++) {
                            canvas.drawImage(Images.filledSlot,
                                    x + w / cfg[5] - totalSlots * cfg[6] / cfg[5] + row * cfg[6]
                                    + GameGraphics.imageOffset(Images.filledSlot),
                                    y + h - cfg[27], cfg[24]);
                        }
                    }
                }
                // The translation is zeroed outright rather than undone step by step. This also
                // cancels the scroll translation applied above, so the overlays are drawn in
                // screen coordinates with a full-screen clip.
                canvas.translate(-canvas.getTranslateX(),
                        -canvas.getTranslateY());
                canvas.setClip(cfg[1],
                        cfg[1],
                        MathUtil.screenWidth,
                        MathUtil.screenHeight);
                // A list's rows and slider; the arrow that more pages follow.
                if (owner != null) {
                    owner.paint(canvas, this);
                }
                // The arrow shows only while a page follows. showPages sets entries and pager
                // together, so entries is present whenever pager is.
                if (pager != null && currentIndex + 1 < entries.length) {
                    pager.arrowX = posX + width - cfg[14];
                    pager.arrowY = posY + height - cfg[20];
                    pager.paint(canvas);
                }
                if (focusTarget
                        != null) {
                    SpriteDrawer.drawSoftKeys(canvas,
                            null,
                            focusTarget,
                            null);
                }
                // The overlay is painted with leftView and rightView. focusTarget is painted
                // separately above, so both overlays can appear in the same frame.
                if (leftView != null) {
                    SpriteDrawer.drawSoftKeys(canvas,
                            leftView, null, rightView);
                }
            }
        }
    }

	/**
	 * Handles the command ids dispatched to this handler; each id compares against an entry of the
	 * shared constants table, so the table must be loaded before any command arrives.
	 */
	public final void perform(int i, Object obj) {
		// This command opens GameInfo.statusText and then ends the app.
		if (i == constants[28]) {
			int onDesktop;
			// onDesktop is set when a system property's value contains a given text; it decides
			// only whether the platform request is made.
			if (System.getProperty(StringDecoder.decode("07064009090817")).indexOf(StringDecoder.decode("3F1C0003071201")) != constants[22]) {
				onDesktop = constants[3];
			} else {
				onDesktop = constants[1];
			}
			try {
				if (onDesktop != 0) {
					// A desktop browser (java.awt) is no part of a phone: nothing opens here.
				} else {
					GameMidlet.instance.platformRequest(GameInfo.statusText);
				}
			} catch (Exception exception) {
			}
			// The app is shut down whether or not opening the link succeeded, since any exception
			// is swallowed above.
			GameMidlet.instance.notifyDestroyed();
			GameMidlet.instance.exitGame();
		}
		// This is the prompt's OK (see prompt), and obj is the link the command carries.
		if (i == constants[29]) {
			try {
				GameMidlet.instance.platformRequest((String) obj);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// The app ends whether or not the request threw.
			GameMidlet.instance.notifyDestroyed();
			GameMidlet.instance.exitGame();
		}
		// This is the prompt's Cancel. It clears the pending command, the data and the active
		// popup, and sets the in-game screen's enabled flag and soundOn from the table.
		if (i == constants[30]) {
			pendingCommand = null;
			Popup.active = null;
			pendingData = null;
			GameScreen.getInstance().enabled = constants[3] != 0;
			Popup.soundOn = constants[1] != 0;
		}
		if (i == constants[31]) {
			// Past the busy check, current must be the page popup; showPages sets it, and a null
			// current throws NullPointerException.
			int j;
			// While anything is still marked busy, advancing is ignored so the dialog stays on its
			// current entry.
			if (busyCount > 0) {
				return;
			}
			// show the next entry, or close once the last one has been shown
			if ((j = current.currentIndex) + 1 >= current.entries.length) {
				Popup.active = null;
				current = null;
				GameScreen.getInstance().enabled = constants[3] != 0;
				Popup.soundOn = constants[1] != 0;
				// A pending menu takes priority: it is dismissed and the menu restore below is
				// skipped.
				if (pendingMenu != null) {
					dismiss(pendingMenu);
					pendingMenu = null;
					pendingTarget = null;
					return;
				}
				return;
			}
			// The next page is a new popup. entries, pager, owner and view are carried over so its
			// Next command and arrow keep working, and current moves to it.
			Popup next;
			(next = GameSession.createPopup(current.entries[j + 1], current.timer, current.source)).currentIndex = j + 1;
			next.entries = current.entries;
			next.pager = current.pager;
			next.owner = current.owner;
			next.view = current.view;
			current = next;
		}
	}

	// The in-game screen's frame: each popup on it (one may go, or bring another), then the
	// message that waits for no popup to show.
	public static void updateAll() {
		// The popups are copied out first, because an update may remove its own popup or add
		// another; walking the live vector could skip or repeat one.
		Object[] all = new Object[drawnEntities.size()];
		drawnEntities.copyInto(all);
		for (int i = 0; i < all.length; i++) {
			((Updatable) all[i]).update();
		}
		// The pending message waits until this frame's popups have updated.
		GameSession.showPending();
	}

	public static void paintAll(GameGraphics g) {
		// Every element of drawnEntities must be a Popup; anything else fails the cast.
		for (int i = 0; i < drawnEntities.size(); i++) {
			((Popup) drawnEntities.elementAt(i)).paint(g);
		}
	}

	// An NPC speaks: its words in a speech popup with the NPC's face, and the server's command
	// (caption and action) that closes it.
	public static Popup speak(Entity npc, String text, String caption, int action) {
		Popup p = ItemFactory.create(text, npc);
		p.owner = new ScrollView();
		// The closing command goes to the ScrollView with the server's action, not to this popup's
		// perform.
		p.owner.centerView = p.view = new GameCanvasView(caption, p.owner, action, null);
		return p;
	}

	// A link prompt: OK (left) opens the link and exits, Cancel (right) closes.
	public static Popup prompt(String text, String link) {
		Popup p = GameSession.createPopup(text, cfg[2], null);
		p.linkedObject = link;
		p.owner = new ScrollView();
		// OK carries the link as its data, and perform's constants[29] branch opens it.
		p.owner.secondaryView = p.leftView = new GameCanvasView(Text.ok, p, constants[29], link);
		p.owner.primaryView = p.rightView = new GameCanvasView(Text.cancel, p, constants[30], null);
		return p;
	}

	// A text of several pages: the first page, whose center command brings the next.
	public static Popup showPages(String[] pages) {
		Popup p = GameSession.createPopup(pages[0], cfg[2], null);
		p.entries = pages;
		p.pager = new Grid();
		p.pager.pageCount = pages.length;
		p.owner = new ScrollView();
		// Next sends constants[31] to this popup; current is set so that perform finds the page.
		p.owner.centerView = p.view = new GameCanvasView(Text.next, p, constants[31], null);
		current = p;
		return p;
	}

	// A list to choose from, under its title, with a slider up to max: fire sends the chosen row
	// and the slider's value with the list's action.
	public static Popup showList(String title, String[] rows, int max, int action) {
		Popup p = GameSession.createPopup(title, cfg[2], null);
		// Wide enough for its rows and the slider.
		p.width = Math.max(p.width, cfg[0]);
		for (int i = 0; i < rows.length; i++) {
			p.width = Math.max(p.width, GameFont.normal.getWidth(rows[i]) + cfg[6]);
		}
		ScrollView list = new ScrollView();
		// At most cfg[25] rows show at once, each cfg[7] high; more rows scroll.
		list.configure(rows.length, cfg[7], cfg[1], cfg[1], p.width - cfg[9], Math.min(rows.length, cfg[25]) * cfg[7]);
		list.selected = cfg[1];
		list.layer = new LayerDrawer();
		list.layer.lines = rows;
		list.selector = new ValueSelector();
		list.selector.maxValue = max;
		// OK sends the server's action to the list, not to this popup.
		list.centerView = p.view = new GameCanvasView(Text.ok, list, action, null);
		p.owner = list;
		// The box grows by the list's height plus cfg[6].
		p.height += list.scrollHeight + cfg[6];
		return p;
	}

	// A popup taken off the screen.
	private static void dismiss(Popup menu) {
		// A popup not on screen is left as it is, because Vector.removeElement only removes what
		// it finds.
		drawnEntities.removeElement(menu);
	}
}

/*
 * Draws the popup's text rows inside the box, with the painter shifted up by the scroll amount and
 * each row placed at row times cfg[7] below the content offset. A row that starts with a marker is
 * drawn as a filled bar instead of text. Other rows may carry a font index, an alignment and their
 * text as separated parts. A font index is carried forward to the following unprefixed rows. A
 * countdown row keeps its number in instance state and uses a clock shared by all instances. The
 * original translation is saved first and restored after endDraw, so callers see the painter
 * unchanged.
 */
package nro;

import unnamed.MathUtil;
import unnamed.GeometryMath;
import unnamed.StringDecoder;

/**
 * The rows of a list popup (ScrollView.layer): lines of text in a box, coloured and aligned by
 * their codes, drawn scrolled.
 */
public final class LayerDrawer
        extends BaseLayer
        implements Renderable {
  /**
   * These timestamps are static, so when one instance decrements its countdown it resets the
   * shared tick, and other instances wait for the next full second.
   */
  private static long lastTick, tickNow;
  private static int[] cfg;
  public String[] lines;
  /**
   * Zero means the countdown has not been loaded, so it is reparsed from the line on the next
   * draw. A countdown that reaches zero therefore restarts from the line's value.
   */
  private int countdown;

  static {
    // Runs once when the class loads; every cfg index in this class reads from this table.
    cfg = GameSession.table();
  }

  public final void drawLayer(GameGraphics painter,
          int scroll) {
    int left = boxX;
    int top = boxY;
    int width = boxWidth;
    // Saved here so the translation can be put back at the end, whichever branch runs.
    int originX = painter.getTranslateX();
    int originY = painter.getTranslateY();
    painter.setTranslate(cfg[1], -scroll);
    // When the box has no positive origin and drawing is not forced, no rows are drawn, but
    // endDraw and the restore still run.
    if (left > 0 && top > 0
        || MathUtil.instance.forceDraw)
    {
      // The font index persists across rows, starting from cfg[22] on each draw.
      int lastFontIndex = cfg[22];
      for (int row = cfg[1]; row < lines.length; row++) {
        if (lines[row].startsWith(
            StringDecoder.decode(
              "4558"))) {
          // this marker draws a filled bar instead of text
          painter.setColor(cfg[18]);
          painter.fillRect(left + cfg[9], boxY
              + contentOffsetY + row * cfg[7]
              - cfg[23], width - cfg[6],
             cfg[3]);
        }
        else {
          GameFont font = GameFont.defaultFont;
          int align = cfg[5];
          String text = lines[row];
          int fontIndex;
          // prefixed lines set the font index and may also set the alignment and text
          if (lines[row].startsWith(
              StringDecoder.decode(
                "14"))) {
            String[] parts;
            if ((parts = GeometryMath.split(lines[row],
             StringDecoder.decode(
               "14"),
                                    cfg[1])).length == cfg[24]) {
              text = parts[cfg[5]];
            }
            if (parts.length == cfg[25]) {
              text = parts[cfg[24]];
              align = Integer.parseInt(parts[cfg[5]]);
            }
            // Both parts-length checks can fail, leaving the unprefixed full line as the text
            // while the index is still read; a non-numeric part throws NumberFormatException.
            lastFontIndex = fontIndex = Integer.parseInt(parts[cfg[3]]);
          }
          else {
            // Unprefixed rows reuse the most recent prefixed index.
            fontIndex = lastFontIndex;
          }
          // An index outside -1 to 2 leaves the default font in place.
          switch (fontIndex) {
            case -1:
            {
              font = GameFont.defaultFont;
            }
            break;
            case 0:
            {
              font = GameFont.primaryFont;
            }
            break;
            case 1:
            {
              font = GameFont.secondaryFont;
            }
            break;
            case 2:
            {
              font = GameFont.tertiaryFont;
            }
            break;
          }
          // countdown line: the number drops by one each second
          if (lines[row].startsWith(
              StringDecoder.decode(
                "54"))) {
            // The line is split twice: first on its marker, then the remainder on a second
            // separator. One part holds the starting number and the other the label drawn after
            // it.
            String[] parts = GeometryMath.split(GeometryMath.split(lines[row],
              StringDecoder.decode(
                "54"),
                                    cfg[1])[cfg[3]], StringDecoder.decode(
                "56"), cfg[3]);
            // For example, a line holding 30 shows 30 on its first draw, then 29 once at least
            // 1000 ms have passed since the last tick, and so on.
            if (countdown == 0) {
              countdown = Integer.parseInt(parts[cfg[3]]);
            }
            else if ((tickNow =
                      Clock.now())
                     - lastTick >= 1000) {
              lastTick = tickNow;
              countdown -= cfg[3];
            }
            // Uses the same x position as text with alignment cfg[5].
            font.drawString(painter,
                            countdown
                            + " "
                            + parts[
                              cfg[
                                5]],
                            boxX
                            + boxWidth / cfg[5],
                            boxY
                            + contentOffsetY + row * cfg[
                              7]
                            - textOffsetY, align);
          }
          else {
            // Only these two align values draw text; any other alignment skips the line silently.
            if (align == cfg[5]) {
              font.drawString(painter, text,
                              boxX
                              + boxWidth / cfg[5],
                              boxY
                              + contentOffsetY + row * cfg[
                                7]
                              - textOffsetY,
                              align);
            }
            // This alignment anchors the text at the box's right edge, inset by cfg[4].
            if (align == cfg[3]) {
              font.drawString(painter, text,
                              boxX
                              + boxWidth -
                              cfg[4],
                              boxY
                              + contentOffsetY + row * cfg[
                                7]
                              - textOffsetY,
                              align);
            }
          }
        }
      }
    }
    // Called before the restore so that drawing ends under the scrolled translation.
    MathUtil.endDraw(painter);
    painter.setTranslate(originX, originY);
  }
}

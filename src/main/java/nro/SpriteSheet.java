/*
 * Draws single frames from an image of equal-height frames stacked vertically; frame size and row
 * count come either from a SpriteBank entry or from explicit dimensions.
 */
package nro;

import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
	public Image sheet;
	public int frameWidth;
	public int frameHeight;
	public int rows;
	static
	{
		initIndices();
	}

	public final void drawFrame(int frame, int x, int y, int transform, int anchor, GameGraphics g)
	{
		try
		{
			if(sheet == null)
			return;
			if(frame > rows)
			frame = rows;
			
			// Source x is column 0 and source y is frame times frameHeight, so frame 2 at height
			// 24 starts at y 48.
			g.drawRegion(sheet, indices[0], frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
		} 
		catch (Exception e)
		{return;}
	}

	
	public SpriteSheet(int index)
	{
		Image sheetImage;
		if ((sheetImage = SpriteBank.getSheet(index)) != null) {
			this.sheet = sheetImage;
			frameWidth = SpriteBank.frames[index][indices[0]];
			// Sheet height divided by rows, e.g. 96 over 4 rows gives 24.
			frameHeight = SpriteBank.frames[index][indices[1]] / SpriteBank.frames[index][indices[2]];
			rows = SpriteBank.frames[index][indices[2]];
		}
	}

	private static int[] indices;

	private static void initIndices() 
	{
		indices = new int[3];
	    // Evaluates to 0, the width column.
	    indices[0] = (0x41 & (0x41 ^ -1)); // FrameWidth
	    indices[1] = 1;  // Sheet height
	    indices[2] = 2; // Rows
    }
	
	public SpriteSheet(Image sheet, int frameWidth, int frameHeight) 
	{
		if(sheet != null) 
		{
		    this.sheet = sheet;
		    this.frameWidth = frameWidth;
		    this.frameHeight = frameHeight;
		    rows = sheet.getHeight() / frameHeight;
		    
		    // A frame taller than the image gives 0 rows, so rows falls back to 1.
		    if (rows <= 0)
		        rows = indices[1];
		}
	}
}

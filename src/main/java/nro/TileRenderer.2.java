package nro;

import javax.microedition.lcdui.Image;

public final class TileRenderer
{
	// <editor-fold defaultstate="collapsed" desc="Fields">
	private static int[] state;
	public static byte cellSize;
	private static Image[] fontImages;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Helpful">
	public static final int alignToCell( int value )
	{
		// Integer division snaps down to the cell's start: with cellSize 16, 37 gives 32.
		// Negatives truncate toward zero, so -5 gives 0.
		return value / cellSize * cellSize;
	}

	public static boolean isMoveKeyHeld( )
	{
		return	currentKey		!= state[ 8 ]
				&& currentKey	!= state[ 9 ]
				&& currentKey	!= state[ 10 ]
				? state[ 7 ] != 0 : state[ 6 ] != 0;
	}

	public static boolean isSelectKey( )
	{
		return	currentKey		!= state[ 0 ]
				&& currentKey	!= state[ 1 ]
				&& currentKey	!= state[ 2 ]
				&& currentKey	!= state[ 3 ]
				&& currentKey	!= state[ 4 ]
				&& currentKey	!= state[ 5 ]
				? state[ 7 ] != 0 : state[ 6 ] != 0;
	}

	private static boolean isNoNavigationKey( )
	{
		return	currentKey		!= state[ 15 ]
				&& currentKey	!= state[ 16 ]
				&& currentKey	!= state[ 17 ]
				&& currentKey	!= state[ 18 ]
				&& currentKey	!= state[ 42 ]
				&& currentKey	!= state[ 43 ]
				? state[ 6 ] != 0 : state[ 7 ] != 0;
	}

	// Cell at the given pixel position
	public static final int getCell( int x, int y )
	{
		try
		{
			return mapCells[ y / cellSize * mapColumns + x / cellSize ];
		}
		catch ( Exception e )
		{
			// Any failed lookup, including an index past the array, yields this fallback value
			// instead of throwing.
			return state[ 57 ];
		}
	}

	// Cell at the given column and row
	public static final int getCellFast( int x, int y )
	{
		try
		{
			return mapCells[ y * mapColumns + x ];
		}
		catch ( Exception e )
		{
			return state[ 57 ];
		}
	}
	// </editor-fold>

	public static final boolean testFlag( int x, int y, int mask )
	{
		try
		{
			// Matches only when every bit in mask is set, so a zero mask always matches.
			return ( mapCells[ y / cellSize * mapColumns + x / cellSize ] & mask ) == mask ? state[ 6 ] != 0 : state[ 7 ] != 0;
		}
		catch ( Exception e )
		{
			return state[ 7 ] != 0;
		}
	}

	public static final void setFlagBit( int x, int y )
	{
		// Unlike the readers above, nothing is caught here, so an out-of-range position throws.
		mapCells[ y / cellSize * mapColumns + x / cellSize ] |= state[ 40 ];
	}

	private static void drawTile( Painter target, int tile, int x, int y )
	{
		// A bad tile index or a drawing failure silently draws nothing.
		try
		{
			if ( fontImages == null )
			{
				return;
			}

			if ( fontImages.length != state[ 6 ] )
			{
				target.drawImage( fontImages[ tile ], x, y, state[ 7 ] );
				return;
			}

			// A single image holds all tiles side by side: draw only the tile's region
			target.drawRegion( fontImages[ state[ 7 ] ], state[ 7 ], tile * state[ 33 ], state[ 33 ], state[ 33 ], state[ 7 ], x, y, state[ 7 ] );
		}
		catch ( Exception e ) {}
	}
}

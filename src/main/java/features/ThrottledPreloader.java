package features;

import game.Cell;
import game.Player;
import game.Service;

import unnamed.BackgroundLoader;
import unnamed.LimitedVector;

public final class ThrottledPreloader
{
	
	// Constant values used by update()
	private static int[] castValues = null;
	
	// Stored vars
	private static long lastCastTime = 0L;
	/**
	 * Holds the cool-down length in milliseconds (set to 1000 after a cast in mode 1),
	 * compared against elapsed time.
	 */
	private static int waitMillis = 0;
	/**
	 * True while a cool-down is running, not when a cast may proceed; update() returns early
	 * while it is set.
	 */
	private static boolean waiting = false;

	public static boolean enabled = false;
	
	static
	{
		// Initialize the cast values
		initCastValues();
	}
		
	// Runs one step of the auto-cast when enabled
	public static void update()
	{
		
		try
		{
			// If not enabled
			if (!enabled) return;
						
			// This is 1 only when a cool-down is active and waitMillis ms have passed since
			// lastCastTime; otherwise 0, leaving waiting unchanged.
			int expired = (waiting && System.currentTimeMillis() - lastCastTime >= waitMillis ? castValues[0] : castValues[1]);
			
			// Clear the waiting flag once the cool-down has elapsed
			if (expired != 0) waiting = (castValues[1] != 0);
			
			// Skip while cooling down or when the player has no health left
			if (waiting || BackgroundLoader.isOutOfHealth()) return;
			
			Cell cell = CellFactory.createCell(castValues[3]);
			
			// Mode 0: use the skill if its cool-down is over or it was never stamped
			if (BackgroundLoader.firstChoice == 0 && (CellFactory.timeLeft(cell) <= 0 || cell.timestamp == 0L))
			{
				// If the skill is off cool-down
				if (CellFactory.isReady(cell))
				{
					Service.getInstance().selectSkill(castValues[3]);
								
					// Cast it on the local player
					castOn(Player.local());
										
					// Select the player's own skill again
					Service.getInstance().selectSkill(Player.local().skill.id);
					
					// After stamping, this skill passes the mode-0 check again only once its
					// cool-down is over.
					cell.timestamp = System.currentTimeMillis();
					
					return;
				}
			}
			
			// Mode 1: only when health or energy is at or below its percentage threshold
			else if (BackgroundLoader.firstChoice == castValues[0] && (Player.local().hp <= Player.local().maxHp * BackgroundLoader.firstValue/castValues[4] || Player.local().mp <= Player.local().maxMp * BackgroundLoader.firstValue/castValues[4]))
			{
				// If the skill is off cool-down
				if (CellFactory.isReady(cell))
				{
					Service.getInstance().selectSkill(castValues[3]);
											
					castOn(Player.local());
										
					Service.getInstance().selectSkill(Player.local().skill.id);
					
					// Start the cool-down
					waiting = (castValues[0] != 0);
					lastCastTime = System.currentTimeMillis();
					
					waitMillis = castValues[5];
				}
				
			}
		}
		catch (Exception e) { }
	}
	
	// Casts the selected skill on the player
	private static void castOn(final Player player)
	{
		try
		{
			LimitedVector v = new LimitedVector("");
			v.addElement(player);
			
			Service.getInstance().useSkill(new LimitedVector(""), v, castValues[2]);
		}
		catch (Exception e) { }
	}
	
	// Initialize the cast values
	private static void initCastValues()
	{
		castValues = new int[6];
		
		castValues[0] = 1;
		castValues[1] = 0;
		
		castValues[2] = -1;
		
		castValues[3] = 7;
		
		castValues[4] = 100;
		
		castValues[5] = 1000;
	}
}

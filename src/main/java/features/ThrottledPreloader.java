package features;

import game.Cell;
import game.Player;
import game.Service;

import unnamed.BackgroundLoader;
import unnamed.LimitedVector;

public final class ThrottledPreloader
{
	
	// Constant values used by update()
	private static int[] stageDelays = null;
	
	// Stored vars
	private static long lastTickMillis = 0L;
	/**
	 * Holds the cool-down length in milliseconds (set to 1000 after a pending-count-1 load),
	 * compared against elapsed time.
	 */
	private static int savedIndex = 0;
	/**
	 * True while a cool-down is running, not when loading may proceed; update() returns early
	 * while it is set.
	 */
	private static boolean ready = false;

	public static boolean enabled = false;
	
	static
	{
		// Initialize stage delays
		initStageDelays();
	}
		
	// Runs one step of the preloader when enabled
	public static void update()
	{
		
		try
		{
			// If not enabled
			if (!enabled) return;
						
			// This is 1 only when a cool-down is active and savedIndex ms have passed since
			// lastTickMillis; otherwise 0, leaving ready unchanged.
			int limit = (ready && System.currentTimeMillis() - lastTickMillis >= savedIndex ? stageDelays[0] : stageDelays[1]);
			
			// Clear the ready flag once the cool-down has elapsed
			if (limit != 0) ready = (stageDelays[1] != 0);
			
			// Skip while cooling down or when the loader is finished
			if (ready || BackgroundLoader.isFinished()) return;
			
			Cell cell = CellFactory.createCell(stageDelays[3]);
			
			// Pending count 0: use the cell if it has no score or was never stamped
			if (BackgroundLoader.firstChoice == 0 && (CellFactory.score(cell) <= 0 || cell.timestamp == 0L))
			{
				// If ready
				if (CellFactory.isReady(cell))
				{
					Service.getInstance().selectSkill(stageDelays[3]);
								
					// Enqueue the current screen
					enqueue(Player.local());
										
					// Load the current screen's bounds
					Service.getInstance().selectSkill(Player.local().skill.id);
					
					// After stamping, this cell passes the pending-count-0 check again only if its
					// score is 0 or below.
					cell.timestamp = System.currentTimeMillis();
					
					return;
				}
			}
			
			// Pending count 1: only when a screen value is below its percentage threshold
			else if (BackgroundLoader.firstChoice == stageDelays[0] && (Player.local().hp <= Player.local().maxHp * BackgroundLoader.firstValue/stageDelays[4] || Player.local().mp <= Player.local().maxMp * BackgroundLoader.firstValue/stageDelays[4]))
			{
				// If ready
				if (CellFactory.isReady(cell))
				{
					Service.getInstance().selectSkill(stageDelays[3]);
											
					enqueue(Player.local());
										
					Service.getInstance().selectSkill(Player.local().skill.id);
					
					int xDelay = stageDelays[5];
					
					// Start the cool-down
					ready = (stageDelays[0] != 0);
					lastTickMillis = System.currentTimeMillis();
					
					savedIndex = xDelay;
				}
				
			}
		}
		catch (Exception e) { }
	}
	
	// Enqueue current screen
	private static void enqueue(final Player screen)
	{
		try
		{
			LimitedVector v = new LimitedVector("");
			v.addElement(screen);
			
			Service.getInstance().useSkill(new LimitedVector(""), v, stageDelays[2]);
		}
		catch (Exception e) { }
	}
	
	// Initialize stage delays
	private static void initStageDelays()
	{
		stageDelays = new int[6];
		
		stageDelays[0] = 1;
		stageDelays[1] = 0;
		
		stageDelays[2] = -1;
		
		stageDelays[3] = 7;
		
		stageDelays[4] = 100;
		
		stageDelays[5] = 1000;
	}
}

/*
 * Holds a private two-entry int table, set once at class load to -1 and 0.
 */
package nro;

public final class Defaults {
    
    private static int[] values;
    
    static {
        initDefaults();
    }
    
    private static void initDefaults() {
        
        values = new int[2];
        values[0] = -1;
        values[1] = 0;
        
    }
    
}

package nro;

import unnamed.StringDecoder;

/**
 * One option of an item: its template (row) and value (scale); label gives the template's text
 * with the value in place of its placeholder.
 */
public final class Mapper {
    
    public int scale;
    public byte rank;
    public Template row;
    private static int[] remap;
    
    static {
        initRemap();
    }
    
    public Mapper() {        
    }
    
    public Mapper(final int key, final int factor) {
        
        int index = key;
        
        int value = factor;
        
        // Keys 22 and 23 are folded into template keys 6 and 7, and their factor is multiplied by
        // remap[2], 1000; e.g. key 22 with factor 5 gives row 6, scale 5000.
        if (index == remap[0]) {  // 22 as key -> only 6 as key, but multiply factor by 1000
            
            index = remap[1];
            value *= remap[2];
            
        }
        
        if (index == remap[3]) {  // 23 as key -> only 7 as key, but multiply factor by 1000
            
            index = remap[4];
            value *= remap[2];
            
        }
        
        scale = value;
        // The key after remapping indexes templates directly, so it must be within the array
        // bounds.
        row = GameData.getInstance().templates[index];
        
    }
    
    /**
     * Substitutes scale into the row's format text in place of the decoded placeholder.
     */
    public final String label() {
        
        return TextUtil.replace(this.row.format, StringDecoder.decode("4B"), String.valueOf(this.scale));
        
    }
    
    /**
     * Slots 0 and 3 are source keys, slots 1 and 4 their targets, slot 2 the shared multiplier.
     */
    private static void initRemap() {
        
        remap = new int[5];
        remap[0] = 22;
        remap[1] = 6;
        remap[2] = 1000;
        remap[3] = 23;
        remap[4] = 7;
        
    }
    
}

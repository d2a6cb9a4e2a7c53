package nro;

import unnamed.StringDecoder;

/**
 * One option of an item: its template and its value (optionValue); label gives the template's text
 * with the value in place of its placeholder.
 */
public final class Mapper {
    
    public int optionValue;
    public byte rank;
    public Template template;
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
        // remap[2], 1000; e.g. key 22 with factor 5 gives template 6, optionValue 5000.
        if (index == remap[0]) {  // 22 as key -> only 6 as key, but multiply factor by 1000
            
            index = remap[1];
            value *= remap[2];
            
        }
        
        if (index == remap[3]) {  // 23 as key -> only 7 as key, but multiply factor by 1000
            
            index = remap[4];
            value *= remap[2];
            
        }
        
        optionValue = value;
        // The key after remapping indexes templates directly, so it must be within the array
        // bounds.
        template = GameData.getInstance().templates[index];
        
    }
    
    /**
     * Substitutes optionValue into the template's format text in place of the decoded placeholder.
     */
    public final String label() {
        
        return TextUtil.replace(this.template.format, StringDecoder.decode("4B"), String.valueOf(this.optionValue));
        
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

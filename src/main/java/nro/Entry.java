package nro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import game.GameScreen;
import unnamed.StringDecoder;
import unnamed.GeometryMath;
import unnamed.LimitedVector;

/**
 * A named entry with a byte value, persisted in a record
 */
public final class Entry {
    public Entry(String name, byte value){
        this.name = name;
        this.value = value;
    }
    private static void initLoopStart() {
		// This evaluates to 0: ~0xffffffff is 0, so the mask clears 0x0d.
		loopStart = new int[1];
		loopStart[0] = 0 | 0x0000000d & ~ 0xffffffff;
	}
    
    /**
     * Saves the list on a record
     */
    public static void save(){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try{
            // Record layout is the entry count as a short, then each entry's name in modified
            // UTF-8 followed by its value byte. load reads the fields back in this same order.
            dos.writeShort(entries.size());
            for (int i=0;i<entries.size();i++){
                // The index expression reduces to i: 0xff ^ 0xffffffff is 0xffffff00, masking that
                // with 0xff gives 0, and 0 | i is i.
                dos.writeUTF(((Entry)entries.elementAt(0x000000ff & (0xff ^ 0xffffffff) | i)).name);
                dos.writeByte(((Entry)entries.elementAt(0x000000ff & (0xff ^ 0xffffffff) | i)).value);
            }
            // DataOutputStream does not buffer over a ByteArrayOutputStream, so toByteArray
            // already holds every field before close.
            RecordStoreUtil.writeRecord(StringDecoder.decode("21180F000D361D1A1A160B"),baos.toByteArray());
            dos.close();
        }
        catch (Exception e) { e.printStackTrace(); }   
    }
    /**
     * Loads the list from the record store
     */
    public static void load(){
        LimitedVector tmp 
            = new LimitedVector("");
        byte[] data = 
            RecordStoreUtil.readRecord(StringDecoder.decode("21180F000D361D1A1A160B"));
        // A null record means nothing has been saved yet.
        if (data == null) {
            
            //nothing stored: show the empty list
            GameScreen.getInstance().show(tmp);
            return;
        }
        //init of the list
        loadedEntries = new LimitedVector("");
 
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try{
            //retrieve the serialized strings
            String[] names = new String[dis.readShort()];
            byte[] values = new byte[names.length];
            for (int i=0;i<names.length;i++){
                // As in save, the index is just i.
                names[0x000000ff & (0xff ^ 0xffffffff) | i] = dis.readUTF();
                values[0x000000ff & (0xff ^ 0xffffffff) | i] = dis.readByte();
                
                //insert a new Entry in the list
                loadedEntries.addElement(new Entry(names[0x000000ff & (0xff ^ 0xffffffff) | i],
                        values[0x000000ff & (0xff ^ 0xffffffff) | i]));
            }
            dis.close();
        }
        catch (IOException e) { e.printStackTrace(); }
        new StringBuffer()
			.append(StringDecoder.decode("1E264E14011F175248"))
			.append(Entry.entries.size())
			.append(StringDecoder.decode("48033C2A3B45010612105347"))
			.append(loadedEntries.size());
        GeometryMath.doNothing();
        
    //display
        // The loaded entries are the list from now on, so a later save keeps them.
        entries = loadedEntries;
        GameScreen.getInstance().show(loadedEntries);
    }
    public byte value;
    public String name;
    public static LimitedVector entries =
        new LimitedVector("");
    private static LimitedVector loadedEntries;
    private static int[] loopStart;
	static {
		initLoopStart();
		loadedEntries = new LimitedVector("");
	}

    // What the other files that name Entry read: the id that Registry keeps it by, the key of
    // EntryRegistry and EntryPool, EntryVector's removal mark, and the owner that EntryPool hands a
    // request to. Nothing in the tree says what refresh, process and invoke do: they do nothing.
    public short id;
    public short key;
    public boolean marked;
    public Object owner;

    public void refresh() {
    }

    public void process(Item item) {
    }

    public void invoke(Request request, String name, int value, Object entry, int flags, String options) {
    }
    
}

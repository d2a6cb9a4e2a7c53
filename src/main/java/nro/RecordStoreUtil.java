/*
 * Persists small values in MIDP record stores, one record per named store, and reads text
 * resources bundled with the application. Store names are built by putting a decoded prefix before
 * the caller's key. readRecord and writeRecord do the store work, and the byte and string helpers
 * wrap them, so each key holds only record 1 of its store. A static table of small integers,
 * filled once when the class loads, supplies the record id, offset, array sizes and missing-value
 * marker used throughout.
 */
package nro;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.StringDecoder;
import unnamed.GeometryMath;

public final class RecordStoreUtil
{
    public Slot[] slots;
    /**
     * Filled by initConstants from the static initializer, so it is set before any method or
     * constructor runs.
     */
    private static int[] constants;
    
    private static void initConstants() {
        (RecordStoreUtil.constants = new int[7])[0] = 3;
        RecordStoreUtil.constants[1] = 1;
        RecordStoreUtil.constants[2] = 17;
        RecordStoreUtil.constants[3] = 2;
        RecordStoreUtil.constants[4] = 14;
        // Always 0, since 0x0 masked with anything is 0; it serves as index 0, offset 0 and the
        // false create flag.
        RecordStoreUtil.constants[5] = (0x0 & 0x10);
        RecordStoreUtil.constants[6] = -1;
    }
    
    public static byte[] readRecord(final String s) {
        try {
            RecordStore recordStore;
            // The create flag is false, so for a key never written openRecordStore throws and the
            // method returns null instead of creating an empty store; record id 1 is read.
            final byte[] record = (recordStore = RecordStore.openRecordStore(new StringBuffer().append(StringDecoder.decode("1E1F")).append(s).toString(), RecordStoreUtil.constants[5] != 0)).getRecord(RecordStoreUtil.constants[1]);
            recordStore.closeRecordStore();
            return record;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Sizes slots by kind: 0 gives 3 entries, 1 gives 17, 2 gives 14 and 3 gives 2; any other n
     * leaves slots null, as the no-argument constructor does.
     */
    public RecordStoreUtil(final int n) {
        if (n == 0) {
            this.slots = new Slot[RecordStoreUtil.constants[0]];
        }
        if (n == RecordStoreUtil.constants[1]) {
            this.slots = new Slot[RecordStoreUtil.constants[2]];
        }
        if (n == RecordStoreUtil.constants[3]) {
            this.slots = new Slot[RecordStoreUtil.constants[4]];
        }
        if (n == RecordStoreUtil.constants[0]) {
            this.slots = new Slot[RecordStoreUtil.constants[3]];
        }
    }
    
    public RecordStoreUtil() {
    }
    
    public static void writeByte(final String s, final int n) {
        try {
            // A one-byte record; the int keeps only its low 8 bits, so 300 is stored as 44.
            final byte[] array = new byte[RecordStoreUtil.constants[1]];
            array[RecordStoreUtil.constants[5]] = (byte)n;
            writeRecord(s, array);
        }
        catch (Exception ex2) {}
    }
    
    public static void writeRecord(final String s, final byte[] array) {
        try {
            RecordStore recordStore;
            // Here the create flag is true, so the first write to a key creates its store.
            if ((recordStore = RecordStore.openRecordStore(new StringBuffer().append(StringDecoder.decode("1E1F")).append(s).toString(), RecordStoreUtil.constants[1] != 0)).getNumRecords() > 0) {
                // A store that already has records is overwritten in place at id 1, keeping one
                // record per key.
                recordStore.setRecord(RecordStoreUtil.constants[1], array, RecordStoreUtil.constants[5], array.length);
            }
            else {
                // In an empty store the first added record receives id 1, which readRecord later
                // fetches.
                recordStore.addRecord(array, RecordStoreUtil.constants[5], array.length);
            }
            recordStore.closeRecordStore();
        }
        catch (Exception ex) {
            new StringBuffer().append(StringDecoder.decode("0A1C4E0B070C521C09030B4745485F424558434A45485F424558434A45485F424558434A45")).append(s);
            GeometryMath.doNothing();
        }
    }
    
    public static void deleteAllRecordStores() {
        StringDecoder.decode("2B392B263A45332324");
        GeometryMath.doNothing();
        try {
            String[] listRecordStores;
            // listRecordStores gives null when the application has no stores.
            if ((listRecordStores = RecordStore.listRecordStores()) != null) {
                for (int i = RecordStoreUtil.constants[5]; i < listRecordStores.length; ++i) {
                    if (listRecordStores[i] != null) {
                        // Only stores carrying the prefix these methods add are removed; other
                        // stores stay.
                        if (listRecordStores[i].startsWith(StringDecoder.decode("1E1F"))) {
                            new StringBuffer().append(StringDecoder.decode("06140302485852")).append(listRecordStores[i]);
                            GeometryMath.doNothing();
                            RecordStore.deleteRecordStore(listRecordStores[i]);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static void deleteRecordStore(final String s) {
        // s is the full store name, without the prefix the other methods add.
        // With no stores the list is null, and there is nothing to delete.
        if (RecordStore.listRecordStores() == null) {
            return;
        }
        // The list is fetched again on each test, so its length follows the stores as they are
        // now.
        for (int i = RecordStoreUtil.constants[5]; i < RecordStore.listRecordStores().length; ++i) {
            if (RecordStore.listRecordStores()[i].equals(s)) {
                try {
                    RecordStore.deleteRecordStore(s);
                }
                catch (RecordStoreNotFoundException ex3) {
                    ex3.printStackTrace();
                }
                catch (RecordStoreException ex2) {
                    ex2.printStackTrace();
                }
                // Store names are unique; the list may be gone once the last store is deleted
                break;
            }
        }
    }
    
    public static int readByte(final String s) {
        final byte[] record;
        if ((record = readRecord(s)) == null) {
            // A missing or unreadable store reads as -1. The stored byte is signed, so
            // writeByte(s, 200) reads back as -56, and a stored 255 also reads as -1.
            return RecordStoreUtil.constants[6];
        }
        return record[RecordStoreUtil.constants[5]];
    }
    
    public static String readResource(final String s) {
        final String concat = StringDecoder.decode("47").concat(s);
        // Looked up through the String class, with the decoded prefix put before the name.
        final InputStream resourceAsStream = "".getClass().getResourceAsStream(concat);
        String s2;
        try {
            // The buffer is sized by available(); a missing resource gives a null stream, and the
            // resulting exception is caught, so an empty string comes back.
            final byte[] array = new byte[resourceAsStream.available()];
            resourceAsStream.read(array);
            s2 = new String(array, StringDecoder.decode("3D21284A50"));
        }
        catch (Exception ex) {
            s2 = "";
        }
        return s2;
    }
    
    // A resource of the MIDlet as a stream, or null when there is none.
    public static InputStream openResource(final String s) {
        return RecordStoreUtil.class.getResourceAsStream(s);
    }

    public static void writeString(final String s, final String s2) {
        try {
            // Encoded with the same decoded charset name that readString uses, so text round-trips
            // between the two.
            writeRecord(s, s2.getBytes(StringDecoder.decode("3D21284A50")));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // A refused charset: the platform default encoding, which readString falls back to.
            writeRecord(s, s2.getBytes());
        }
    }
    
    public static String readString(final String s) {
        final byte[] record;
        if ((record = readRecord(s)) == null) {
            // null, unlike readByte's -1, marks a missing key.
            return null;
        }
        try {
            return new String(record, StringDecoder.decode("3D21284A50"));
        }
        catch (Exception ex) {
            // If the charset is refused, the platform default encoding decodes the bytes.
            return new String(record);
        }
    }
    
    static {
        // Runs once when the class loads, before any other use of constants.
        initConstants();
    }
}

/*
 * Holds images in a shared string-keyed table, backed by record-store persistence. getEntry checks
 * the table first, falls back to a stored record, and caches the entry either way. While an entry
 * has no image, it asks the service for the image again each time its countdown runs out. save
 * writes a mode byte followed by the image bytes under the prefixed key that loadImage reads back.
 * evictStale removes entries whose last-use stamp in seconds is more than 600 old.
 */
package nro;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.Image;

import game.Service;
import unnamed.Config;
import unnamed.LimitedVector;
import unnamed.StringDecoder;

public final class ImageCache {
    public static SyncTable cache;

    static {
        StringDecoder.decode("0055270A0F270B2109180B");
        cache = new SyncTable();
    }

    public static void save(String key, byte mode, byte[] data) {
        String recordName = new StringBuffer().append(Config.rmsPrefix).append(StringDecoder.decode("21180925112B13020D2A")).append(key).toString();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The mode goes first so that loadImage can take byte 0 as the mode and decode the
            // image from offset 1.
            dos.writeByte(mode);
            for (int i = 0; i < data.length; i++) {
                dos.writeByte(data[i]);
            }
            RecordStoreUtil.writeRecord(recordName, bos.toByteArray());
            dos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works on the table passed in rather than the static one, so callers choose which table is
     * consulted and filled.
     */
    public static ImageEntry getEntry(String key, SyncTable cache) {
        ImageEntry entry = (ImageEntry) cache.get(key);
        if (entry == null) {
            entry = new ImageEntry();
            ImageEntry stored = loadImage(key);
            if (stored != null) {
                entry.image = stored.image;
                entry.mode = stored.mode;
            }
            // Even an empty entry is stored, so the record store is read only once per key until
            // the entry is evicted.
            cache.put(key, entry);
        }

        entry.stamp = Clock.now() / 1000L;

        // no image yet: ask for it again each time the countdown runs out
        if (entry.image == null) {
            // Once reset to 200, the code reaches 0 on the 200th later call that still finds no
            // image, and that call sends the next request.
            entry.code -= 1;
            if (entry.code <= 0) {
                Service.getInstance().requestImage(key);
                entry.code = 200;
            }
        }

        return entry;
    }

    // drops entries that have not been used for more than 600 seconds
    public static void evictStale(SyncTable cache) {
        // Keys are collected first and removed after the loop, so the table is not changed while
        // its keys are being enumerated.
        LimitedVector toEvict = new LimitedVector(StringDecoder.decode("0B1D0B040321170320141D0F"));
        Enumeration e = cache.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            ImageEntry entry = (ImageEntry) cache.get(key);
            // Timestamps are in whole seconds, matching stamp set in getEntry.
            if (Clock.now() / 1000L - entry.stamp > 600L) {
                toEvict.addElement(key);
            }
        }
        for (int i = 0; i < toEvict.size(); i++) {
            cache.remove((String) toEvict.elementAt(i));
        }
    }

    public static void put(String key, Image image, byte mode) {
        cache.put(key, new ImageEntry(image, mode));
    }

    /**
     * Reads the record written by save: byte 0 is the mode value, the remaining bytes are the
     * encoded image. Returns null when no record exists or decoding fails.
     */
    private static ImageEntry loadImage(String key) {
        byte[] data = RecordStoreUtil.readRecord(Config.rmsPrefix + StringDecoder.decode("21180925112B13020D2A") + key);
        if (data == null) return null;

        try {
            ImageEntry loaded = new ImageEntry();
            // An empty record makes data[0] throw, which the catch turns into a null result.
            loaded.mode = data[0];
            loaded.image = Image.createImage(data, 1, data.length - 1);
            return loaded;
        } catch (Exception e) {
            return null;
        }
    }
}

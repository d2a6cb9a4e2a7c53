package nro;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageAssets {

    private static Image imageK;
    private static int[] flags;
    private static Image imageR;
    public static Image imageS;
    private static Image imageT;
    private static Image imageV;

    // Reads two header bytes, then that many cells into the index table.
    public static void loadTable(int which) {
        try {
            String stringIndex = String.valueOf(which);
            InputStream inputStream = ResourceLoader.open(StringPool.decode("4718170A09155D") + stringIndex);

            DataInputStream dataInputStream = new DataInputStream(inputStream);
            firstChar = (char) dataInputStream.read();
            secondChar = (char) dataInputStream.read();
            // The table is sized to the bytes left after the header, not to that product.
            indexTable = new int[dataInputStream.available()];

            // Starting from flags[7] rather than zero, each byte goes into indexTable until the
            // width times height product of the two header bytes is reached.
            for (int i = flags[7]; i < firstChar * secondChar; i++) {
                indexTable[i] = (char) dataInputStream.read();
            }
            // expanded always gets the same length as indexTable.
            expanded = new int[indexTable.length];
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final void loadImages() {
        // Each image loads only while its field is null, so repeated calls keep earlier images.
        if (imageT == null) {
            imageT = AssetLoader.loadImage(StringPool.decode("470139061C0000401F010849180B15"));
        }
        if (imageV == null) {
            imageV = AssetLoader.loadImage(StringPool.decode("470139061C0000401C021A0146151C08"));
        }
        if (imageS == null) {
            imageS = AssetLoader.loadImage(StringPool.decode("470139061C0000401F011D49180B15"));
        }
        if (imageR == null) {
            imageR = AssetLoader.loadImage(StringPool.decode("470139061C0000401F011D2946151C08"));
        }
        if (imageK == null) {
            imageK = AssetLoader.loadImage(StringPool.decode("470139061C0000401F011D295A4B02010F"));
        }
        System.gc();
    }

    public static boolean hasProbe() {
        int myc = ImageAssets.flags[7];
        // The first matching probe code returns the flags[6] result; with no match, flags[7]
        // decides.
        while (myc < ImageAssets.probeCodes.length) {
            if (ImageAssets.probe == ImageAssets.probeCodes[myc]) {
                return ImageAssets.flags[6] != 0;
            }
            myc++;
        }
        return ImageAssets.flags[7] != 0;
    }
}

package nro;

import javax.microedition.lcdui.Image;

/**
 * The chosen server's name, and the image of the loading view (none is in the tree); and the
 * background effects' images (nro.BackgroundEffect), whose art is not in the tree either.
 */
public final class Assets {
    public static String serverName;
    public static Image loadingImage;
    // A transparent blank as large as the largest part that the effects' paints cut from an
    // image: 25 wide, four frames of 18.
    private static Image blank;

    // The image of that name, or the blank placeholder when it does not load.
    public static Image image(String name) {
        Image image = ResourceImageLoader.loadImage(name);
        // The blank is made only on the first miss, and every later miss returns that same blank.
        if (image == null && blank == null) {
            blank = Image.createRGBImage(new int[25 * 72], 25, 72, true);
        }
        // Never null, so callers can read the width and height without a check.
        return image != null ? image : blank;
    }
}

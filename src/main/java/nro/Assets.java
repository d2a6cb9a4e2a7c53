package nro;

import javax.microedition.lcdui.Image;

/**
 * The chosen server's name, and the image of the loading view (none is in the tree).
 */
public final class Assets {
    public static String serverName;
    public static Image loadingImage;
}

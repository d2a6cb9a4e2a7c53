package nro;

import javax.microedition.lcdui.Image;

/**
 * Holds the font images for one level and reloads them only when the level differs from the one
 * last loaded.
 */
public final class FontLoader {
    private static int[] intConstants;
    private static Image[] fontImages;
    private static int loadedLevel;

    public static void loadFontImages() {
        // Requests collection before new images are created, so the old set can be reclaimed
        // first.
        System.gc();
        // Images are only reloaded when the level changed since the last load
        if (loadedLevel != currentLevel) {
            // The three listed platform types choose the layout from Settings.imageMode, while
            // other platforms probe for image files.
            if (ImageLoader.platformType != intConstants[45]
                    && ImageLoader.platformType != intConstants[46]
                    && ImageLoader.platformType != intConstants[36]) {
                // A successful probe selects the multi-image layout; otherwise a single image is
                // tried.
                if (ImageLoader.tryCreateImage(new StringBuffer()
                        .append(StringDecoder.decode("470141"))
                        .append(currentLevel)
                        .append(StringDecoder.decode("4C4440170602"))
                        .toString()) != null) {
                    Logger.log(new StringBuffer()
                            .append(StringDecoder.decode("10"))
                            .append(Settings.imageMode)
                            .append(StringDecoder.decode("1C"))
                            .append(currentLevel)
                            .toString());
                    // Entries whose load fails stay null.
                    fontImages = new Image[intConstants[59]];
                    for (int i = intConstants[7]; i < fontImages.length; i++) {
                        fontImages[i] = ImageLoader.tryCreateImage(new StringBuffer()
                                .append(StringDecoder.decode("470141"))
                                .append(currentLevel)
                                .append(StringDecoder.decode("4C"))
                                .append(i + intConstants[6])
                                .append(StringDecoder.decode("46050000"))
                                .toString());
                    }
                } else {
                    // If this load also fails, fontImages keeps the previous level's images.
                    Image image;
                    if ((image = ImageLoader.tryCreateImage(new StringBuffer()
                            .append(StringDecoder.decode("470141"))
                            .append(currentLevel)
                            .append(StringDecoder.decode("46050000"))
                            .toString())) != null) {
                        Logger.log(StringDecoder.decode("4C"));
                        (fontImages = new Image[intConstants[6]])[intConstants[7]] = image;
                    }
                }
            } else if (Settings.imageMode == intConstants[6]) {
                (fontImages = new Image[intConstants[6]])[intConstants[7]] = ImageLoader.createImage(new StringBuffer()
                        .append(StringDecoder.decode("470141"))
                        .append(currentLevel)
                        .append(StringDecoder.decode("46050000"))
                        .toString());
            } else {
                fontImages = new Image[intConstants[59]];
                for (int i = intConstants[7]; i < fontImages.length; i++) {
                    fontImages[i] = ImageLoader.createImage(new StringBuffer()
                            .append(StringDecoder.decode("470141"))
                            .append(currentLevel)
                            .append(StringDecoder.decode("47"))
                            .append(i + intConstants[6])
                            .append(StringDecoder.decode("46050000"))
                            .toString());
                }
            }
            // Set even when nothing loaded, so a failed level is not retried until the level
            // changes.
            loadedLevel = currentLevel;
        }
    }
}

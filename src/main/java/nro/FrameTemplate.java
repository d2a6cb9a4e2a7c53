package nro;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An effect's template (Node caches them by id): the frame sheet, the frame sequence it plays and,
 * for the templates that pick one by their character, the frame sets. Its file, and the server's
 * answer to Service.requestData, hold the frame width and height, the sequence (a count, then the
 * frames) and, where there are frame sets, their count and each set.
 */
public final class FrameTemplate {
    public int id;
    public SpriteSheet sprite;
    public int frameWidth;
    public int frameHeight;
    public short[] frameSequence;
    public short[][] frameSets;

    public final void load(String path) {
        load(path, false);
    }

    public final void loadSpecial(String path) {
        load(path, true);
    }

    // A missing file or a short one throws (unchecked), for the callers that ask the server then.
    private void load(String path, boolean withSets) {
        try {
            read(new DataInputStream(RecordStoreUtil.openResource(path)), withSets);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void read(DataInputStream in, boolean withSets) throws IOException {
        frameWidth = in.readShort();
        frameHeight = in.readShort();
        frameSequence = readFrames(in);
        if (withSets) {
            frameSets = new short[in.readByte()][];
            for (int i = 0; i < frameSets.length; i++) {
                frameSets[i] = readFrames(in);
            }
        }
    }

    private static short[] readFrames(DataInputStream in) throws IOException {
        short[] frames = new short[in.readShort()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = in.readShort();
        }
        return frames;
    }

    // The sheet's frames are frameHeight apart; no image, no sheet.
    public final void setImage(Image image) {
        sprite = image == null ? null : new SpriteSheet(image, frameWidth, frameHeight);
    }

    // Its frame at (x, y): the boss's and the monsters' frames; nothing before its image is there.
    public final void drawTile(ScreenGraphics g, int frame, int x, int y, int transform, int anchor) {
        if (sprite != null) {
            sprite.drawFrame(frame, x, y, transform, anchor, g);
        }
    }

    /**
     * The server's answer to Service.requestData: the id, the template with its frame sets, and its
     * image (a length, then the image file's bytes). It fills the cached template of the id, or
     * caches a new one.
     */
    public static FrameTemplate readAnswer(DataInputStream in) throws IOException {
        int id = in.readShort();
        FrameTemplate template = Node.getFrameTemplate(id);
        if (template == null) {
            template = new FrameTemplate();
            template.id = id;
            Node.register(template);
        }
        template.read(in, true);
        byte[] image = new byte[in.readInt()];
        in.readFully(image);
        template.setImage(image.length == 0 ? null : Image.createImage(image, 0, image.length));
        return template;
    }
}

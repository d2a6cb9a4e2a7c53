package nro;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What an effect, a monster or a boss draws: a template (Node caches the effects' ones by id) with
 * its frame sheet, the frame sequence it plays and, for the templates that pick one by their
 * character, the frame sets. Its file, and the server's answer to Service.requestData, hold the
 * frame width and height, the sequence (a count, then the frames) and, where there are frame sets,
 * their count and each set.
 */
public final class Output {
    public int id;
    // The frame sheet: its frames, width by height, stand one under another.
    public Image sprite;
    public int width;
    public int height;
    public short[] frameSequence;
    public short[][] frameSets;

    /**
     * Reads width, height and the sequence only; frameSets keeps its previous value.
     */
    public final void loadFile(String path) {
        load(path, false);
    }

    /**
     * Also reads the frame sets.
     */
    public final void loadSpecial(String path) {
        load(path, true);
    }

    // A missing file or a short one throws (unchecked), for the callers that ask the server then.
    private void load(String path, boolean withSets) {
        try {
            read(new DataInputStream(RecordStoreUtil.openResource(path)), withSets);
        } catch (IOException e) {
            // Only the IOException's text goes into the RuntimeException.
            throw new RuntimeException(e.toString());
        }
    }

    public final void read(DataInputStream in, boolean withSets) throws IOException {
        width = in.readShort();
        height = in.readShort();
        frameSequence = readFrames(in);
        if (withSets) {
            frameSets = new short[in.readByte()][];
            for (int i = 0; i < frameSets.length; i++) {
                frameSets[i] = readFrames(in);
            }
        }
    }

    private static short[] readFrames(DataInputStream in) throws IOException {
        // Counts are signed shorts; a count of 0 gives an empty sequence.
        short[] frames = new short[in.readShort()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = in.readShort();
        }
        return frames;
    }

    /**
     * Its frame at (x, y), the last one for a frame past them, mirrored when flip is not 0; align 2
     * stands it on (x, y), any other centres it there. Nothing before its image is there.
     */
    public final void drawFrame(GameGraphics g, int frame, int x, int y, int flip, int align) {
        // A height above 0 guards the division below.
        if (sprite != null && height > 0) {
            // The frame is clamped to the sheet. A 120-pixel-high sheet of 40-pixel frames has
            // frames 0 to 2, so frame 7 draws 2 and frame -1 draws 0.
            frame = Math.max(0, Math.min(frame, sprite.getHeight() / height - 1));
            // Transform 2 is MIDP's mirror (Sprite.TRANS_MIRROR); 0 draws the frame unchanged.
            g.drawRegion(sprite, 0, frame * height, width, height, flip == 0 ? 0 : 2, x, y,
                    align == 2 ? Graphics.BOTTOM | Graphics.HCENTER : Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * The server's answer to Service.requestData: the id, the template with its frame sets, and its
     * image (a length, then the image file's bytes). It fills the cached template of the id, or
     * caches a new one.
     */
    public static Output readAnswer(DataInputStream in) throws IOException {
        int id = in.readShort();
        Output template = Node.getFrameTemplate(id);
        if (template == null) {
            template = new Output();
            template.id = id;
            // The new template is registered before it is read, so a short answer leaves it cached
            // with only what was read.
            Node.register(template);
        }
        template.read(in, true);
        byte[] image = new byte[in.readInt()];
        in.readFully(image);
        // A zero length leaves the template without an image, and drawFrame then draws nothing for
        // it.
        template.sprite = image.length == 0 ? null : Image.createImage(image, 0, image.length);
        return template;
    }
}

package nro;

/**
 * An entry of ProbeTable: its code and the frame strip that draws it.
 */
public final class ProbeEntry {
    /**
     * The code is 0 and the sprite is null until assigned.
     */
    public int code;
    public SpriteSheet sprite;
}

package game;

/**
 * What the name filter (filter.TextFilter.isCandidate) reads of a character: its name, and whether
 * it is excluded or hidden. game.Player is one.
 */
public class GameCharacter {
    public String name;
    /**
     * Both are false for a new character.
     */
    public boolean excluded;
    public boolean hidden;
}

package nro;

import unnamed.StringDecoder;
import unnamed.LimitedVector;
import unnamed.MathUtil;

/**
 * A skill's record for its description: id and rank, title and name, level and tier, count of
 * total, power, speed, mana cost (mp), slot, and the frame it was made in (stamp). Nothing in the
 * tree makes one yet.
 */
public final class SkillInfo {
    public long stamp;
    public int id;
    public short rank;
    public int level;
    /**
     * The defaults table is filled in the static block before any instance exists, so this reads
     * 1.
     */
    public int kind = defaults[0];
    public short tier;
    /**
     * count and total start at 0 and are set only through update.
     */
    public int count;
    public int total;
    public int power;
    public String title;
    public String name;
    public int speed;
    private static int[] defaults;
    public int slot;
    public int mp;

    /**
     * Only level is checked. id, rank, title, name and tier are stored as given.
     */
    public SkillInfo(int id, short rank, String title, String name, int level, short tier) {
        new LimitedVector(StringDecoder.decode("1E100D2E06031D4F0B1D07020611001A071B09"));
        this.id = id;
        this.rank = rank;
        this.title = title;
        this.name = name;
        this.tier = tier;
        // Records the clock value at creation time.
        this.stamp = MathUtil.gameTick;
        this.level = level;
        // A zero or negative level falls back to the default of 1.
        if (this.level <= 0) {
            this.level = defaults[0];
        }

        // Speed and power both start at 0, mp at 4 and slot at 6.
        this.speed = defaults[1];
        this.power = defaults[1];
        this.mp = defaults[2];
        this.slot = defaults[3];
    }

    static {
        defaults = new int[4];
        defaults[0] = 1;
        defaults[1] = 0;
        defaults[2] = 4;
        defaults[3] = 6;
    }

    /**
     * Overwrites the id as well as both counters, so one record can be reused for another id.
     */
    public final void update(int id, int count, int total) {
        this.id = id;
        this.count = count;
        this.total = total;
    }
}

package nro;

import game.Player;
import game.Service;
import game.TileMap;
import unnamed.GeometryMath;
import unnamed.StringDecoder;

/**
 * A monster of the map (game.TileMap.mapEntities, from the map message): it stands, walks where
 * the server moves it, attacks a player (applyState; isShown says whether it
 * shows), takes hits, dies and leaves; painted from its art (its data id's template) with its
 * health bar.
 *
 * An entity whose per-action frame tables are filled in the constructor, with every index, length
 * and value read from the shared constants array.
 */
public class Monster
        extends Entity {
    /**
     * update plays only standFrames, runFrames, attackFrames, hurtFrames and dieFrames. Each entry
     * is a frame of the art, picked by the tick count.
     */
    private int[] standFrames;
    /**
     * Shared by all instances and read on every construction, so it must be filled before the
     * first constructor call or that call throws a NullPointerException. Every length taken from
     * it must exceed every index later written into that table, or construction fails with an
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] constants;
    private int[] castFrames;
    private int[] hurtFrames;
    private int[] attackFrames;
    private int[] fallFrames;
    private int[] dieFrames;
    private int[] jumpFrames;
    private int[] runFrames;
    private int[] skillFrames;
    // The same table under the name that the show and approach tests read it by.
    private static int[] flags;
    /**
     * 0 means no approach target, so update never walks towards an x of exactly 0.
     */
    private int approachX;
    // The middle of its body (where skills aim), under its art's height or 20.
    public int cx;
    public int cy;
    // The frame table it plays, and the frame of its art it shows this tick.
    private int[] frames;
    protected int shownFrame;

    static {
        initConstants();
        // The alias must come after initConstants has created the array; before it, flags would
        // hold null.
        flags = constants;
    }

    /**
     * Order matters here: the frame tables and position are set first, then id, hp and dataId,
     * then initialize(), and only then the mode-specific loading. This way initialize() and the
     * loaders see a fully populated entity.
     */
    public Monster(int id,
            short posX, short posY, int hp, int maxHp, int mode) {
        // Frame tables: both the indices and the values are taken from the shared constants table.
        int[] standTable = new int[constants[4]];
        // With the table's values this gives 12 entries: frame 0 for ticks 0 to 7, then frame 1
        // for ticks 8 to 11.
        standTable[constants[3]] = constants[3];
        standTable[constants[2]] = constants[3];
        standTable[constants[1]] = constants[3];
        standTable[constants[5]] = constants[3];
        standTable[constants[6]] = constants[3];
        standTable[constants[7]] = constants[3];
        standTable[constants[8]] = constants[3];
        standTable[constants[9]] = constants[3];
        standTable[constants[10]] = constants[2];
        standTable[constants[11]] = constants[2];
        standTable[constants[12]] = constants[2];
        standTable[constants[13]] = constants[2];
        standFrames = standTable;
        // The last index written, constants[22], must stay below the length constants[14].
        int[] runTable = new int[constants[14]];
        // This gives 17 entries: frame 25 for ticks 0-2, 26 for 3-5, 27 for 6-7, 28 for 8-10, 27
        // for 11-13 and 26 for 14-16.
        runTable[constants[3]] = constants[15];
        runTable[constants[2]] = constants[15];
        runTable[constants[1]] = constants[15];
        runTable[constants[5]] = constants[16];
        runTable[constants[6]] = constants[16];
        runTable[constants[7]] = constants[16];
        runTable[constants[8]] = constants[17];
        runTable[constants[9]] = constants[17];
        runTable[constants[10]] = constants[18];
        runTable[constants[11]] = constants[18];
        runTable[constants[12]] = constants[18];
        runTable[constants[13]] = constants[17];
        runTable[constants[4]] = constants[17];
        runTable[constants[19]] = constants[17];
        runTable[constants[20]] = constants[16];
        runTable[constants[21]] = constants[16];
        runTable[constants[22]] = constants[16];
        runFrames = runTable;
        int[] spareTable = new int[constants[21]];
        spareTable[constants[3]] = constants[2];
        spareTable[constants[2]] = constants[2];
        spareTable[constants[1]] = constants[2];
        spareTable[constants[5]] = constants[2];
        spareTable[constants[6]] = constants[1];
        spareTable[constants[7]] = constants[1];
        spareTable[constants[8]] = constants[1];
        spareTable[constants[9]] = constants[1];
        spareTable[constants[10]] = constants[5];
        spareTable[constants[11]] = constants[5];
        spareTable[constants[12]] = constants[5];
        spareTable[constants[13]] = constants[5];
        spareTable[constants[4]] = constants[1];
        spareTable[constants[19]] = constants[1];
        spareTable[constants[20]] = constants[1];
        int[] shortSpareTable = new int[constants[9]];
        shortSpareTable[constants[3]] = constants[2];
        shortSpareTable[constants[2]] = constants[2];
        shortSpareTable[constants[1]] = constants[1];
        shortSpareTable[constants[5]] = constants[1];
        shortSpareTable[constants[6]] = constants[5];
        shortSpareTable[constants[7]] = constants[5];
        shortSpareTable[constants[8]] = constants[1];
        int[] jumpTable = new int[constants[4]];
        // This gives 12 entries: frames 0, 29, 30, 31, 2 and 1, each for two ticks.
        jumpTable[constants[3]] = constants[3];
        jumpTable[constants[2]] = constants[3];
        jumpTable[constants[1]] = constants[23];
        jumpTable[constants[5]] = constants[23];
        jumpTable[constants[6]] = constants[24];
        jumpTable[constants[7]] = constants[24];
        jumpTable[constants[8]] = constants[25];
        jumpTable[constants[9]] = constants[25];
        jumpTable[constants[10]] = constants[1];
        jumpTable[constants[11]] = constants[1];
        jumpTable[constants[12]] = constants[2];
        jumpTable[constants[13]] = constants[2];
        jumpFrames = jumpTable;
        // Indices come in consecutive pairs sharing one value, so each entry holds for two steps.
        int[] fallTable = new int[constants[26]];
        // This gives 23 entries: frame 0 for three ticks, then 4, 6, 9, 10, 13, 15, 17, 19, 21 and
        // 23 for two ticks each.
        fallTable[constants[3]] = constants[3];
        fallTable[constants[2]] = constants[3];
        fallTable[constants[1]] = constants[3];
        fallTable[constants[5]] = constants[6];
        fallTable[constants[6]] = constants[6];
        fallTable[constants[7]] = constants[8];
        fallTable[constants[8]] = constants[8];
        fallTable[constants[9]] = constants[11];
        fallTable[constants[10]] = constants[11];
        fallTable[constants[11]] = constants[12];
        fallTable[constants[12]] = constants[12];
        fallTable[constants[13]] = constants[19];
        fallTable[constants[4]] = constants[19];
        fallTable[constants[19]] = constants[21];
        fallTable[constants[20]] = constants[21];
        fallTable[constants[21]] = constants[14];
        fallTable[constants[22]] = constants[14];
        fallTable[constants[14]] = constants[27];
        fallTable[constants[28]] = constants[27];
        fallTable[constants[27]] = constants[29];
        fallTable[constants[30]] = constants[29];
        fallTable[constants[29]] = constants[26];
        fallTable[constants[31]] = constants[26];
        fallFrames = fallTable;
        // The attack and skill tables hold the same values but are separate arrays; editing one
        // does not change the other.
        int[] attackTable = new int[constants[32]];
        // This gives 24 entries: frames 0, 1, 4, 6, 8, 32, 33, 34, 35, 36, 2 and 1, two ticks
        // each. An attack therefore lasts 24 ticks.
        attackTable[constants[3]] = constants[3];
        attackTable[constants[2]] = constants[3];
        attackTable[constants[1]] = constants[2];
        attackTable[constants[5]] = constants[2];
        attackTable[constants[6]] = constants[6];
        attackTable[constants[7]] = constants[6];
        attackTable[constants[8]] = constants[8];
        attackTable[constants[9]] = constants[8];
        attackTable[constants[10]] = constants[10];
        attackTable[constants[11]] = constants[10];
        attackTable[constants[12]] = constants[33];
        attackTable[constants[13]] = constants[33];
        attackTable[constants[4]] = constants[34];
        attackTable[constants[19]] = constants[34];
        attackTable[constants[20]] = constants[35];
        attackTable[constants[21]] = constants[35];
        attackTable[constants[22]] = constants[36];
        attackTable[constants[14]] = constants[36];
        attackTable[constants[28]] = constants[37];
        attackTable[constants[27]] = constants[37];
        attackTable[constants[30]] = constants[1];
        attackTable[constants[29]] = constants[1];
        attackTable[constants[31]] = constants[2];
        attackTable[constants[26]] = constants[2];
        attackFrames = attackTable;
        // The values step upward in pairs, like the fall table, but from a different set of
        // constants.
        int[] hurtTable = new int[constants[30]];
        // This gives 20 entries: frames 25, 5, 7, 11, 14, 16, 18, 20, 22 and 24, two ticks each. A
        // hit therefore lasts 20 ticks.
        hurtTable[constants[3]] = constants[15];
        hurtTable[constants[2]] = constants[15];
        hurtTable[constants[1]] = constants[7];
        hurtTable[constants[5]] = constants[7];
        hurtTable[constants[6]] = constants[9];
        hurtTable[constants[7]] = constants[9];
        hurtTable[constants[8]] = constants[13];
        hurtTable[constants[9]] = constants[13];
        hurtTable[constants[10]] = constants[20];
        hurtTable[constants[11]] = constants[20];
        hurtTable[constants[12]] = constants[22];
        hurtTable[constants[13]] = constants[22];
        hurtTable[constants[4]] = constants[28];
        hurtTable[constants[19]] = constants[28];
        hurtTable[constants[20]] = constants[30];
        hurtTable[constants[21]] = constants[30];
        hurtTable[constants[22]] = constants[31];
        hurtTable[constants[14]] = constants[31];
        hurtTable[constants[28]] = constants[32];
        hurtTable[constants[27]] = constants[32];
        hurtFrames = hurtTable;
        int[] dieTable = new int[constants[29]];
        // This gives 21 entries: frame 25 for three ticks, then 26, 5, 7, 11, 37, 38, 39, 40 and
        // 26 for two ticks each. The monster leaves the map after 21 ticks.
        dieTable[constants[3]] = constants[15];
        dieTable[constants[2]] = constants[15];
        dieTable[constants[1]] = constants[15];
        dieTable[constants[5]] = constants[16];
        dieTable[constants[6]] = constants[16];
        dieTable[constants[7]] = constants[7];
        dieTable[constants[8]] = constants[7];
        dieTable[constants[9]] = constants[9];
        dieTable[constants[10]] = constants[9];
        dieTable[constants[11]] = constants[13];
        dieTable[constants[12]] = constants[13];
        dieTable[constants[13]] = constants[38];
        dieTable[constants[4]] = constants[38];
        dieTable[constants[19]] = constants[39];
        dieTable[constants[20]] = constants[39];
        dieTable[constants[21]] = constants[40];
        dieTable[constants[22]] = constants[40];
        dieTable[constants[14]] = constants[41];
        dieTable[constants[28]] = constants[41];
        dieTable[constants[27]] = constants[16];
        dieTable[constants[30]] = constants[16];
        dieFrames = dieTable;
        // The shortest table here. Its length is constants[10], so only indices up to constants[9]
        // are written.
        int[] castTable = new int[constants[10]];
        // This gives 8 entries: frames 8, 9, 10 and 12, two ticks each.
        castTable[constants[3]] = constants[10];
        castTable[constants[2]] = constants[10];
        castTable[constants[1]] = constants[11];
        castTable[constants[5]] = constants[11];
        castTable[constants[6]] = constants[12];
        castTable[constants[7]] = constants[12];
        castTable[constants[8]] = constants[4];
        castTable[constants[9]] = constants[4];
        castFrames = castTable;
        // Same contents and length as the attack table. A change meant for both must be made in
        // both places.
        int[] skillTable = new int[constants[32]];
        skillTable[constants[3]] = constants[3];
        skillTable[constants[2]] = constants[3];
        skillTable[constants[1]] = constants[2];
        skillTable[constants[5]] = constants[2];
        skillTable[constants[6]] = constants[6];
        skillTable[constants[7]] = constants[6];
        skillTable[constants[8]] = constants[8];
        skillTable[constants[9]] = constants[8];
        skillTable[constants[10]] = constants[10];
        skillTable[constants[11]] = constants[10];
        skillTable[constants[12]] = constants[33];
        skillTable[constants[13]] = constants[33];
        skillTable[constants[4]] = constants[34];
        skillTable[constants[19]] = constants[34];
        skillTable[constants[20]] = constants[35];
        skillTable[constants[21]] = constants[35];
        skillTable[constants[22]] = constants[36];
        skillTable[constants[14]] = constants[36];
        skillTable[constants[28]] = constants[37];
        skillTable[constants[27]] = constants[37];
        skillTable[constants[30]] = constants[1];
        skillTable[constants[29]] = constants[1];
        skillTable[constants[31]] = constants[2];
        skillTable[constants[26]] = constants[2];
        skillFrames = skillTable;
        byte[] flags = new byte[constants[1]];
        flags[constants[3]] = (byte) constants[42];
        flags[constants[2]] = (byte) constants[2];
        // The entity starts already at its target, offset from posX by constants[30], so no
        // movement is pending. The short is widened to int before the addition, so the sum cannot
        // wrap at the short range.
        x = targetX = posX
                + constants[30];
        // A server x of 100 gives both x and targetX 120, since constants[30] is 20. The vertical
        // position takes posY unchanged.
        y = posY;
        // targetY equals y with no offset, unlike the horizontal axis.
        targetY = posY;
        this.id = id;
        this.hp = hp;
        this.maxHp = maxHp;
        // Every monster gets data id 200 here, whatever its arguments. setData and reloadData
        // match monsters on this id.
        dataId = constants[43];
        initialize();
        // The three mode checks are independent ifs, not else-if. If constants[2] or constants[1]
        // ever equalled 0, or each other, more than one branch would run for the same mode.
        if (mode == 0) {
            effectData = null;
            // The object is created before the try, so it is non-null when width and height are
            // read after a failed load.
            effectData = new Output();
            // The path depends on FrameLoopCanvas.scale and constants[44], so changing the zoom level
            // changes which file is read.
            String dataPath = new StringBuffer()
                    .append(StringDecoder.decode("470D"))
                    .append(FrameLoopCanvas.scale)
                    .append(StringDecoder.decode("471008010D06060B09010F48"))
                    .append(constants[44])
                    .append(StringDecoder.decode("47110F1309"))
                    .toString();
            // Any failure in reading the data or loading the sprite falls through to a data request
            // for dataId instead of aborting construction.
            try {
                effectData.loadFile(dataPath);
                effectData.sprite = ResourceImageLoader.loadImage(StringDecoder.decode("471008010D06060B09010F485955434001180949180B15"));
            } catch (Exception e) {
                // Uses dataId as already assigned above, so that assignment must stay before this
                // block.
                Service.getInstance()
                        .requestData(dataId);
            }
            // Runs even when loading failed; the sizes are then whatever Output holds without
            // loadFile having completed.
            frameWidth = effectData.width;
            frameHeight = effectData.height;
        }
        // Mode 1 takes the art from the template cache, or requests it from the server.
        if (mode == constants[2]) {
            // Modes other than 0 skip the file read and rely on reloadData().
            reloadData();
        }
        // Mode 2 is mode 1 plus isSpecial, which becomes true. Any other mode loads no art here.
        if (mode == constants[1]) {
            reloadData();
            // Set only in this mode and only after reloadData(), so that call does not see the
            // flag.
            isSpecial = constants[2]
                    != 0;
        }
        // Set last, after all data for the chosen mode has been loaded or requested.
        status = constants[1];
    }

    public final boolean isShown() {
        // Outside the camera's horizontal span
        if (x
                < Camera.x)
            return flags[3] != 0;
        // Both edges count as inside. With Camera.x 100 and width 240, x from 100 to 340 passes.
        if (x
                > Camera.x
                    + Camera.width) {
            return flags[3] != 0;
        }
        // Outside the camera's vertical span
        if (y
                    < Camera.y) {
            return flags[3] != 0;
        }
        // The lower bound is widened by flags[36] beyond the camera height, so entities slightly
        // below the view still count as inside.
        if (y
                    > Camera.y
                    + Camera.height
                    + flags[36]) {
            // flags[36] is 35, so with Camera.y 0 and height 200, y up to 235 still shows.
            return flags[3] != 0;
        }
        // Inside the view, a nonzero status picks flags[2]; every other path returns flags[3].
        if (status != 0) {
            return flags[2] != 0;
        }
        return flags[3] != 0;
    }

    public final void resetFlags() {
        if (resetPending != 0) {
            // flags[3] is 0, so any pending value is cleared. A zero value stays as it is.
            resetPending = flags[3];
        }
    }

    public void applyState(Player other) {
        target = null;
        frame = flags[3];
        timer = flags[3];
        // flags[5] is 3, the attacking status. frame and timer restart at 0 so the attack plays
        // from its first entry.
        status = flags[5];
        approachX = flags[3];
        // The face direction comes from flags[2] when the other entity lies to the right, else
        // flags[42]; equal x counts as left.
        direction = other.x
                > x
                    ? flags[2]
                    : flags[42];
        // The closeness test below allows less than twice the reach on each axis. With the 24 px
        // reach set in initialize(), that is under 48 px.
        int playerX = other.x;
        int playerY = other.y;
        // Only close enough on both axes does the position get offset towards the other entity
        if (GeometryMath
                .abs(
                        playerX - x
                ) < rangeX << flags[2]
                && GeometryMath
                        .abs(
                                playerY - y
                        ) < rangeY << flags[2]
        ) {
            // approachX becomes a target x one rangeX short of the other entity, on whichever side this
            // entity already stands.
            if (x < playerX) {
                // For example, a player at 200 and a monster at 170 give approachX 176.
                approachX = playerX
                        - rangeX;
            } else {
                // An equal x counts as the right side, so the target becomes playerX + rangeX.
                approachX = playerX
                        + rangeX;
            }

            // 0 makes update walk to approachX before attacking. The 1 in the else branch makes it
            // attack where it stands.
            actionState =
                flags[3];
        } else {
            actionState =
                flags[2];
        }
    }

    /**
     * Each frame: a standing monster walks to its place (targetX, targetY); one that attacks
     * (status 3) walks first to the place beside the player that applyState chose (approachX, 0: none)
     * when it came close (actionState 0), then plays its attack; a hit one (4) plays its hurt frames, a dying
     * one (5) its die frames, and then it leaves the map. The others stand.
     */
    public void update() {
        int[] next;
        // The end check below also counts run frames, so a walk of 17 ticks or more would end the
        // attack. With the 24 px reach the walk is at most 24 px, which takes 6 ticks.
        if (status == 3 && actionState == 0 && approachX != 0 && x != approachX) {
            x += step(approachX - x);
            next = runFrames;
        } else if (status == 3) {
            next = attackFrames;
        } else if (status == 4) {
            next = hurtFrames;
        } else if (status == 5) {
            next = dieFrames;
        } else if (x != targetX || y != targetY) {
            x += step(targetX - x);
            y += step(targetY - y);
            next = runFrames;
        } else {
            next = standFrames;
        }
        // A table switch restarts play from its first entry.
        if (next != frames) {
            frames = next;
            frame = 0;
        }
        // The modulo keeps the looping tables (stand, run) cycling while frame keeps growing.
        shownFrame = frames[frame % frames.length];
        frame++;
        cx = x;
        cy = y - (frameHeight > 0 ? frameHeight : 20) / 2;
        // The check runs after the increment, so the last entry is shown before the status
        // changes. An attack ends on its 24th tick.
        if (status >= 3 && frame == frames.length) {
            if (status == 5) {
                status = 0;
                // Because a monster removes itself here, updateAll walks the list backwards.
                TileMap.mapEntities.removeElement(this);
            } else {
                status = 2;
                // The monster stays where it attacked or was hit instead of walking back to its
                // old targetX. targetY is left as it was.
                targetX = x;
            }
        }
    }

    // Before the art loads: the reach of its attack, one cell each way; it faces left.
    private void initialize() {
        rangeX = 24;
        rangeY = 24;
        direction = -1;
    }

    // Four pixels a frame at most.
    private static int step(int distance) {
        // For example, a distance of 10 moves 4 px and a distance of -2 moves -2 px.
        return Math.max(-4, Math.min(4, distance));
    }

    // A hit: it loses the damage; at no hp left it dies, else it plays its hurt frames. (The kind
    // of hit and its two flags are the server's; no hit here sets them.)
    public void applyEffect(int damage, int kind, boolean critical, boolean silent) {
        // hp may drop below 0. render clamps it when drawing the bar.
        hp -= damage;
        status = hp <= 0 ? 5 : 4;
        // Clearing frames makes update restart from frame 0, even if the same table was already
        // playing, so a second hit replays the hurt frames.
        frames = null;
    }

    /**
     * Its frame of its art, once loaded, else a plain body, standing on (x, y); its health bar
     * above. Only while isShown: in the view and not gone.
     */
    public void render(GameGraphics g) {
        if (!isShown()) {
            return;
        }
        if (effectData != null && effectData.sprite != null) {
            // Only direction 1, facing right, passes 1 to drawFrame. -1 and every other value pass
            // 0.
            effectData.drawFrame(g, shownFrame, x, y, direction == 1 ? 1 : 0, 2);
        } else {
            g.fillRectWithColor(x - 10, y - 20, 20, 20, 0x708020);
        }
        g.fillRectWithColor(x - 10, y - 26, 20, 3, 0x400000);
        // The product is taken before the division, so hp 30 of 120 gives a 5 px fill. The
        // Math.max calls guard against a zero maxHp and a negative hp.
        g.fillRectWithColor(x - 10, y - 26, 20 * Math.max(hp, 0) / Math.max(maxHp, 1), 3, 0xFF2020);
    }

    // Its art of the cached template with its dataId; asked of the server once when not cached.
    private void reloadData() {
        effectData = Node.getFrameTemplate(dataId);
        if (effectData == null) {
            effectData = new Output();
            effectData.id = dataId;
            // The placeholder is registered before the request, so later monsters find it in the
            // cache and do not ask again. Its width and height stand until setData arrives.
            Node.register(effectData);
            Service.getInstance().requestData(dataId);
        }
        frameWidth = effectData.width;
        frameHeight = effectData.height;
    }

    // The server's art for a data id (Output.readAnswer): the monsters that wait for it.
    public static void setData(Output data) {
        // Every entry of mapEntities is cast to Monster, so any other object in that list throws
        // ClassCastException here and in the other loops.
        for (int i = 0; i < TileMap.mapEntities.size(); i++) {
            Monster monster = (Monster) TileMap.mapEntities.elementAt(i);
            if (monster.dataId == data.id) {
                monster.effectData = data;
                monster.frameWidth = data.width;
                monster.frameHeight = data.height;
            }
        }
    }

    public static void updateAll() {
        synchronized (TileMap.mapEntities) {
            // The loop runs backwards so that a dying monster removing itself does not make it
            // skip the next one.
            for (int i = TileMap.mapEntities.size() - 1; i >= 0; i--) {
                ((Monster) TileMap.mapEntities.elementAt(i)).update();
            }
        }
    }

    public static void paintAll(GameGraphics g) {
        synchronized (TileMap.mapEntities) {
            // Later entries paint over earlier ones.
            for (int i = 0; i < TileMap.mapEntities.size(); i++) {
                ((Monster) TileMap.mapEntities.elementAt(i)).render(g);
            }
        }
    }

    // The monster with the id on the map, or null.
    public static Monster find(int id) {
        // If several monsters share the id, the first one in the list is returned.
        for (int i = 0; i < TileMap.mapEntities.size(); i++) {
            Monster monster = (Monster) TileMap.mapEntities.elementAt(i);
            if (monster.id == id) {
                return monster;
            }
        }
        return null;
    }

    /**
     * The table's entries: 0 to 24 by the frame tables' indices and lengths, the run, jump, attack
     * and die frames past them, -1 (the left facing), the art's data id and file id. Entry 36 also
     * widens the view below for isShown, entry 30 offsets the place from the server's x.
     */
    private static void initConstants() {
        constants = new int[45];
        constants[1] = 2;
        constants[2] = 1;
        constants[3] = 0;
        constants[4] = 12;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 17;
        constants[15] = 25;
        constants[16] = 26;
        constants[17] = 27;
        constants[18] = 28;
        constants[19] = 13;
        constants[20] = 14;
        constants[21] = 15;
        constants[22] = 16;
        constants[23] = 29;
        constants[24] = 30;
        constants[25] = 31;
        constants[26] = 23;
        constants[27] = 19;
        constants[28] = 18;
        constants[29] = 21;
        constants[30] = 20;
        constants[31] = 22;
        constants[32] = 24;
        constants[33] = 32;
        constants[34] = 33;
        constants[35] = 34;
        constants[36] = 35;
        constants[37] = 36;
        constants[38] = 37;
        constants[39] = 38;
        constants[40] = 39;
        constants[41] = 40;
        constants[42] = -1;
        constants[43] = 200;
        constants[44] = 201;
    }
}

/*
 * Plays one visual effect per instance from frame templates cached by id. The two constructors
 * with arguments store their parameters and, when getFrameTemplate has no entry for the id, build
 * one: from local resource files when they open, otherwise empty while the server is asked,
 * registering it either way so the id is fetched only once while it stays cached. The place
 * constructor also caps loadedIds near 20 by evicting the oldest id's template and records each id
 * in knownIds. Each tick refresh moves cursor and value by mode and, at the end of a play, hides,
 * restarts, counts repeats, calls the owner's endEffect or removes the effect from
 * Effects.elements; paint then draws value. The static blocks must run before any instance,
 * because the field initializers and all three constructors read constants2.
 */
package nro;

import java.io.InputStream;

import game.Player;
import game.Service;
import unnamed.GeometryMath;
import unnamed.LimitedVector;
import unnamed.StringDecoder;

/**
 * A playing effect (Effects holds them): a template's frame sequence played at a place, on a
 * character or on its own, on one of the in-game screen's layers (kind). The templates are
 * cached; one that is not is loaded from its file, or asked of the server, once.
 */
public final class Node{
    /**
     * Filled by initCodes as {2, 1, 0, 3, 4}: entries 0, 3 and 4 are the state values that isTwo,
     * isThree and isFour test, entry 1 gives their true and entry 2 their false.
     */
    private static int[] codes;

    public int kind;
    public int state;
    public String label;
    public int count;
    public String title;
    public int offset;
    public byte mode;
    public Slot[] slots;
    public String[] tags;

    // A sparkle of an item's upgrade (Cell.paintEffects) also takes a place (x, y), and: the
    // frames it waits, the frames waited, its frame.
    public int delay;
    public int timer;
    public int frame;
    // The fields that the no-argument constructor sets, codeE to codeR, mapper and isBusy:
    // nothing reads them. The five tables are the frames of the built-in effects 42 to 46.
    private int codeE;
    private boolean initFlag;
    private int codeF;
    private int codeG;
    /**
     * Starts true because constants2[4] is 1; paint draws only while it is true, and refresh
     * clears it at the end of some plays and sets it again on the next tick that is still short of
     * the last frame.
     */
    private boolean enabled = constants2[4] != 0;
    public int codeH;
    public int codeI;
    public int codeJ;
    public int codeK;
    public int codeL;
    public int codeM = constants2[0];
    public int codeO;
    public int codeP = constants2[0];
    public int codeQ;
    public int codeR;
    private int codeN;
    private int[] table0;
    private int[] table1;
    private int[] table2;
    private int[] table3;
    private int[] table4;
    private Mapper mapper;
    private boolean isBusy;
    // The ids of the templates loaded (past 20 the oldest is dropped), the ids known, the cached
    // templates.
    private static LimitedVector loadedIds;
    public static LimitedVector knownIds;
    private static LimitedVector templates;
    /**
     * The 26 numbers that every index, id range and offset in this class is read from;
     * initConstants lists them.
     */
    private static int[] constants2;
    /**
     * The same array object as constants2, so the place constructor's reads see identical values.
     */
    private static int[] constants;
    // The effect's template, place and facing (0 or 1), the frame it shows (value) and its
    // place in the sequence (cursor); the character it plays on (owner); the loop of mode 0 and
    // whether the local player stepped into it; the wait between repeats (tickCount of
    // tickLimit; -1: none, the effect ends after one play) and the repeats left (-1: endless).
    public int typeId;
    public int x;
    public int y;
    public int direction;
    public int value;
    public int cursor;
    /**
     * Null from the place constructor, whose mode 1 never reads it; modes 4 and 5, and the
     * frame-set choice of mode 5, read it every tick.
     */
    public Player owner;
    public int loopStart;
    public int loopEnd;
    public boolean triggered;
    public int tickCount;
    public int tickLimit;
    public int repeatLeft;
    // Set by the loaders but not read by the playback.
    private int stateA;
    private int stateB;
    private int stateC;
    private int stateD;
    private int fSlot;
    private int fHead;

    static{
        initCodes();
    }

    /**
     * Follows the block that fills codes; constants2 is filled here before the three lists are
     * created.
     */
    static
    {
        initConstants();
        templates = new LimitedVector(StringDecoder.decode("1E3008012C04060E"));
        loadedIds = new LimitedVector(StringDecoder.decode("1E390F141C201409"));
        knownIds = new LimitedVector(StringDecoder.decode("1E3B0B102D0314"));
        // Aliases the array rather than copying it.
        constants = constants2;
    }

    /**
     * Builds only the five built-in frame tables and leaves initFlag false; no template is looked
     * up or loaded.
     */
    public Node()
    {
        // Ten slots (constants2[2]): indices 0 to 4 get 0 and indices 5 to 9 get 1, so table0 is
        // {0,0,0,0,0,1,1,1,1,1}; tables 1 to 4 split the same way with frames 2/3, 4/5, 6/7 and
        // 8/9.
        int[] table0 = new int[constants2[2]];
        table0[constants2[0]] = constants2[0];
        table0[constants2[4]] = constants2[0];
        table0[constants2[5]] = constants2[0];
        table0[constants2[6]] = constants2[0];
        table0[constants2[7]] = constants2[0];
        table0[constants2[3]] = constants2[4];
        table0[constants2[8]] = constants2[4];
        table0[constants2[9]] = constants2[4];
        table0[constants2[10]] = constants2[4];
        table0[constants2[11]] = constants2[4];
        this.table0 = table0;
        int[] table1 = new int[constants2[2]];
        table1[constants2[0]] = constants2[5];
        table1[constants2[4]] = constants2[5];
        table1[constants2[5]] = constants2[5];
        table1[constants2[6]] = constants2[5];
        table1[constants2[7]] = constants2[5];
        table1[constants2[3]] = constants2[6];
        table1[constants2[8]] = constants2[6];
        table1[constants2[9]] = constants2[6];
        table1[constants2[10]] = constants2[6];
        table1[constants2[11]] = constants2[6];
        this.table1 = table1;
        int[] table2 = new int[constants2[2]];
        table2[constants2[0]] = constants2[7];
        table2[constants2[4]] = constants2[7];
        table2[constants2[5]] = constants2[7];
        table2[constants2[6]] = constants2[7];
        table2[constants2[7]] = constants2[7];
        table2[constants2[3]] = constants2[3];
        table2[constants2[8]] = constants2[3];
        table2[constants2[9]] = constants2[3];
        table2[constants2[10]] = constants2[3];
        table2[constants2[11]] = constants2[3];
        this.table2 = table2;
        int[] table3 = new int[constants2[2]];
        table3[constants2[0]] = constants2[8];
        table3[constants2[4]] = constants2[8];
        table3[constants2[5]] = constants2[8];
        table3[constants2[6]] = constants2[8];
        table3[constants2[7]] = constants2[8];
        table3[constants2[3]] = constants2[9];
        table3[constants2[8]] = constants2[9];
        table3[constants2[9]] = constants2[9];
        table3[constants2[10]] = constants2[9];
        table3[constants2[11]] = constants2[9];
        this.table3 = table3;
        int[] table4 = new int[constants2[2]];
        table4[constants2[0]] = constants2[10];
        table4[constants2[4]] = constants2[10];
        table4[constants2[5]] = constants2[10];
        table4[constants2[6]] = constants2[10];
        table4[constants2[7]] = constants2[10];
        table4[constants2[3]] = constants2[11];
        table4[constants2[8]] = constants2[11];
        table4[constants2[9]] = constants2[11];
        table4[constants2[10]] = constants2[11];
        table4[constants2[11]] = constants2[11];
        this.table4 = table4;
        initFlag = constants2[0] != 0;
    }

    /**
     * Builds an effect on a character: x and y stay 0 until a mode that follows the owner sets
     * them, and unlike the place constructor it records the id in neither loadedIds nor knownIds,
     * so loading here never triggers an eviction.
     */
    public Node(int seedIndex, Player owner, int repeats, int wait, int layer, byte mode) {
        // The same tables as the no-argument constructor, built again for each instance.
        int[] table0Values = new int[constants2[2]];
        table0Values[constants2[0]] = constants2[0];
        table0Values[constants2[4]] = constants2[0];
        table0Values[constants2[5]] = constants2[0];
        table0Values[constants2[6]] = constants2[0];
        table0Values[constants2[7]] = constants2[0];
        table0Values[constants2[3]] = constants2[4];
        table0Values[constants2[8]] = constants2[4];
        table0Values[constants2[9]] = constants2[4];
        table0Values[constants2[10]] = constants2[4];
        table0Values[constants2[11]] = constants2[4];
        table0 = table0Values;
        int[] table1Values = new int[constants2[2]];
        table1Values[constants2[0]] = constants2[5];
        table1Values[constants2[4]] = constants2[5];
        table1Values[constants2[5]] = constants2[5];
        table1Values[constants2[6]] = constants2[5];
        table1Values[constants2[7]] = constants2[5];
        table1Values[constants2[3]] = constants2[6];
        table1Values[constants2[8]] = constants2[6];
        table1Values[constants2[9]] = constants2[6];
        table1Values[constants2[10]] = constants2[6];
        table1Values[constants2[11]] = constants2[6];
        table1 = table1Values;
        int[] table2Values = new int[constants2[2]];
        table2Values[constants2[0]] = constants2[7];
        table2Values[constants2[4]] = constants2[7];
        table2Values[constants2[5]] = constants2[7];
        table2Values[constants2[6]] = constants2[7];
        table2Values[constants2[7]] = constants2[7];
        table2Values[constants2[3]] = constants2[3];
        table2Values[constants2[8]] = constants2[3];
        table2Values[constants2[9]] = constants2[3];
        table2Values[constants2[10]] = constants2[3];
        table2Values[constants2[11]] = constants2[3];
        table2 = table2Values;
        int[] table3Values = new int[constants2[2]];
        table3Values[constants2[0]] = constants2[8];
        table3Values[constants2[4]] = constants2[8];
        table3Values[constants2[5]] = constants2[8];
        table3Values[constants2[6]] = constants2[8];
        table3Values[constants2[7]] = constants2[8];
        table3Values[constants2[3]] = constants2[9];
        table3Values[constants2[8]] = constants2[9];
        table3Values[constants2[9]] = constants2[9];
        table3Values[constants2[10]] = constants2[9];
        table3Values[constants2[11]] = constants2[9];
        table3 = table3Values;
        int[] table4Values = new int[constants2[2]];
        table4Values[constants2[0]] = constants2[10];
        table4Values[constants2[4]] = constants2[10];
        table4Values[constants2[5]] = constants2[10];
        table4Values[constants2[6]] = constants2[10];
        table4Values[constants2[7]] = constants2[10];
        table4Values[constants2[3]] = constants2[11];
        table4Values[constants2[8]] = constants2[11];
        table4Values[constants2[9]] = constants2[11];
        table4Values[constants2[10]] = constants2[11];
        table4Values[constants2[11]] = constants2[11];
        table4 = table4Values;
        initFlag = constants2[0] != 0;
        this.owner = owner;
        this.typeId = seedIndex;
        this.repeatLeft = repeats;
        this.tickLimit = wait;
        this.kind = layer;
        this.mode = mode;
        // Load the data for this id once and cache it
        if (getFrameTemplate(seedIndex) == null) {
            Output data;
            (data = new Output()).id = seedIndex;
            // Ids 42 to 46 take their files from id 106: an effect of id 44 reads the files of 106
            // but is still cached as 44, and refresh shows table2 instead of its frames, while
            // paint still needs its sprite.
            if (seedIndex >= constants2[12] && seedIndex <= constants2[13]) {
                seedIndex = constants2[14];
            }
            // The frame file path varies with FrameLoopCanvas.scale and the id; the image path
            // below carries the id but not the scale.
            String path = new StringBuffer()
                    .append(StringDecoder.decode("470D"))
                    .append(FrameLoopCanvas.scale)
                    .append(StringDecoder.decode("471008010D06060B09010F48"))
                    .append(seedIndex)
                    .append(StringDecoder.decode("47110F1309"))
                    .toString();
            InputStream stream = null;
            // A thrown exception is treated like a missing resource: stream stays null and the
            // server is asked instead.
            try {
                stream = RecordStoreUtil.openResource(path);
            } catch (Exception e) {}
            // Without a local file the template is registered below with no frames and no sprite,
            // so refresh returns and paint draws nothing until something fills it; the cache hit
            // then stops this constructor from asking the server again for the same id.
            if (stream == null) {
                // Not available locally: ask for it instead
                Service.getInstance()
                        .requestData((short) seedIndex);
            } else {
                // Ids strictly between 100 and 200 go through loadSpecial and the rest through
                // loadFile; the remapped 106 of ids 42 to 46 takes loadSpecial.
                if (seedIndex > constants2[15] && seedIndex < constants2[16]) {
                    data.loadSpecial(path);
                } else {
                    data.loadFile(path);
                }
                data.sprite = ResourceImageLoader.loadImage(new StringBuffer()
                        .append(StringDecoder.decode("471008010D06060B09010F48"))
                        .append(seedIndex)
                        .append(StringDecoder.decode("471C030046151C08"))
                        .toString());
            }
            // Registered whether loaded or only requested, which is what makes the lookup above
            // miss only once per id while it stays cached.
            register(data);
        }
        stateC = constants2[17];
        stateB = constants2[17];
        stateA = constants2[17];
        stateD = constants2[7];
    }

    /**
     * Builds an effect at a fixed place with no owner; mode is forced to 1 at the end whatever the
     * caller passes, and repeats and limit become repeatLeft and tickLimit.
     */
    public Node(int index, int x, int y, int layer, int repeats, int limit)
    {
        // fill the five frame tables from the shared constant pool
        int[] first = new int[constants[2]];
        first[constants[0]] = constants[0];
        first[constants[4]] = constants[0];
        first[constants[5]] = constants[0];
        first[constants[6]] = constants[0];
        first[constants[7]] = constants[0];
        first[constants[3]] = constants[4];
        first[constants[8]] = constants[4];
        first[constants[9]] = constants[4];
        first[constants[10]] = constants[4];
        first[constants[11]] = constants[4];
        table0 = first;
        int[] second = new int[constants[2]];
        second[constants[0]] = constants[5];
        second[constants[4]] = constants[5];
        second[constants[5]] = constants[5];
        second[constants[6]] = constants[5];
        second[constants[7]] = constants[5];
        second[constants[3]] = constants[6];
        second[constants[8]] = constants[6];
        second[constants[9]] = constants[6];
        second[constants[10]] = constants[6];
        second[constants[11]] = constants[6];
        table1 = second;
        int[] third = new int[constants[2]];
        third[constants[0]] = constants[7];
        third[constants[4]] = constants[7];
        third[constants[5]] = constants[7];
        third[constants[6]] = constants[7];
        third[constants[7]] = constants[7];
        third[constants[3]] = constants[3];
        third[constants[8]] = constants[3];
        third[constants[9]] = constants[3];
        third[constants[10]] = constants[3];
        third[constants[11]] = constants[3];
        table2 = third;
        int[] fourth = new int[constants[2]];
        fourth[constants[0]] = constants[8];
        fourth[constants[4]] = constants[8];
        fourth[constants[5]] = constants[8];
        fourth[constants[6]] = constants[8];
        fourth[constants[7]] = constants[8];
        fourth[constants[3]] = constants[9];
        fourth[constants[8]] = constants[9];
        fourth[constants[9]] = constants[9];
        fourth[constants[10]] = constants[9];
        fourth[constants[11]] = constants[9];
        table3 = fourth;
        int[] fifth = new int[constants[2]];
        fifth[constants[0]] = constants[10];
        fifth[constants[4]] = constants[10];
        fifth[constants[5]] = constants[10];
        fifth[constants[6]] = constants[10];
        fifth[constants[7]] = constants[10];
        fifth[constants[3]] = constants[11];
        fifth[constants[8]] = constants[11];
        fifth[constants[9]] = constants[11];
        fifth[constants[10]] = constants[11];
        fifth[constants[11]] = constants[11];
        table4 = fifth;
        // initFlag starts false so the first refresh can pick a start cursor; mode 1, set below,
        // keeps 0.
        initFlag = constants[0] != 0;
        this.x = x;
        this.y = y;
        typeId = index;
        kind = layer;
        repeatLeft = repeats;
        tickLimit = limit;
        if (getFrameTemplate(index) == null)
        {
            Output entry;
            (entry = new Output()).id = index;
            // Entries are created only when getFrameTemplate finds none for this index, so constructing the
            // same index again reuses the existing entry and skips all loading.
            if (index >= constants[12] && index <= constants[13])
            {
                // The remap changes only the index used for the resource path and the fallback code;
                // typeId and the loaded-id list keep the original value.
                index = constants[14];
            }
            String url = new StringBuffer()
                .append(StringDecoder.decode("470D"))
                .append(FrameLoopCanvas.scale)
                .append(StringDecoder.decode("471008010D06060B09010F48"))
                .append(index)
                .append(StringDecoder.decode("47110F1309"))
                .toString();
            InputStream in = null;
            try
            {
                in = RecordStoreUtil.openResource(url);
            }
            catch (Exception e){}
            if (in == null)
            {
                Service.getInstance().requestData((short) index);
            }
            else
            {
                if (index > constants[15] && index < constants[16])
                    entry.loadSpecial(url);
                else
                    entry.loadFile(url);
                entry.sprite = ResourceImageLoader.loadImage(new StringBuffer()
                    .append(StringDecoder.decode("471008010D06060B09010F48"))
                    .append(index)
                    .append(StringDecoder.decode("471C030046151C08"))
                    .toString());
            }
            register(entry);

            // drop the oldest loaded entry once the list is full
            if (loadedIds.size() > constants[18])
            {
                // The ids are stored as decimal strings, so they are parsed back before evict; the
                // eviction check runs before the add, so the list can reach constants[18] + 1 entries.
                evict(Integer.parseInt((String) loadedIds.elementAt(constants[0])));
                // Removes the same oldest id whose template was just evicted; effects still
                // playing that id wait, since refresh returns and paint skips while the template
                // is missing, until a later construction with that id loads it again.
                loadedIds.removeElementAt(constants[0]);
            }
            // Stores the original typeId, not the remapped index, so a later eviction removes the
            // template cached under that id.
            loadedIds.addElement(String.valueOf(typeId));
        }
        fSlot = constants[17];
        fHead = constants[17];
        // Place effects always play in mode 1: the cursor starts at 0 and steps once per tick.
        this.mode = (byte) constants[4];
        // knownIds gets each id once, compared as its decimal string, even when the template was
        // already cached.
        if (!isPresent(String.valueOf(typeId))) knownIds.addElement(String.valueOf(typeId));
    }

    // Advances the current frame according to the playback mode.
    public final void refresh() {
        // The frames of the template this tick (the static codes table is another thing).
        short[] codes = null;
        try {
            // Ids 42 to 46 need no template: each tick shows table[cursor] and steps cursor, which
            // wraps from 9 back to 0, a ten-tick loop of five ticks on one frame and five on the
            // next that returns before the end handling below, so these effects never end or hide
            // on their own.
            if (typeId >= constants2[12]
                    && typeId <= constants2[13]) {
                if (typeId == constants2[12]) {
                    value = table0[cursor];
                }
                if (typeId == constants2[19]) {
                    value = table1[cursor];
                }
                if (typeId == constants2[20]) {
                    value = table2[cursor];
                }
                if (typeId == constants2[21]) {
                    value = table3[cursor];
                }
                if (typeId == constants2[13]) {
                    value = table4[cursor];
                }
                cursor += constants2[4];
                // All five tables have table0's length, so one bound serves them.
                if (cursor > table0.length - constants2[4]) {
                    cursor = constants2[0];
                }
                return;
            }
            // A missing template (evicted) or one whose sprite has not arrived leaves cursor and
            // counters untouched, so the effect waits.
            if (getFrameTemplate(typeId) == null) {
                return;
            }
            if (getFrameTemplate(typeId).sprite == null) {
                return;
            }
            // Mode 5 shows the owner's own frame set, picked by owner.effectIndex and falling back
            // to set 0 when the index is past the end; a null set becomes a one-slot array, so
            // frame 0 shows for that tick.
            if (mode == constants2[3]) {
                Output template = getFrameTemplate(typeId);
                int i = owner.effectIndex;
                Output current = template;
                if (i >= current.frameSets.length) {
                    i = constants2[0];
                }
                codes = current.frameSets[i]
                        == null ? new short[constants2[4]]
                        : current.frameSets[i];
            } else {
                codes = getFrameTemplate(typeId).frameSequence;
            }
            if (codes != null) {
                // Runs on the first tick with frames only: for a sequence of 8 and any mode but 1,
                // cursor starts at GeometryMath.random(0, 7); mode 0 then replaces that with a
                // start from GeometryMath.random(loopStart, loopEnd).
                if (!initFlag) {
                    initFlag = constants2[4] != 0;
                    int i;
                    if ((i = codes.length - constants2[4]) > 0
                            && mode != constants2[4]) {
                        cursor = GeometryMath.random(constants2[0],
                                i);
                    }
                    if (mode == 0) {
                        cursor = GeometryMath.random(loopStart,
                                loopEnd);
                    }
                }
                switch (mode) {
                    case 0:
                        // Mode 0 idles in a loop until the local player's place passes the
                        // GeometryMath.isInside test for the 100 by 100 box at (x - 50, y - 50)
                        // while cursor is strictly inside the loop; then cursor jumps to loopEnd
                        // and triggered lets the rest of the sequence play.
                        if (GeometryMath.isInside(x
                                - constants2[22],
                                y
                                - constants2[22], constants2[15], constants2[15],
                                Player.local().x,
                                Player.local().y)
                                && cursor > loopStart
                                && cursor < loopEnd) {
                            if (cursor < loopEnd) {
                                cursor = loopEnd;
                            }
                            triggered = constants2[4]
                                    != 0;
                        }
                        // Untriggered, with loopStart 2 and loopEnd 6 the cursor goes 3, 4, 5 and
                        // then 6 wraps to 2, so frame 6 is not shown while idling.
                        if (!triggered) {
                            cursor += constants2[4];
                            if (cursor == loopEnd) {
                                cursor = loopStart;
                            }
                            break;
                        }
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    // Modes 1 and 3 just step; cursor may reach codes.length, where value stops
                    // updating and the last frame stays.
                    case 1:
                    case 3:
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    // Mode 2 also counts ticks and, each time tickCount reaches tickLimit, sets
                    // direction from GeometryMath.random(0, 2); a tickLimit of -1 is never reached
                    // by counting up from 0.
                    case 2:
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        tickCount += constants2[4];
                        if (tickCount == tickLimit) {
                            tickCount = constants2[0];
                            direction = GeometryMath.random(constants2[0],
                                    constants2[5]);
                        }
                        break;
                    // Mode 4 follows the owner's place each tick.
                    case 4:
                        x = owner.x;
                        y = owner.y;
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    // Mode 5 faces away from the owner and sits beside it: an owner at (200, 300)
                    // with direction 1 and status 0 puts the effect at (185, 275) facing 0; with
                    // another direction it goes to x 215 facing 1, and with another status to y
                    // 265.
                    case 5:
                        direction = owner.direction
                                == constants2[4] ? constants2[0] : constants2[4];
                        if (owner.direction == constants2[4]) {
                            x = owner.x
                                    - constants2[23];
                        } else {
                            x = owner.x
                                    + constants2[23];
                        }
                        if (owner.status == 0) {
                            y = owner.y
                                    - constants2[24];
                        } else {
                            y = owner.y
                                    - constants2[25];
                        }
                        if (cursor < codes.length) {
                            cursor += constants2[4];
                        }
                        break;
                    default:
                        break;
                }
                // Guards codes[cursor] once cursor has stepped past the last index.
                if (cursor <= codes.length - constants2[4]) {
                    value = codes[cursor];
                }
            }
            // A play ends on the tick that shows the last frame: with 8 frames, cursor 7 fails
            // this test and the end handling below runs; until then the effect is shown.
            if (cursor < codes.length - constants2[4]) {
                enabled = constants2[4] != 0;
                return;
            }
            // Modes 0 and 3 hide for the end tick; the next tick that is short of the last frame
            // shows them again.
            if (mode == 0
                    || mode == constants2[6]) {
                enabled = constants2[0] != 0;
            }
            // A tickLimit of -1 removes the effect after this first play, but the lines below
            // still run for this tick.
            if (tickLimit == constants2[17]) {
                Effects.elements.removeElement(this);
            }
            // Mode 2 restarts at once after every play and so never ends.
            if (mode == constants2[5]) {
                cursor = constants2[0];
                return;
            }
            // Mode 1 hides at the end of its last repeat.
            if (mode == constants2[4]
                    && repeatLeft == constants2[4]) {
                enabled = constants2[0] != 0;
            }
            // Modes 4 and 5 keep cursor at the end while waiting, so this branch runs every tick
            // and tickCount counts waiting ticks: with tickLimit 3 and repeatLeft 2, three end
            // ticks start the second play and three more call owner.endEffect(0, typeId), which is
            // how these effects end; they are not removed here. A repeatLeft of -1 restarts at
            // once.
            if (mode == constants2[7]
                    || mode == constants2[3]) {
                if (repeatLeft == constants2[17]) {
                    cursor = constants2[0];
                    return;
                }
                tickCount += constants2[4];
                if (tickCount == tickLimit) {
                    tickCount = constants2[0];
                    repeatLeft -= constants2[4];
                    cursor = constants2[0];
                    if (repeatLeft == 0) {
                        owner.endEffect(constants2[0],
                                typeId);
                        return;
                    }
                }
                return;
            }
            // Modes 0, 1, 3 and any other value clear triggered, so mode 0 idles again, and reset
            // cursor on every end tick; tickCount therefore counts plays here, not ticks.
            triggered = constants2[0]
                    != 0;
            // Endless: every tickLimit plays, when tickLimit is above 1, direction is rerolled
            // with GeometryMath.random(0, 2).
            if (repeatLeft == constants2[17]) {
                tickCount += constants2[4];
                cursor = constants2[0];
                if (tickCount == tickLimit) {
                    tickCount = constants2[0];
                    if (tickLimit > constants2[4]) {
                        direction = GeometryMath.random(constants2[0],
                                constants2[5]);
                        return;
                    }
                }
                return;
            }
            // Counted repeats: with tickLimit 2 and repeatLeft 3 the effect is removed from
            // Effects.elements after six plays.
            tickCount += constants2[4];
            cursor = constants2[0];
            if (tickCount != tickLimit) {
                return;
            }
            tickCount = constants2[0];
            repeatLeft -= constants2[4];
            if (repeatLeft != 0) {
                return;
            }
            Effects.elements.removeElement(this);
            return;
        } catch (Exception e) {
            // Any exception in a tick ends the effect: its id and mode are printed with the stack
            // trace and it is removed from Effects.elements.
            System.out.println(new StringBuffer()
                    .append(StringDecoder.decode("0D071C47482014090D161A491D15160E1C105447"))
                    .append(typeId)
                    .append("  ")
                    .append(mode)
                    .toString());
            e.printStackTrace();
            Effects.elements.removeElement(this);
            return;
        }
    }

    /**
     * True only when state is 3 (codes[3]); codes[1] and codes[2] supply the true and false.
     */
    public final boolean isThree(){
        return this.state == codes[3] ? codes[1] != 0 : codes[2] != 0;
    }

    /**
     * True only when state is 2 (codes[0]).
     */
    public final boolean isTwo(){
        return this.state == codes[0] ? codes[1] != 0 : codes[2] != 0;
    }

    /**
     * True only when state is 4 (codes[4]).
     */
    public final boolean isFour(){
        return this.state == codes[4] ? codes[1] != 0 : codes[2] != 0;
    }

    private static void initCodes(){
        codes = new int[5];
        codes[0] = 2;
        codes[1] = 1;
        codes[2] = 0;
        codes[3] = 3;
        codes[4] = 4;
    }

    // Fills the integer lookup table used elsewhere in the class.
    private static void initConstants() {
        // Grouped by use: 42 to 46 (43 to 45 at indices 19 to 21) are the built-in table ids and
        // 106 their file id; 100 and 200 bound the loadSpecial ids, and 100 with its half 50 make
        // the mode 0 box; -1 means none or endless; 20 caps loadedIds; 15, 25 and 35 are mode 5's
        // offsets; 10 is the table length.
        constants2 = new int[26];
        constants2[0] = 0;
        constants2[1] = 130;
        constants2[2] = 10;
        constants2[3] = 5;
        constants2[4] = 1;
        constants2[5] = 2;
        constants2[6] = 3;
        constants2[7] = 4;
        constants2[8] = 6;
        constants2[9] = 7;
        constants2[10] = 8;
        constants2[11] = 9;
        constants2[12] = 42;
        constants2[13] = 46;
        constants2[14] = 106;
        constants2[15] = 100;
        constants2[16] = 200;
        constants2[17] = -1;
        constants2[18] = 20;
        constants2[19] = 43;
        constants2[20] = 44;
        constants2[21] = 45;
        constants2[22] = 50;
        constants2[23] = 15;
        constants2[24] = 25;
        constants2[25] = 35;
    }
    // The cached template of the id, or null.
    public static Output getFrameTemplate(int id) {
        // A linear scan returning the first cached template with the id.
        for (int i = 0; i < templates.size(); i++) {
            Output template = (Output) templates.elementAt(i);
            if (template.id == id) {
                return template;
            }
        }
        return null;
    }

    /**
     * Appends without a duplicate check; the constructors here call it only after getFrameTemplate
     * missed.
     */
    static void register(Output template) {
        templates.addElement(template);
    }

    // Drops the template of the id from the cache, so that its next effect loads it again.
    private static void evict(int id) {
        templates.removeElement(getFrameTemplate(id));
    }

    /**
     * Matches by string equality, since knownIds holds decimal strings.
     */
    private static boolean isPresent(String id) {
        return knownIds.contains(id);
    }

    // Paints the frame it shows (value) at its place, facing its direction, while it is enabled
    // and its template has its frames; moved by (dx, dy) for the layers that paint it there.
    public final void paint(GameGraphics g) {
        paint(g, 0, 0);
    }

    /**
     * dx and dy shift only the drawing; x and y are not changed.
     */
    public final void paint(GameGraphics g, int dx, int dy) {
        Output template = getFrameTemplate(typeId);
        if (enabled && template != null && template.sprite != null) {
            template.drawFrame(g, value, x + dx, y + dy, direction, 3);
        }
    }
}

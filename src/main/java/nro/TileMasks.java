package nro;
import unnamed.LimitedVector;

public final class TileMasks {
    public static LimitedVector entities;

    private static int[] slots;

    public static byte scale;

    public static int[][] counts;

    public static int[][][] tables;

    // Marks every map cell whose tile id belongs to a group of the given tile set with that group's flag.
    public static void loadTileTypes(int tileSet) {
        pixelHeight = tileRows * scale;
        pixelWidth = tileCols * scale;
        // The tileSet argument is 1-based, so tileSet 1 reads row 0 of counts and tables.
        tileSet--;
        try {
            for (int index = slots[7]; index < tileCols * tileRows; index++) {
                for (int group = slots[7]; group < counts[tileSet].length; group++) {
                    int[] ids = tables[tileSet][group];
                    int flag = counts[tileSet][group];
                    for (int k = slots[7]; k < ids.length; k++) {
                        if (tileMap[index] == ids[k]) {
                            // Flags are OR-ed in, so one cell can carry the flags of several
                            // groups. The break only ends the search inside the current group.
                            tileTypes[index] |= flag;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(StringDecoder.decode("2D071C081A453E0009114E2A0915"));
            e.printStackTrace();
            GameMidlet.instance.onError();
        }
    }

    public static final int snapDown(int v) {
        // Integer division truncates toward zero. With scale 24, an input of 50 gives 48, and -5
        // gives 0.
        return (v / scale) * scale;
    }

    public static boolean isSpecialState() {
        return mapId != slots[22]
            && mapId != slots[23]
            && mapId != slots[24] ? slots[7] != 0 : slots[6] != 0;
    }

    public static boolean isRestricted(int id) {
        if ((id == slots[11]) || (id == slots[12]) || (id == slots[13]) || (id == slots[14])) {
            return slots[7] != 0;

        }
        if (mapId != slots[15]
                && mapId != slots[16]
                && mapId != slots[17]
                && mapId != slots[18]
                && mapId != slots[19]
                && mapId != slots[20] 
                && mapId != slots[1]) {
            // Count the entities of this type already on the map.
            int nc = slots[7];
            for (int k = slots[7]; k < mapEntities.size(); k++) {
                if (((MapEntity) mapEntities
                        .elementAt(k)).typeId == id) nc++;
            }
            return nc > slots[21] ? slots[6] != 0 : slots[7] != 0;

        }

        return slots[7] != 0;

    }

    public static MapEntity findEntry(int id) {
        for (int i = slots[7]; i < entities.size(); i++) {
            MapEntity e;
            if ((e = (MapEntity) entities
                    .elementAt(i)).typeId == id) return e;

        }
        // Returns null when no entry in entities has this typeId.
        return null;

    }

    public static final void clearMask(int x, int y) {
        // Pixel x and y map to a row-major cell index. With scale 24, x=50 and y=30 give tileCols
        // + 2.
        tileTypes[y / scale * tileCols + x / scale] &= slots[58];

    }

}

package nro;

import java.io.InputStream;
import unnamed.LimitedVector;

public final class LookupTables
{
   private int[] table0;
   private int[] table1;
   private int[] table2;
   private int[] table3;
   private int[] table4;
   public LookupTables(int index, int rows, int cols, int stride, int mode, int limit)
   {
      // fill the five frame tables from the shared constant pool
      int[] first = new int[constants[2]];
      first[constants[0]] = constants[0];
      first[constants[4]] = constants[0];
      first[constants[5]] = constants[0];
      first[constants[6]] = constants[0];
      first[constants[7]] = constants[0];
      // Each table gets one value at indices constants[0], [4], [5], [6] and [7], and a second
      // value at [3], [8], [9], [10] and [11]; every index must be below constants[2].
      first[constants[3]] = constants[4];
      first[constants[8]] = constants[4];
      first[constants[9]] = constants[4];
      first[constants[10]] = constants[4];
      first[constants[11]] = constants[4];
      table1 = first;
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
      table3 = second;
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
      table0 = third;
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
      table4 = fourth;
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
      table2 = fifth;
      // initFlag is true only when constants[0] is nonzero.
      initFlag = constants[0] != 0;
      fRows = rows;
      fCols = cols;
      fIndex = index;
      fStride = stride;
      fMode = mode;
      fLimit = limit;
      if (findEntry(index) == null)
      {
         Entry entry;
         (entry = new Entry()).fIndex = index;
         // Entries are created only when findEntry finds none for this index, so constructing the
         // same index again reuses the existing entry and skips all loading.
         if (index >= constants[12] && index <= constants[13])
         {
            // The remap changes only the index used for the resource path and the fallback code;
            // entry.fIndex and the loaded-id list keep the original value.
            index = constants[14];
         }
         String url = new StringBuffer()
            .append(StringCodec.decode("470D"))
            .append(Prefixes.suffix)
            .append(StringCodec.decode("471008010D06060B09010F48"))
            .append(index)
            .append(StringCodec.decode("47110F1309"))
            .toString();
         InputStream in = null;
         try
         {
            in = Resources.open(url);
         }
         catch (Exception e){}
         if (in == null)
         {
            // The cast keeps only the low 16 bits of the index, so indices outside the short range
            // are truncated.
            Fallbacks.current().setCode((short) index);
         }
         else
         {
            // Both bounds are exclusive, so an index equal to either bound is stored as a body.
            if (index > constants[15] && index < constants[16])
               entry.setTitle(url);
            else
               entry.setBody(url);
            entry.fUrl = Encoder.wrap(new StringBuffer()
               .append(StringCodec.decode("471008010D06060B09010F48"))
               .append(index)
               .append(StringCodec.decode("471C030046151C08"))
               .toString());
         }
         // The entry is registered even when nothing opened, which leaves it without a URL.
         register(entry);

         // drop the oldest loaded entry once the list is full
         if (loadedIds.size() > constants[18])
         {
            // The ids are stored as decimal strings, so they are parsed back before restore; the
            // eviction check runs before the add, so the list can reach constants[18] + 1 entries.
            restore(Integer.parseInt((String) loadedIds.elementAt(constants[0])));
            loadedIds.removeElementAt(constants[0]);
         }
         loadedIds.addElement(String.valueOf(fIndex));
      }
      fSlot = constants[17];
      fHead = constants[17];
      fTail = constants[4];
      // The presence check keeps knownIds free of duplicate ids.
      if (!isPresent(String.valueOf(fIndex))) knownIds.addElement(String.valueOf(fIndex));
   }
   private boolean initFlag;
   private static int[] constants;
   private static LimitedVector loadedIds;
   public static LimitedVector knownIds;
}

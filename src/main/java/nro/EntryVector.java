/*
 * Keeps four shared static lists of Entry objects, filled through addA to addD. refreshAll lets
 * each entry refresh itself and drops the ones that end up marked. sweepAll marks and removes
 * every entry. processAll hands an Item to each unmarked entry. The bounds array set up first in
 * the static block supplies the start offsets that every walk uses.
 */
package nro;

import unnamed.LimitedVector;
import unnamed.StringDecoder;

public final class EntryVector extends LimitedVector
{

    private EntryVector(String s)
    {
        super(s);
    }

    public static void addC(Entry entry)
    {
        listC.addElement(entry);
    }

    public final void processAll(Item item)
    {
        // Walks forward from bounds[1], which is 0, and skips null or marked entries. size() is
        // read again on each pass.
        for (int i = bounds[1]; i < size(); i++)
        {
            Entry entry;
            if ((entry = (Entry)elementAt(i)) != null && !entry.marked)
                entry.process(item);
        }

    }

    // Flags every entry and drops it from the list, walking from the end.
    private void markAndRemove()
    {
        // bounds[0] is 1, so a list of size 3 visits 2, 1, 0. Going backwards keeps the unvisited
        // indices stable after removeElementAt, and an empty list starts at -1 and skips the loop.
        for (int i = size() - bounds[0]; i >= 0; i--)
        {
            Entry entry;
            if ((entry = (Entry)elementAt(i)) != null)
            {
                // This sets marked to true, since bounds[0] is 1.
                entry.marked = bounds[0] != 0;
                removeElementAt(i);
            }
        }

    }

    // Lets every entry update itself and removes those that became marked.
    private void refreshAndRemove()
    {
        // The walk is the same backwards one, so removing an entry never shifts one not yet
        // refreshed.
        for (int i = size() - bounds[0]; i >= 0; i--)
        {
            Entry entry;
            if ((entry = (Entry)elementAt(i)) != null)
            {
                entry.refresh();
                if (entry.marked)
                    removeElementAt(i);
            }
        }

    }

    private static void initBounds()
    {
        bounds = new int[2];
        bounds[0] = 1;
        bounds[1] = 0;
    }

    /**
     * Lists are cleared in the order D, C, A, B.
     */
    public static void sweepAll()
    {
        listD.markAndRemove();
        listC.markAndRemove();
        listA.markAndRemove();
        listB.markAndRemove();
    }

    /**
     * Lists are refreshed in the order D, A, B, C.
     */
    public static void refreshAll()
    {
        listD.refreshAndRemove();
        listA.refreshAndRemove();
        listB.refreshAndRemove();
        listC.refreshAndRemove();
    }

    public static void addA(Entry entry)
    {
        listA.addElement(entry);
    }

    public static void addD(Entry entry)
    {
        listD.addElement(entry);
    }

    public static void addB(Entry entry)
    {
        listB.addElement(entry);
    }

    public static EntryVector listA;
    public static EntryVector listB;
    private static int bounds[];
    public static EntryVector listC;
    public static EntryVector listD;

    static
    {
        // Runs before the lists are built, so bounds exists before any list method reads it.
        initBounds();
        listC = new EntryVector(StringDecoder.decode("041A19"));
        listA = new EntryVector(StringDecoder.decode("051C0A"));
        listB = new EntryVector(StringDecoder.decode("051C0A55"));
        listD = new EntryVector(StringDecoder.decode("001C"));
    }
}

/*
 * Abstract base for entry tables: subclasses supply loadEntries and defineEntries(Loader), while
 * six static LimitedVector lists, each built from a decoded string, are shared by all subclasses
 * and callers.
 */
package nro;

import unnamed.LimitedVector;
import unnamed.StringDecoder;

public abstract class EntryTable {

    public static LimitedVector LIST_1;
    public static LimitedVector LIST_2;
    public static LimitedVector LIST_3;
    public static LimitedVector LIST_4;
    public static LimitedVector LIST_5 = new LimitedVector(StringDecoder.decode("1E3008010D06065C"));
    public static LimitedVector LIST_6;

    public abstract void loadEntries();

    public abstract void defineEntries(Loader loader);

    static {
        // Runs after LIST_5's initializer, because static field initializers and static blocks
        // execute in source order.
        LIST_3 = new LimitedVector(StringDecoder.decode("1E3008010D06065D"));
        LIST_6 = new LimitedVector(StringDecoder.decode("1E270B0A0713172A0E135C"));
        LIST_4 = new LimitedVector(StringDecoder.decode("1E3008010D06065D27001A"));
        LIST_1 = new LimitedVector(StringDecoder.decode("1E34000E0504060A"));
        LIST_2 = new LimitedVector(StringDecoder.decode("1E3008010D0606290D101A"));
    }
}

package nro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The id registries. */
public class RegistryTest {

    @Test
    public void anEntryIsFoundByTheShortIdOrKeyItWasRegisteredBy() {
        Entry entry = new Entry("a", (byte) 1);
        entry.id = 300;
        entry.key = 7;
        Registry.register(entry);
        EntryRegistry.register(entry);
        // Id 300 is past the byte range, so lookups must go by the full short.
        assertSame(entry, Registry.find((short) 300));
        assertNull(Registry.find((short) 301));
        assertSame(entry, EntryRegistry.lookup((short) 7));
    }

    @Test
    public void aCatalogEntryIsFoundByValueAndItsValueIsKeptNarrowedToAByte() {
        Catalog entry = new Catalog();
        entry.value = 200;
        Catalog.register(entry);
        assertSame(entry, Catalog.findByValue((short) 200));
        assertTrue(Catalog.hasValue(200));
        // Stored as a byte key, 200 becomes 200 - 256 = -56.
        assertTrue(Registry.getInstance().values.containsKey(new Byte((byte) -56)));
    }
}

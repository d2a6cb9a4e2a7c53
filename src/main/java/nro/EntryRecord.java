package nro;

/**
 * Plain mutable record with no behaviour; callers fill every field.
 */
public final class EntryRecord {
	public String name;
	public byte kind;
	public byte flag;
	public EntryData obj;
	public int count;
	public byte level;
	public byte code;
}

/*
 * lookup reads pool.entries at index count and returns that entry's value.
 */
package nro;

public final class Record
{
  public Slot slot;
  public int count;
  public Pool pool;
  public Table table;
  public boolean dirty;
  
  public int lookup()
  {
    return pool.entries[count].value;
  }
}

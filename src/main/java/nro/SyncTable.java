package nro;

import java.util.Hashtable;

/**
 * Each override holds the table's lock. Null keys or values still throw NullPointerException.
 */
public final class SyncTable
  extends Hashtable
{
  public synchronized Object remove(Object key)
  {
    return super.remove(key);
  }
  
  public synchronized Object put(Object key, Object value)
  {
    return super.put(key, value);
  }
  
  public synchronized void clear()
  {
    super.clear();
  }

  // The short keys of the files' ShortMap and EntryMap (Registry, EntryRegistry), kept as Short.
  public synchronized Object put(short key, Object value)
  {
    return super.put(new Short(key), value);
  }

  public synchronized Object get(short key)
  {
    return super.get(new Short(key));
  }
}

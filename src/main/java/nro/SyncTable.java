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
}

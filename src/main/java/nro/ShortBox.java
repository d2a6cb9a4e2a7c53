/*
 * Wraps one mutable short so holders can share and change it.
 */
package nro;

public final class ShortBox
{
  public short value;
  
  public ShortBox(short value)
  {
    this.value = value;
  }
}

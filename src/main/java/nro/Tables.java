/*
 * Groups two short arrays and a byte array as plain public fields.
 */
package nro;

public final class Tables
{
  public short[] shortsA;
  public byte[] bytesA;
  public short[] shortsB;
}

/*
 * Carries a short code and two byte flags as public fields, nothing more.
 */
package nro;

public final class Header{
	public short code;
	public byte flagA;
	public byte flagB;
}

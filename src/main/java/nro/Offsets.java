/*
 * Plain mutable holder of three public integer offsets, with no methods or checks.
 */
package nro;

public final class Offsets {
	
	public int offsetA;
	public int offsetB;
	public int offsetC;
	
}

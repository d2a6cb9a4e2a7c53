/*
 * Holds a width, height and depth as plain mutable integer fields.
 */
package nro;

public final class Metrics {
	public int width;
	public int height;
	public int depth;
}

/*
 * Pairs a count with a label in public mutable fields; count starts at zero, label at null.
 */
package nro;

public final class Info {
   public int count;
   public String label;
}

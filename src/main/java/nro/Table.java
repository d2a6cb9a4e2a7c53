/*
 * Plain mutable holder of a name, a two-dimensional string array, and four integers.
 */
package nro;

public final class Table {
	
	public String name;
	
	public String[][] entries;
	public int size;
	public int first;
	public int second;
	public int third;
	
}

/*
 * Pairs a public array of Node with a public count; holds no logic.
 */
package nro;

public final class Group{
	public Node[] nodes;
	public int count;
}

package nro;

/**
 * What an item belongs to (Cell.host); the files read none of its members.
 */
public final class Host {
}

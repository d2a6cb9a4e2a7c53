/*
 * Exposes one public Entry array, which stays null until something assigns it.
 */
package nro;

public final class Pool {
    public Entry[] entries;
}

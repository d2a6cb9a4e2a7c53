/*
 * Declares two callbacks: a no-argument reset and a result taking two strings.
 */
package nro;

public interface Listener {
	void onReset();
	void onResult(String what, String value);
}

/*
 * Plain mutable record of a name, an enabled flag, label text and a short level.
 */
package nro;

public final class LabelConfig {

    public String  name;
    public boolean enabled;
    public String  label;
    public short   level;

}

package nro;

/**
 * An item option's template: its text, with a placeholder where the option's value goes.
 */
public final class Template {
    /**
     * This is kept as given. Nothing here fills the placeholder.
     */
    public String format;

    public Template(String format) {
        this.format = format;
    }
}

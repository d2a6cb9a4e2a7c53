package nro;

/**
 * Text constants that the clan icon chooser, the clan feed, the space-travel screen, the item
 * description, the login screen and the message dialog read and no class held; plain short values
 * from their names.
 */
public final class Texts {
    public static String leftCommandCaption = "Choose";
    public static String rightCommandCaption = "Close";
    public static String popupTitle = "Clan icon";
    public static String firstUnit = "gold";
    public static String secondUnit = "gems";
    public static String suffix = "ago";
    public static String prefix = "Asked";
    public static String tip = "Tip";
    /**
     * This is the hurry command of the space-travel screen.
     */
    public static String commandLabel = "Hurry";
    public static String confirmPrompt = "Spend gems to arrive now?";
    /**
     * The confirm dialog's buttons. confirmLabel sends command 2 and cancelLabel sends command 3.
     */
    public static String confirmLabel = "Yes";
    public static String cancelLabel = "No";
    public static String firstLevel = "Base";
    public static String level = "Level";
    // The login screen's field labels and the message dialog's timed message.
    public static String topLabel = "Top";
    public static String middleLabel = "Middle";
    public static String bottomLabel = "Bottom";
    /**
     * This has the same text as Text.pleaseWait, but it is a separate field.
     */
    public static String timedMessage = "Please wait";
}
